// Stand-in for Google's analytics tracker, which is not served here.
package com.google.android.gms.analytics;

public class Tracker {
}
