/*
 * Fetches new quotes, categories and authors from a remote server at most once per calendar day,
 * stores them in the local database, and reports what was added in a dialog. onCreate checks for a
 * network and compares today's date string with the one saved in the "pref" preferences; only when
 * they differ does it save today's date and start UpdateQuote. That task runs postData and then
 * convertToString off the UI thread, and the two pass data to each other and to the dialog through
 * the fields ins, result, msb and message. The "update" flag in the default preferences records
 * whether the last attempt finished, and failures clear the saved date so that the next launch
 * tries again.
 */
package ifree.quotes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateApp extends Activity {
	ConnectionMonitor dbsource;
	private int authorcounter;
	int cat_id=58;
	int author_id=71;
	String cat_str=Integer.toString(cat_id);
	String author_str=Integer.toString(author_id);
	
	private int catcounter;
	StringBuilder currentdate;
	SharedPreferences.Editor dedit; 
	 SharedPreferences.Editor edit;
	private String message;
	StringBuilder msb;
	ProgressDialog pDialog;
	SharedPreferences preferences;
	SharedPreferences prefs;
	private BufferedReader reader;
	String setdate;
	TextView txt;
	private String result=null;
	private InputStream ins=null;
	private StringBuilder sb=null;
	private int countupdate=0;
	private String url="http://cms.quotes.example/quotesforall.php";
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState){
    dbsource=new ConnectionMonitor(getApplicationContext());
    dbsource.openDatabse();
    preferences=getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE);
    // A "url" value stored in the preferences replaces the built-in address.
    url=preferences.getString("url", url);
    prefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    dedit=prefs.edit();
    edit=preferences.edit();
	msb=new StringBuilder();
			super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
		    // Under StrictMode this permits every operation on the main thread, so disk or network
		    // calls made there do not raise policy violations.
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}

		  Calendar c = Calendar.getInstance();
		  int yy=c.get(Calendar.YEAR);
		  
		 System.out.println("Year : "+yy);
		  // Calendar.MONTH is zero-based, so day 5 of the third month gives "5-2-" followed by the
		  // year; the string is only compared with earlier strings built the same way.
		  int mm = c.get(Calendar.MONTH);
		  System.out.println("Month : "+mm);
		  int dd=c.get(Calendar.DAY_OF_MONTH);
		  System.out.println("Day : "+dd);
	  currentdate=new StringBuilder().append(dd)
			  	   
	  .append('-').append(mm).append('-').append(yy);
		
		// The "No date" default never equals a built date, so the first launch always goes on to
		// update.
		setdate=preferences.getString("date", "No date");
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		 // With no active network the update flag is still set to true and the activity finishes
		 // without any dialog.
		 if(ni==null){
			 Toast.makeText(getApplicationContext(),"The device is not connected to internet",Toast.LENGTH_SHORT).show();
				dedit.putBoolean("update", true);
				dedit.commit();
				finish();
		 }
		 
		 else {
		// The date is saved before the download starts; the error paths in postData and
		// convertToString remove it again, so a failed attempt is retried on the next launch the
		// same day.
		if(!currentdate.toString().equals(setdate)){
			
			System.out.println(setdate);
			System.out.println(currentdate.toString());
			edit.putString("date", currentdate.toString());
			edit.commit();
			
			new UpdateQuote().execute();
		}
		else
		{
			System.out.println(setdate);
			System.out.println(currentdate.toString());
		message="No updates Available";
		dedit.putBoolean("update", true);
		dedit.commit();
		showMessage(message);
		}
		 }
		
		
	}
	
	/**
	 * Reads the values returned by getLastSMS, getLastCategory and getLastAuthor, saves them under
	 * "previndex", "lastcat" and "catindex", and posts them as the form fields quote_index,
	 * cat_index and author_index. The response stream is left open in ins for convertToString to
	 * read. Any exception sets the error message, removes the saved date and sets the update flag
	 * to false.
	 */
	void postData() {
        try {  
        	 int index=dbsource.getLastSMS();
        	 int catindex=dbsource.getLastCategory();
        	 int authorindex=dbsource.getLastAuthor();
        	 String index_str=Integer.toString(index);
        	 String cat_str=Integer.toString(catindex);
        	 String author_str=Integer.toString(authorindex);
        	 System.out.println(index_str);
        	 edit.putInt("previndex", index);
        	 edit.putInt("lastcat", catindex);
        	 edit.putInt("catindex", authorindex);
 			edit.commit();
        	 //List of NameValuePair to store data
        	 List<NameValuePair> params = new ArrayList<NameValuePair>(3);
        	 params.add(new BasicNameValuePair("quote_index", index_str));
             params.add(new BasicNameValuePair("cat_index", cat_str));
             params.add(new BasicNameValuePair("author_index", author_str));
        	 //Defining new HTTP Client
        	 
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(params));
             //Defines a HttpResponse
            
            HttpResponse response = client.execute(post);

            // Extracting Content from Response
           
            HttpEntity entity = response.getEntity();

            //If entity is not null set input stream to Entity Content
            
            if (entity != null) {
                // The stream is only stored here; convertToString reads and closes it afterwards.
                ins = entity.getContent();
            }
            else {
            	
            	message="No update Available";
            	dedit.putBoolean("update", true);
				dedit.commit();
            }
            
        } catch (Exception e) {

        	
            message="Error in Connection";
        	edit.putString("date", null);
        	edit.commit();
        	dedit.putBoolean("update", false);
			dedit.commit();	
			
            e.printStackTrace();
           
        }
    }

	 /**
	  * Reads the whole response and drops everything before the first '{' so that only the JSON
	  * remains. For example, "ok\n{"list":[]}\n" becomes "{"list":[]}\n". If ins is null or the
	  * text contains no '{', the first try fails (indexOf gives -1 and substring throws), message
	  * becomes "Error in Connection" and result keeps its value, which is null on the first run.
	  * Parsing then fails too, which leads to the reset in the second catch. It then adds
	  * categories, authors and quotes, and builds the summary in msb.
	  */
	 private void convertToString(){
		    	
	
	            try {
	            	
	               reader = new BufferedReader(new InputStreamReader(ins, "UTF-8"), 8);
	                sb = new StringBuilder();
	                // The first line is appended before the loop, so an empty stream yields the
	                // text "null\n", which has no '{'.
	                sb.append(reader.readLine() + "\n");
	                int index;
	                String line = "";
	                //Adding each line of string to string builder
	                while ((line = reader.readLine()) != null) {
	                	
	                    sb.append(line + "\n");	
	                    
	                }
	             
	                ins.close();
	                index=sb.indexOf("{");
	                result=sb.substring(index);
	            } catch (Exception e) {
	                Log.e("String convert", "Cannot convert insput Stream");
	                message="Error in Connection";
	                
	                
	            }
	          
	        	RandomQuotes qmodel=new RandomQuotes();
	       	Category cmodel=new Category();
	        	try {
	                // Creating JSONObject
	            	JSONObject jres=new JSONObject(result);
	            	// Each optional array is checked for in the raw text first, because
	            	// getJSONArray throws when the key is missing; "list" and "update" are read
	            	// without a check and are required.
	            	if(result.contains("catlist")){
	            	JSONArray jcat=jres.getJSONArray("catlist");
	            	System.out.println(jcat.toString());
	            	catcounter=jcat.length();
	            	if(catcounter>0)
	            	{
	            		for(int i=0;i<jcat.length();i++){
	            		
	            		JSONObject jobj=jcat.getJSONObject(i);
	            		int newcat_id=jobj.getInt("cat_id");
	            		String newcat_name=jobj.getString("cat_name");
	            		int newlang_id=jobj.getInt("lang_id");
	            		// Each new category adds a line to msb ahead of the per-category counts
	            		// appended later.
	            		msb.append("New category added ").append(newcat_name).append('\n');
	            		dbsource.addtoCategory(newlang_id, newcat_name, newcat_id);
	            		System.out.println("Add Successfull to Category !");
	            	}
	            	}
	            	
	            	}
	            	if(result.contains("authorlist"))
	            	{
	            	JSONArray jauthor = jres.getJSONArray("authorlist");
	            	authorcounter=jauthor.length();
	            	if(authorcounter>0)
	            	{
	            	for(int i=0;i<jauthor.length();i++){
	            		
	            		JSONObject jobj=jauthor.getJSONObject(i);
	            		int author_id=jobj.getInt("author_id");
	            		String wiki_link=jobj.getString("wiki_link");
	            		String author_name=jobj.getString("author_name");
	            		
	            		dbsource.addtoAuthor(author_id, author_name, wiki_link);
	            		System.out.println("Add Successfull to Authors !");
	            	}
	            	}
	            	}
	            	
	            	JSONArray jarr =jres.getJSONArray("list");
	            	countupdate=jarr.length();
	            	System.out.println(countupdate);
	            	// Only the quote and category counts decide this; a response with 0 quotes, 0
	            	// categories and 3 authors still inserts the authors but reports "No update
	            	// available".
	            	if(countupdate==0 && catcounter==0)
	            	
	            	{
	            		
	            		message="No update available";
	            		dedit.putBoolean("update", true);
	         			dedit.commit();	
	            		
	            	}
	            	else{
	            	for(int i=0;i<jarr.length();i++){
	            		
	            		JSONObject jobj=jarr.getJSONObject(i);
	            		
	            		int cat_id=jobj.getInt("cat_id");
	            		String joke=jobj.getString("quote");
	            		int sms_id=jobj.getInt("quote_id");
	            		int author_id=jobj.getInt("author_id");
	            		String author_name=jobj.getString("author_name");
	            		// Author names are stored with a leading "-".
	            		author_name="-"+author_name;
	            		dbsource.addtoSMS(joke, cat_id, sms_id, author_id,author_name);
	            		
	            	}
	            	
	            	// Each "update" entry adds a line of the form "<count> SMS added to
	            	// <cat_name>" to the summary shown in the dialog.
	            	JSONArray jup=jres.getJSONArray("update");
	            	for(int i=0;i<jup.length();i++){
	            		
	            		JSONObject jobj=jup.getJSONObject(i);            		
	            		int count=jobj.getInt("count");
	            		String catname=jobj.getString("cat_name");
	            		System.out.println(catname);
	                    msb.append(count).append(" SMS added to ").append(catname).append('\n');
	                    
	            	}
	            	message=msb.toString();
	            	System.out.println(message);
	            	dedit.putBoolean("update", true);
         			dedit.commit();	
	            	}
	            } catch (Exception e) {
	            	
	            	// A parse or insert failure marks the update as unfinished and removes the
	            	// saved date so the next launch fetches again; rows inserted before the
	            	// failure stay in the database.
	            	Log.e("Parsering error","Cannot parse insput Stream");
	            	dedit.putBoolean("update", false);
         			dedit.commit();	
	            	edit.putString("date", null);
	            	edit.commit();
	        		e.printStackTrace();
	                
	            }
}
	
