package demo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.C8051.projects.DemoData;
import com.norritec.C8051_tutoriallite.R;

import java.util.ArrayList;

/**
 * Demo rows: the section title on a section's first row, icon, name, comment, and for in-app
 * demos "Owned" or the price with a lock.
 */
public class DemoAdapter extends BaseAdapter {
    Context context;
    ArrayList items;
    private LayoutInflater inflater;

    public DemoAdapter(Context context, ArrayList items) {
        this.context = context;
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
            view = inflater.inflate(R.layout.listadapter_demo, null);
        DemoData item = (DemoData) items.get(position);
        // A section keeps the list position where it starts in pageCount.
        TextView section = view.findViewById(R.id.tv_section);
        section.setText(item.section.title);
        section.setVisibility(item.section.pageCount == position ? View.VISIBLE : View.GONE);
        ((ImageView) view.findViewById(R.id.imageView1)).setImageResource(item.type);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.projectName);
        ((TextView) view.findViewById(R.id.tv_comment)).setText(item.descriptionPath);
        boolean owned = item.iapData.owned;
        ((TextView) view.findViewById(R.id.tv_state)).setText(!item.isInApp ? "" : owned ? context.getString(R.string.owned) : item.iapData.payload);
        view.findViewById(R.id.iv_lock).setVisibility(item.isInApp && !owned ? View.VISIBLE : View.GONE);
        return view;
    }
}
