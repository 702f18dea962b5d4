/*
 * Same screen as ViewQuotes, but load draws a random stored quote.
 */
package ifree.quotes;

public class ViewRandom extends ViewQuotes {

	@Override
	RandomQuotes load() {
		return dbsource.getRandom();
	}
}
