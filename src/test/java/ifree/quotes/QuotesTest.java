/*
 * Robolectric tests that seed quotes.db with two categories, two authors and three quotes, then
 * click through the screens from HomeActivity and check what each shows. next takes the activity
 * the previous screen started, checks its class and builds it with that intent; tap clicks a view
 * first, so tests move between screens as a user does.
 */
package ifree.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {
	HomeActivity home;

	@Before
	public void seed() {
		ConnectionMonitor db=new ConnectionMonitor(RuntimeEnvironment.getApplication());
		db.openDatabse();
		db.addtoCategory(1, "Wisdom", 2);
		db.addtoCategory(1, "Life", 1);
		db.addtoAuthor(1, "Ada Stone", "");
		db.addtoAuthor(2, "Ben Reyes", "");
		db.addtoSMS("Every morning is a fresh page in the book of life.", 1, 1, 1, "-Ada Stone");
		db.addtoSMS("Life grows where patience is planted.", 1, 2, 2, "-Ben Reyes");
		// Category 1 holds quotes 1 and 2, and category 2 only 1189; author 1 wrote quotes 1 and
		// 1189, and author 2 only quote 2.
		db.addtoSMS("Wisdom begins where certainty ends.", 2, 1189, 1, "-Ada Stone");
		// Closed before HomeActivity starts; the screens open the seeded file through their own
		// ConnectionMonitor.
		db.closeDatabse();
		home=Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Robolectric records started activities instead of launching them; this call takes the
		// next recorded one.
		Intent intent=shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T tap(Activity from, int button, Class<T> type) {
		from.findViewById(button).performClick();
		return next(from, type);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		int[] buttons={R.id.search, R.id.update, R.id.category, R.id.author, R.id.fav, R.id.random};
		Class<?>[] screens={SearchInfo.class, UpdateApp.class, CategoryList.class, AuthorList.class, ViewFavourites1.class, ViewRandom.class};
		for(int i=0;i<buttons.length;i++){
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void searchListsMatchesRequestsAnAdAndOpensAQuote() {
		SearchInfo search=tap(home, R.id.search, SearchInfo.class);
		EditText box=search.findViewById(R.id.searchbox);
		ListView list=search.findViewById(R.id.listview);
		AdView ad=search.findViewById(R.id.adView);
		box.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
		box.setText("zebra");
		search.findViewById(R.id.searchbutton).performClick();
		// zebra matches nothing and must bring no ad request; LIFE matches quotes 1 and 2 by
		// case-blind LIKE and must bring one.
		assertEquals(0, list.getAdapter().getCount());
		assertNull(ad.request);
		box.setText("LIFE");
		search.findViewById(R.id.searchbutton).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertNotNull(ad.request);
		list.performItemClick(null, 1, 0);
		ViewQuotes quote=next(search, ViewQuotes.class);
		assertEquals("Life grows where patience is planted.", text(quote, R.id.quote));
		assertEquals("-Ben Reyes", text(quote, R.id.name));
	}

	ViewQuotes view(int qid) {
		return Robolectric.buildActivity(ViewQuotes.class, new Intent().putExtra("qid", qid)).setup().get();
	}

	@Test
	public void favouritesAreAddedListedOpenedAndDeleted() {
		// 1189 is added first, so it takes favourites id 1 and quote 1 takes id 2.
		view(1189).findViewById(R.id.addfav).performClick();
		assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
		view(1).findViewById(R.id.addfav).performClick();
		ViewFavourites1 favs=tap(home, R.id.fav, ViewFavourites1.class);
		TableLayout table=favs.findViewById(R.id.table);
		// Two favourites are expected to give four table children; view 2001 must open quote 1.
		assertEquals(4, table.getChildCount());
		assertNotNull(((AdView) favs.findViewById(R.id.adView)).request);
		favs.findViewById(2001).performClick();
		assertEquals("Every morning is a fresh page in the book of life.", text(next(favs, ViewQuotes.class), R.id.quote));
		// View 2000 must start a screen whose type extra is 1.
		favs.findViewById(2000).performClick();
		assertEquals(1, shadowOf(favs).getNextStartedActivity().getIntExtra("type", 0));
		// Views 1 and 2 match the favourites ids; each delete must remove two table children, and
		// the last must clear the ad request.
		favs.findViewById(1).performClick();
		assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
		table=favs.findViewById(R.id.table);
		assertEquals(2, table.getChildCount());
		favs.findViewById(2).performClick();
		table=favs.findViewById(R.id.table);
		assertEquals(0, table.getChildCount());
		assertNull(((AdView) favs.findViewById(R.id.adView)).request);
		// The random button and both menu items are checked only by the class they start.
		tap(favs, R.id.random, ViewRandom.class);
		shadowOf(favs).clickMenuItem(R.id.back_settings);
		next(favs, CategoryList.class);
		shadowOf(favs).clickMenuItem(R.id.home);
		next(favs, HomeActivity.class);
	}

	/**
	 * Both seeds have two entries; name must sort first, tapping it must list two quotes, and the
	 * second of those must read quote.
	 */
	void browse(int button, Class<? extends CategoryList> type, String name, String quote) {
		CategoryList screen=tap(home, button, type);
		ListView list=screen.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(name, list.getItemAtPosition(0).toString());
		// The tap swaps the same ListView to quotes, so the next tap opens ViewQuotes.
		list.performItemClick(null, 0, 0);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 0);
		assertEquals(quote, text(next(screen, ViewQuotes.class), R.id.quote));
	}

	@Test
	public void categoriesListTheirQuotes() {
		browse(R.id.category, CategoryList.class, "Life", "Life grows where patience is planted.");
	}

	@Test
	public void authorsListTheirQuotes() {
		// Author 1 sorts first and wrote quotes 1 and 1189.
		browse(R.id.author, AuthorList.class, "Ada Stone", "Wisdom begins where certainty ends.");
	}

	@Test
	public void randomShowsAStoredQuote() {
		ViewRandom random=tap(home, R.id.random, ViewRandom.class);
		ConnectionMonitor db=new ConnectionMonitor(random);
		db.openDatabse();
		// The random pick is unknown, so its shown text is searched back and the stored author is
		// compared with the shown one.
		assertEquals(text(random, R.id.name), db.getSearch(text(random, R.id.quote)).get(0).getAuthor_name());
	}
}
