/*
 * Suggestion adapter whose convertToString returns the text column of the selected cursor row,
 * which is the string a chosen suggestion turns into.
 */
package gr.lorlatro.bestprice.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

public class SuggestionCursorAdapter extends SimpleCursorAdapter {

    public SuggestionCursorAdapter(Context context, int layout, Cursor c,
                                   String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("text"));
    }
}
