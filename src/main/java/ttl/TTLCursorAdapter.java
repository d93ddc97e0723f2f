/*
 * CursorAdapter calls newView only when no row can be recycled and bindView for every row shown,
 * so all per-row text is set in bindView. The cursor must have PARTNUM and DESC columns, or
 * getColumnIndexOrThrow throws IllegalArgumentException.
 */
package ttl;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.R;

/**
 * Rows of part number and description over a cursor on the summary table.
 */
public class TTLCursorAdapter extends CursorAdapter {

    public TTLCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflates with the parent for its layout parameters but without attaching, since the list
        // attaches rows itself.
        return LayoutInflater.from(context).inflate(R.layout.listadapter_ttl, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.tv_partnum)).setText(cursor.getString(cursor.getColumnIndexOrThrow("PARTNUM")));
        ((TextView) view.findViewById(R.id.tv_desc)).setText(cursor.getString(cursor.getColumnIndexOrThrow("DESC")));
    }
}
