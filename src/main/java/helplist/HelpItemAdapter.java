/*
 * Binds HelpItem rows made with the icon and name constructor to the main list layout, which
 * LangItemAdapter also uses.
 */
package helplist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.R;

import java.util.ArrayList;

/**
 * Rows of icon and name over the caller's list.
 */
public class HelpItemAdapter extends ArrayAdapter<HelpItem> {
    public HelpItemAdapter(Context context, ArrayList<HelpItem> items) {
        super(context, R.layout.listadapter_main, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is, so name and icon are set on every call; inflating
        // with a null parent drops the layout parameters of the row root.
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.listadapter_main, null);
        HelpItem item = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(item.name);
        ((ImageView) view.findViewById(R.id.imageView1)).setImageResource(item.icon);
        return view;
    }
}
