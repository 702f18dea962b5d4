/*
 * Holds one quotes row; getQuotes fills the fields directly and the screens read them through the
 * getters.
 */
package ifree.quotes;

public class RandomQuotes {
	int quoteid;
	String quote;
	int cat_id;
	int auth_id;
	String author_name;

	public int getQuoteid() {
		return quoteid;
	}

	public String getQuote() {
		return quote;
	}

	public int getCat_id() {
		return cat_id;
	}

	public int getAuth_id() {
		return auth_id;
	}

	public String getAuthor_name() {
		return author_name;
	}
}
