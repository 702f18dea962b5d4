/*
 * Keeps quotes.db: creates its four tables, stores categories, authors and quotes by
 * insert-or-replace, and reads them back as lists for the screens. Every method uses the db field,
 * so openDatabse must run first; activities open it in onCreate and onResume and close it in
 * onPause.
 */
package ifree.quotes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ConnectionMonitor extends SQLiteOpenHelper {
	SQLiteDatabase db;

	public ConnectionMonitor(Context context) {
		// Version 1; onCreate runs only when the file is first created.
		super(context, "quotes.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE categories (cat_id INTEGER PRIMARY KEY, name TEXT, lang_id INTEGER)");
		db.execSQL("CREATE TABLE authors (author_id INTEGER PRIMARY KEY, name TEXT, wiki_link TEXT)");
		db.execSQL("CREATE TABLE quotes (quote_id INTEGER PRIMARY KEY, quote TEXT, cat_id INTEGER, author_id INTEGER, author_name TEXT)");
		db.execSQL("CREATE TABLE favourites (id INTEGER PRIMARY KEY AUTOINCREMENT, q_id INTEGER UNIQUE)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void openDatabse() {
		db=getWritableDatabase();
	}

	public void closeDatabse() {
		close();
	}

	private int getLast(String column, String table) {
		// IFNULL turns an empty table's null maximum into 0; column and table are joined into the
		// SQL text.
		Cursor c=db.rawQuery("SELECT IFNULL(MAX("+column+"), 0) FROM "+table, null);
		c.moveToFirst();
		int last=c.getInt(0);
		c.close();
		return last;
	}

	public int getLastSMS() {
		return getLast("quote_id", "quotes");
	}

	public int getLastCategory() {
		return getLast("cat_id", "categories");
	}

	public int getLastAuthor() {
		return getLast("author_id", "authors");
	}

	public void addtoCategory(int lang_id, String cat_name, int cat_id) {
		// The arguments run (lang_id, name, cat_id), but the row is stored as (cat_id, name,
		// lang_id); a repeated cat_id replaces the row.
		db.execSQL("INSERT OR REPLACE INTO categories VALUES (?, ?, ?)", new Object[]{cat_id, cat_name, lang_id});
	}

	public void addtoAuthor(int author_id, String author_name, String wiki_link) {
		db.execSQL("INSERT OR REPLACE INTO authors VALUES (?, ?, ?)", new Object[]{author_id, author_name, wiki_link});
	}

	public void addtoSMS(String quote, int cat_id, int quote_id, int author_id, String author_name) {
		db.execSQL("INSERT OR REPLACE INTO quotes VALUES (?, ?, ?, ?, ?)", new Object[]{quote_id, quote, cat_id, author_id, author_name});
	}

	public void addFavourite(int q_id) {
		// q_id is UNIQUE, so a second add of the same quote is ignored and the first row stays.
		db.execSQL("INSERT OR IGNORE INTO favourites (q_id) VALUES (?)", new Object[]{q_id});
	}

	public boolean deleteFavourite(int id) {
		// Takes the favourites row id, not the quote id; returns true only if a row was removed.
		return db.delete("favourites", "id=?", new String[]{""+id})>0;
	}

	public List<Favourites> getAllFavourites() {
		List<Favourites> list=new ArrayList<Favourites>();
		// The join skips favourites whose quote is absent; ordering by the AUTOINCREMENT id keeps
		// insertion order.
		Cursor c=db.rawQuery("SELECT f.id, q.quote, f.q_id, q.author_id FROM favourites f JOIN quotes q ON q.quote_id=f.q_id ORDER BY f.id", null);
		while(c.moveToNext())
			list.add(new Favourites(c.getInt(0), c.getString(1), c.getInt(2), c.getInt(3)));
		c.close();
		return list;
	}

	//Names of the categories or authors, key being cat_id or author_id
	public List<Category> getNames(String table, String key) {
		List<Category> list=new ArrayList<Category>();
		Cursor c=db.rawQuery("SELECT "+key+", name FROM "+table+" ORDER BY name", null);
		while(c.moveToNext()){
			Category cat=new Category();
			cat.id=c.getInt(0);
			cat.name=c.getString(1);
			list.add(cat);
		}
		c.close();
		return list;
	}

	public List<RandomQuotes> getQuotes(String where, String... args) {
		List<RandomQuotes> list=new ArrayList<RandomQuotes>();
		// where follows WHERE as raw text and may carry ORDER BY and LIMIT; args fill its ? marks
		// in order.
		Cursor c=db.rawQuery("SELECT quote_id, quote, cat_id, author_id, author_name FROM quotes WHERE "+where, args);
		while(c.moveToNext()){
			RandomQuotes q=new RandomQuotes();
			q.quoteid=c.getInt(0);
			q.quote=c.getString(1);
			q.cat_id=c.getInt(2);
			q.auth_id=c.getInt(3);
			q.author_name=c.getString(4);
			list.add(q);
		}
		c.close();
		return list;
	}

	public List<RandomQuotes> getSearch(String text) {
		// Matches anywhere in the quote; SQLite LIKE ignores ASCII case, so LIFE also finds life.
		return getQuotes("quote LIKE ?", "%"+text+"%");
	}

	public RandomQuotes getQuote(int id) {
		List<RandomQuotes> list=getQuotes("quote_id=?", ""+id);
		return list.isEmpty() ? null : list.get(0);
	}

	public RandomQuotes getRandom() {
		// The constant 1 makes WHERE true for every row, so one random quote comes back, or null
		// on an empty table.
		List<RandomQuotes> list=getQuotes("1 ORDER BY RANDOM() LIMIT 1");
		return list.isEmpty() ? null : list.get(0);
	}
}
