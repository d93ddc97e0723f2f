/*
 * Binds HelpItem rows made with the title, file name and label constructor; fileName is not
 * displayed.
 */
package helplist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.R;

import java.util.ArrayList;

/**
 * Rows of title and label over the caller's list.
 */
public class SfrItemAdapter extends ArrayAdapter<HelpItem> {
    public SfrItemAdapter(Context context, ArrayList<HelpItem> items) {
        super(context, R.layout.listadapter_sfr, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows are reused, so title and label are rewritten on every call.
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.listadapter_sfr, null);
        HelpItem item = getItem(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.tv_label)).setText(item.label);
        return view;
    }
}
