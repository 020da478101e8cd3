/* Stand-in for AppCompat's search-suggestions adapter: f0 is the search view, g0 the suggestions it
 * offers, and f returns a cursor of those that contain the query, ignoring case. */
package m;

import android.app.SearchManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;

import java.util.List;
import java.util.Locale;

import search.a_2;

public class i3 extends a_2 {
    public final View f0;
    public final List<String> g0;

    public i3(View searchView, List<String> suggestions) {
        this.f0 = searchView;
        this.g0 = suggestions;
    }

    public Cursor f(List<String> source, String query) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", SearchManager.SUGGEST_COLUMN_TEXT_1});
        String needle = query.toLowerCase(Locale.ROOT);
        for (String suggestion : source) {
            if (suggestion.toLowerCase(Locale.ROOT).contains(needle)) {
                cursor.addRow(new Object[] {cursor.getCount(), suggestion});
            }
        }
        return cursor;
    }
}
