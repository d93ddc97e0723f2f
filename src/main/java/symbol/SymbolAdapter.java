package symbol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.R;

import java.util.List;

/**
 * Rows of symbol image and description over the caller's list of SymbolItem.
 */
public class SymbolAdapter extends BaseAdapter {
    List items;
    private LayoutInflater inflater;

    public SymbolAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = inflater.inflate(R.layout.listadapter_symbol, null);
        SymbolItem item = (SymbolItem) items.get(position);
        ((ImageView) view.findViewById(R.id.imageView1)).setImageResource(item.drawable);
        ((TextView) view.findViewById(R.id.title)).setText(item.description);
        return view;
    }
}
