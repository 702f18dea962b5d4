/*
 * Holds one joined favourites row: id is the row id that deleteFavourite takes, q_id is the quote
 * it points to, and quote is that quote's text.
 */
package ifree.quotes;

public class Favourites {
	private int id;
	private String quote;
	private int q_id;
	private int auth_id;

	public Favourites(int id, String quote, int q_id, int auth_id) {
		this.id=id;
		this.quote=quote;
		this.q_id=q_id;
		this.auth_id=auth_id;
	}

	public int getId() {
		return id;
	}

	public String getQuote() {
		return quote;
	}

	public int getQ_id() {
		return q_id;
	}

	public int getAuth_id() {
		return auth_id;
	}
}
