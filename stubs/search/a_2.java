/* Stand-in for AppCompat's cursor adapter: X is the current cursor, b swaps a new one in and
 * closes the old, c gives a row's text, getFilter hands the adapter to its SuggestionsFilter. */
package search;

import android.app.SearchManager;
import android.database.Cursor;
import android.widget.Filter;

public class a_2 {
    public Cursor X;
    public SuggestionsFilter filter;

    public void b(Cursor cursor) {
        Cursor old = this.X;
        this.X = cursor;
        if (old != null) {
            old.close();
        }
    }

    public CharSequence c(Cursor cursor) {
        return cursor == null ? null : cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1));
    }

    public Filter getFilter() {
        if (this.filter == null) {
            this.filter = new SuggestionsFilter();
            this.filter.adapter = this;
        }
        return this.filter;
    }
}
