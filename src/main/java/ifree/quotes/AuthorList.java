/*
 * Runs the CategoryList screen over the authors table, keyed by author_id.
 */
package ifree.quotes;

public class AuthorList extends CategoryList {
	{
		table="authors";
		key="author_id";
	}
}
