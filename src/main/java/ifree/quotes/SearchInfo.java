/*
 * Lets the user search the local quote database and tap a result to open it in ViewQuotes.
 * Pressing the search button hides the keyboard, runs dbsource.getSearch on the box's text and
 * shows the result through a fresh OptimizeSMSList adapter. The database helper is opened in
 * onCreate and closed in onDestroy, so the button and row handlers share one open connection for
 * the activity's whole life. The banner ad is requested at most once, on the first search that
 * returns results, and is paused, resumed and destroyed along with the activity.
 */
package ifree.quotes;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class SearchInfo extends HomeActivity{
	
	AdView adView;
	ConnectionMonitor dbsource;
	List<RandomQuotes> smslist;
	ListView list;
	/**
	 * Set after the first ad request, so later searches with results do not load the banner again.
	 */
	protected boolean adloaded=false;
Tracker tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchlayout);
		adView=findViewById(R.id.adView);
		final AdRequest adRequest=new AdRequest.Builder().build();
		
	smslist=new ArrayList<RandomQuotes>();
    dbsource=new ConnectionMonitor(getApplicationContext());
    	dbsource.openDatabse();
    	
    	list=findViewById(R.id.listview);
    	
    	final EditText sText=findViewById(R.id.searchbox);
    	sText.setOnTouchListener(new View.OnTouchListener() {

			
			// Hides the keyboard whenever the box is touched; returning false lets the EditText
			// still handle the touch itself, such as placing the cursor.
			public boolean onTouch(View arg0, MotionEvent arg1) {
				 InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                 imm.hideSoftInputFromWindow(sText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                 return false;
			}
		});
    	ImageButton srchButton=findViewById(R.id.searchbutton);
    	
    	srchButton.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				//Getting the Search String From the edittext
				
				sText.clearFocus();
				
				
				 InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                 imm.hideSoftInputFromWindow(sText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                 
				String srchString=sText.getText().toString();
				
				// Replaces the previous result list, so getList below always shows only the latest
				// search.
				smslist=dbsource.getSearch(srchString);
				
				
				// For example, a first search returning 5 quotes loads the ad and sets the flag,
				// and later searches skip this block; an empty first search leaves the ad unloaded
				// until some search finds something.
				if(!smslist.isEmpty() && !adloaded){
					
					adView.loadAd(adRequest);
					adloaded=true;
    			}
				
				
				
				getList();
				
				
			}
		});
    	
    	
    	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
		
			
			public void onItemClick(AdapterView<?> parent, android.view.View view,
					int position, long id) {
				
				//Getting the item at the clicked position
				
				RandomQuotes c=(RandomQuotes) list.getItemAtPosition(position);
				
				//Getting the SMSid from the item
				int smsid=c.getQuoteid();
				
				//Getting the Author id from list Item
				int lang=c.getAuth_id();
				
				//Getting the Category id from list Item
				int cat=c.getCat_id();
				
				//User database function for getting 
				// the sms from sms id
				
				dbsource.getQuote(smsid);
				
				// Intent for New Activity
				Intent intent=new Intent(getApplicationContext(), ViewQuotes.class);
				
				//Putting value to the New Intent
				intent.putExtra("qid", smsid);
				// The "cat" extra gets the category id, while "lang" gets the author id read from
				// getAuth_id.
				intent.putExtra("cat", cat);
				intent.putExtra("lang",lang );
				intent.putExtra("Author", author);
				
				//Starting the New Activity
				
				startActivityForResult(intent, 0);
				
			} 

		});
    	
    	
	}
	
	
private void getList(){
		
		// A new adapter is built on every search, bound to whatever smslist holds at that moment.
		ArrayAdapter<RandomQuotes> adapter=new OptimizeSMSList(SearchInfo.this,smslist);
		
		list.setAdapter(adapter);  
	
		
		}


	@Override
	public void onStart() {
	    super.onStart();
	}

	@Override
	protected void onStop() {
	    super.onStop();
	}
	
	
	@Override
	protected void onDestroy() {
	
	// The ad view is released before the database is closed; both are released only here, when the
	// activity is destroyed.
	if(adView!=null)
		adView.destroy();
	dbsource.closeDatabse();
	super.onDestroy();
	}

	protected void onPause() {
		if(adView!=null)
			adView.pause();
		
		super.onPause();
	}

	
	protected void onResume() {
		if(adView!=null)
			adView.resume();
		super.onResume();
		
	}



}
