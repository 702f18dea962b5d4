// Stand-in for Google's ad view, which is not served here: an empty view that keeps the last request it was given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores it; the library's AdView loads an ad.
	 */
	public void loadAd(AdRequest request) {
		this.request=request;
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
