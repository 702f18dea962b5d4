/*
 * Adapter that shows each RandomQuotes in the row layout as quote text plus author name.
 */
package ifree.quotes;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class OptimizeSMSList extends ArrayAdapter<RandomQuotes> {

	public OptimizeSMSList(Activity activity, List<RandomQuotes> list) {
		super(activity, R.layout.row, R.id.quote, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView inflates or reuses the row and writes toString into R.id.quote; the next
		// lines overwrite that with the quote text.
		View row=super.getView(position, convertView, parent);
		RandomQuotes q=getItem(position);
		((TextView) row.findViewById(R.id.quote)).setText(q.getQuote());
		((TextView) row.findViewById(R.id.name)).setText(q.getAuthor_name());
		return row;
	}
}
