/*
 * Shows the quote named by the qid extra and adds it to favourites on a tap. load chooses the
 * quote, so ViewRandom overrides only that; the database opens in onCreate and onResume and closes
 * in onPause.
 */
package ifree.quotes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ViewQuotes extends Activity {
	ConnectionMonitor dbsource;
	RandomQuotes quote;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewquotes);
		dbsource=new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();
		quote=load();
		// Without a quote the views stay blank and the favourite button gets no listener.
		if(quote==null)
			return;
		((TextView) findViewById(R.id.quote)).setText(quote.getQuote());
		((TextView) findViewById(R.id.name)).setText(quote.getAuthor_name());
		findViewById(R.id.addfav).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dbsource.addFavourite(quote.getQuoteid());
				Toast.makeText(v.getContext(), "Added to Favourites", Toast.LENGTH_SHORT).show();
			}
		});
	}

	RandomQuotes load() {
		return dbsource.getQuote(getIntent().getIntExtra("qid", 0));
	}

	@Override
	protected void onResume() {
		super.onResume();
		dbsource.openDatabse();
	}

	@Override
	protected void onPause() {
		super.onPause();
		dbsource.closeDatabse();
	}
}
