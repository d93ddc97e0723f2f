package helplist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.R;

import java.util.ArrayList;

/**
 * Rows of icon and name over the caller's list.
 */
public class HelpItemAdapter extends BaseAdapter {
    ArrayList<HelpItem> items;
    private LayoutInflater inflater;

    public HelpItemAdapter(Context context, ArrayList<HelpItem> items) {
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
            view = inflater.inflate(R.layout.listadapter_main, null);
        HelpItem item = items.get(position);
        ((TextView) view.findViewById(R.id.title)).setText(item.name);
        ((ImageView) view.findViewById(R.id.imageView1)).setImageResource(item.icon);
        return view;
    }
}