@Override
	protected void onRestart() {
		super.onRestart();
		// Reopens the database, which onDestroy or the task may have closed.
		dbsource.openDatabse();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// While the progress dialog is showing the task still needs the database, so onPostExecute
		// closes it instead after it sees that the activity is destroyed.
		if(pDialog==null || !pDialog.isShowing())
			dbsource.closeDatabse();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
/**
 * The dialog cannot be cancelled, so OK is the only way out; it returns to HomeActivity with
 * CLEAR_TOP and finishes this activity.
 */
void showMessage(String message){
	    
        AlertDialog.Builder aDialog = new AlertDialog.Builder(UpdateApp.this);
		aDialog.setMessage(message);
		aDialog.setTitle(R.string.app_name);
		aDialog.setCancelable(false);
		aDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			
			public void onClick(DialogInterface dialog, int which) {
				Intent update=new Intent(getApplicationContext(),HomeActivity.class);
				update.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(update);
				finish();
				
				
			}
		});
		
		AlertDialog alertDialog=aDialog.create();
		alertDialog.show();
		
}

/**
 * Shows a non-cancellable progress dialog, runs postData and convertToString in the background,
 * then dismisses the dialog and shows the collected message.
 */
class UpdateQuote extends AsyncTask<String, String, String> {

	@Override
	protected void onPreExecute() {
		
		pDialog = new ProgressDialog(UpdateApp.this);
		pDialog.setMessage("Updating QUOTES...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.show();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... arg0) {
		
		
		postData();
		convertToString();
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// If the activity was destroyed during the download, no dialog can be shown, so it closes
		// the database skipped by onDestroy and stops here.
		if(isDestroyed()){
			dbsource.closeDatabse();
			return;
		}
		pDialog.dismiss();
		showMessage(message);
		
		super.onPostExecute(result);
	}

}

}
