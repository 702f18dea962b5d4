/*
 * Carries one id and name pair from getNames; toString gives the label that ArrayAdapter shows.
 */
package ifree.quotes;

//A category or an author, as its list shows it
public class Category {
	int id;
	String name;

	@Override
	public String toString() {
		return name;
	}
}
