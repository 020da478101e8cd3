/*
 * Feeds search suggestions into an adapter: performFiltering, which android.widget.Filter runs off
 * the main thread, builds a cursor for the typed text, and publishResults hands that cursor to the
 * adapter on the main thread. A skipped or failed query gives an empty result instead of an error.
 */
package search;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import m.i3;

public final class SuggestionsFilter extends Filter {
    public a_2 adapter;

    public SuggestionsFilter() {
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return this.adapter.c((Cursor) resultValue);
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        String query;
        i3 suggestionsAdapter = (i3) this.adapter;
        View searchView = suggestionsAdapter.f0;
        if (constraint == null) {
            query = "";
        } else {
            query = constraint.toString();
        }
        Cursor cursor;
        // Only query while the search view is actually shown.
        if (searchView.getVisibility() != View.VISIBLE || searchView.getWindowVisibility() != View.VISIBLE) {
            cursor = null;
        } else {
            try {
                cursor = suggestionsAdapter.f(suggestionsAdapter.g0, query);
                if (cursor != null) {
                    // getCount is called inside the try, and its value is discarded, so a
                    // RuntimeException raised when the cursor is first read is caught and logged
                    // here.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        }
        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        a_2 suggestionsAdapter = this.adapter;
        Cursor oldCursor = suggestionsAdapter.X;
        // Null results, from a hidden view or a failed query, keep the current cursor, and the
        // cursor already in place is never handed over a second time.
        if (results.values != null && results.values != oldCursor) {
            suggestionsAdapter.b((Cursor) results.values);
        }
    }
}
