/*
 * Lists the names in table, keyed by key, and on a tap swaps the same ListView to that entry's
 * quotes; a tap on a quote then opens ViewQuotes with its id. AuthorList changes only the two
 * fields, which its initializer sets before onCreate reads them.
 */
package ifree.quotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class CategoryList extends Activity {
	ConnectionMonitor dbsource;
	ListView list;
	String table="categories";
	String key="cat_id";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		dbsource=new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();
		list=findViewById(R.id.listview);
		list.setAdapter(new ArrayAdapter<Category>(this, android.R.layout.simple_list_item_1, dbsource.getNames(table, key)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object o=list.getItemAtPosition(position);
				// Only first-level items are Category; after the swap the items are RandomQuotes,
				// so the else branch serves the second tap. key doubles as the quotes column, e.g.
				// cat_id=? with id 1.
				if(o instanceof Category)
					list.setAdapter(new OptimizeSMSList(CategoryList.this, dbsource.getQuotes(key+"=?", ""+((Category) o).id)));
				else {
					Intent intent=new Intent(getApplicationContext(), ViewQuotes.class);
					intent.putExtra("qid", ((RandomQuotes) o).getQuoteid());
					startActivity(intent);
				}
			}
		});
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
