/*
 * Shows the saved favourite quotes in a table built in code, with navigation buttons to the
 * category, author, favourite and random screens. loadContent builds the whole screen: it sets the
 * layout, opens the database, reads every favourite and adds two table rows for each one, a quote
 * row with a delete button and a thin white separator. Tapping a quote opens ViewQuotes with its
 * ids. A successful delete closes the database and clears the table, then calls loadContent again
 * to rebuild everything from fresh data. The lifecycle callbacks open and close the database and
 * drive the ad view.
 */
package ifree.quotes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class ViewFavourites1 extends Activity{
	private int q_id;
	private int listcount;
	private int id;
	private int a_id;
	private LinearLayout lclick;
	private ImageButton bclick;
	int txtid;
	Resources r;
	int px;
	int brpx;
	private List<Favourites> favlist;
	private ScrollView scroll;
	private TextView txtveiw1;
	private TextView txtview;
	private ImageButton b;
	private ProgressDialog pdialog;
	private TableRow tr;
	private TableRow tr2;
	private TableLayout table;
	private ConnectionMonitor dbsource;
	private String classname;
	private LinearLayout layout;
	private LinearLayout br;
	int dindx;
	AdView adView;
	private int type=1;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		r = this.getResources();
		// The quote text is 280dp wide and the separator 2dp high, converted to pixels; at a
		// density of 2.0 that gives 560 and 4 pixels.
		px =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, r.getDisplayMetrics());
		brpx=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, r.getDisplayMetrics());
		loadContent();
		
	}
	private void loadContent() {
		Typeface tf2 = Typeface.createFromAsset(getAssets(), "font/Papyrus.TTF");
		txtveiw1=new TextView(this);
		// Setting the layout on each call replaces the whole view tree, so a rebuild after a
		// delete starts from an empty layout with fresh buttons and listeners.
		setContentView(R.layout.veiwfavourites1);
		adView=findViewById(R.id.adView);
		AdRequest adRequest=new AdRequest.Builder().build();
			
		ImageButton categoryButton=findViewById(R.id.category);
		categoryButton.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				Intent categoryIntent=new Intent(v.getContext(),CategoryList.class);
				
				startActivityForResult(categoryIntent,1);
				
			}
		});
		
		
		ImageButton authorButton=findViewById(R.id.author);
		authorButton.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				Intent authorIntent=new Intent(v.getContext(),AuthorList.class);
				
				startActivityForResult(authorIntent, 0);
			}
			
		});
		
		ImageButton fav=findViewById(R.id.fav);
		fav.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				// Starts another instance of this same activity.
				Intent myIntent=new Intent(v.getContext(),ViewFavourites1.class);
				startActivityForResult(myIntent, 0);
				
			}
		});
		
		ImageButton random=findViewById(R.id.random);
		random.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				Intent randomIntent=new Intent(v.getContext(),ViewRandom.class);
				startActivity(randomIntent);
			}
		});
		
		dbsource=new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();
		favlist=dbsource.getAllFavourites();
		// The ad is requested only when at least one favourite exists.
		if(!favlist.isEmpty()){
				adView.loadAd(adRequest);
			}
		listcount=favlist.size();
		table=findViewById(R.id.table);
		
		if(listcount>0)
		{
			for(int i=0;i<listcount;i++)
			{
				
				br=new LinearLayout(this);
				br.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,brpx));
				br.setBackgroundColor(Color.WHITE);
				tr2=new TableRow(this);
				tr2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				tr=new TableRow(this);
				//linear layout for including textview and imagebutton
				layout=new LinearLayout(this);
				txtview=new TextView(this);
				
				
				tr.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
				
				
				txtview.setLayoutParams(new LayoutParams(px, LayoutParams.WRAP_CONTENT));
				txtview.setEllipsize(TextUtils.TruncateAt.START);
				txtview.setTypeface(tf2);
				
				txtview.setText(favlist.get(i).getQuote());
				id = favlist.get(i).getId();
				
				txtid=i;
				// The layout gets id 2000+i and the delete button gets the favourite's id, so
				// findViewById can fetch each one back below to attach its listener.
				layout.setId(2000+i);
				txtview.setTextColor(Color.WHITE);
				
				b = new ImageButton(this);
				b.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				b.setId(id);
				b.setImageResource(R.drawable.delete);
				
				b.setBackgroundColor(Color.TRANSPARENT);
				
				layout.addView(txtview);
				tr.addView(layout);
				tr.addView(b);
				
				table.addView(tr,new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				tr2.addView(br);
				table.addView(tr2,new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
				// The ids and the index are copied into finals so that each row's listeners keep
				// their own values; txtview, by contrast, is a field and ends up holding the last
				// row's view.
				final int b_id = b.getId();
				
				final int txt_id=layout.getId();
				
				final int listindex=i;
				lclick=findViewById(txt_id);
				lclick.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						
						favlist.indexOf(txtview.getText().toString());
						// listindex picks the favourite the row was built from, so the ids come
						// from that entry rather than from the text shown.
						q_id=favlist.get(listindex).getQ_id();//getting the original id of the sms
					System.out.println(q_id);
						a_id=favlist.get(listindex).getAuth_id();//getting the original author id
					System.out.println(a_id);
						
						try {
							Intent myIntent = new Intent(
									v.getContext(), ViewQuotes.class);
								myIntent.putExtra("qid", q_id);
								// The "cat" extra carries the favourite's author id.
								myIntent.putExtra("cat", a_id);
								// Quote ids up to 1188 send type 2 and higher ids type 1. The
								// value also stays in the field, where the Back menu item reads
								// it; q_id 1000 sends type 2, and Back then opens AuthorList.
								if(q_id<=1188)
								{
									type=2;
								}
								else
									type=1;
								myIntent.putExtra("type", type);
								startActivityForResult(myIntent, 0);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(v.getContext(), "Class not Found",Toast.LENGTH_SHORT).show();
						}
					}
				});
				
				
				bclick=findViewById(b_id);
				
				bclick.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						
						//execute the deleteFavourite method
						//if it returns true :- Inform
						
						if(dbsource.deleteFavourite(b_id))
						{
							dbsource.closeDatabse();
							table.removeAllViews();
							adView.destroy();
							loadContent();
							Toast.makeText(v.getContext(),"Deleted Successfully",Toast.LENGTH_SHORT).show();
							
						}
						
						
							
					}
				});
					
				
			}
	}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu1, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retn=false;
		
		
		
		// Home, Back and Exit are handled here and return false; any other item is passed to the
		// superclass, whose result is returned.
		switch (item.getItemId())
		{
		
		case R.id.home:
		{
						
			Intent intent=new Intent(this,HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(intent);
			
			break;
		}
		case R.id.back_settings:
		{
			// Type 1, which is also the value before any quote is opened, leads back to
			// CategoryList; any other type leads to AuthorList.
			if(type==1){
			Intent back=new Intent(this,CategoryList.class);
			back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Toast.makeText(this, " You have selected Back ", Toast.LENGTH_SHORT).show();
			startActivity(back);
			}
			else
			{
				Intent back=new Intent(this,AuthorList.class);
				back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Toast.makeText(this, " You have selected Back ", Toast.LENGTH_SHORT).show();
				startActivity(back);
								
			}
				
			break;
		}
		
		case R.id.exit_settings:
		{
			
							
			// Launches the device home screen; this activity itself is not finished.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			Toast.makeText(this, " You have selected EXIT ", Toast.LENGTH_SHORT).show();
			startActivity(intent);
			
			break;
		}
		
		
		default:
			retn=super.onOptionsItemSelected(item);
			
		}
		return retn;
    }
	@Override
	protected void onRestart() {
		// Reopens the database that onStop closed, before the activity is shown again.
		dbsource.openDatabse();
		super.onRestart();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(adView!=null)
			adView.resume();
		dbsource.openDatabse();
	}
	@Override
	protected void onPause() {
		if(adView!=null)
			adView.pause();
		super.onPause();
		// The database is closed on every pause and reopened in onResume, so it is open only while
		// the screen is in the foreground; onStop and onDestroy close it again.
		dbsource.closeDatabse();
	}
	@Override
	protected void onDestroy() {
		if(adView!=null)
			adView.destroy();
		super.onDestroy();
		dbsource.closeDatabse();
	}
	@Override
	protected void onStop() {
		super.onStop();
		dbsource.closeDatabse();
	}
	
}
