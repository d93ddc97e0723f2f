/*
 * Binds each SymbolItem to a listadapter_symbol row: its drawable resource id goes to the image
 * view and its description to the title.
 */
package symbol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.R;

import java.util.List;

/**
 * Rows of symbol image and description over the caller's list of SymbolItem.
 */
public class SymbolAdapter extends ArrayAdapter<SymbolItem> {
    public SymbolAdapter(Context context, List items) {
        super(context, R.layout.listadapter_symbol, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row is inflated only when none is recycled; both views are set on every call so a
        // reused row shows the current item.
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.listadapter_symbol, null);
        SymbolItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.imageView1)).setImageResource(item.drawable);
        ((TextView) view.findViewById(R.id.title)).setText(item.description);
        return view;
    }
}
