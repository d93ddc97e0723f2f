package helplist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.R;

import java.util.ArrayList;

/**
 * Rows of title and label over the caller's list.
 */
public class SfrItemAdapter extends BaseAdapter {
    ArrayList<HelpItem> items;
    private LayoutInflater inflater;

    public SfrItemAdapter(Context context, ArrayList<HelpItem> items) {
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
            view = inflater.inflate(R.layout.listadapter_sfr, null);
        HelpItem item = items.get(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.tv_label)).setText(item.label);
        return view;
    }
}
