/*
 * Home screen whose six buttons each start one activity.
 */
package ifree.quotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class HomeActivity extends Activity {
	String author;
	/**
	 * buttons and screens pair by index, so they must keep equal length and matching order; the
	 * third button, category, opens CategoryList.
	 */
	private int[] buttons={R.id.search, R.id.update, R.id.category, R.id.author, R.id.fav, R.id.random};
	private Class<?>[] screens={SearchInfo.class, UpdateApp.class, CategoryList.class, AuthorList.class, ViewFavourites1.class, ViewRandom.class};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		for(int i=0;i<buttons.length;i++){
			// Copied into a final local because the listener can't capture the changing i.
			final Class<?> screen=screens[i];
			findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					startActivity(new Intent(v.getContext(), screen));
				}
			});
		}
	}
}
