/*
 * Binds each DemoData to a demo row, showing the section header only on that section's first row
 * and the purchase state only for in-app demos. Row views are recycled, so every field is set on
 * every call, including hiding what an earlier row showed.
 */
package demo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.C8051.projects.DemoData;
import com.norritec.C8051_tutoriallite.R;

import java.util.ArrayList;

/**
 * Demo rows: the section title on a section's first row, icon, name, comment, and for in-app
 * demos "Owned" or the price with a lock.
 */
public class DemoAdapter extends ArrayAdapter<DemoData> {
    /**
     * Takes a raw ArrayList, which must hold DemoData, because getItem's result is used as
     * DemoData.
     */
    public DemoAdapter(Context context, ArrayList items) {
        super(context, R.layout.listadapter_demo, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.listadapter_demo, null);
        DemoData item = getItem(position);
        // A section keeps the list position where it starts in firstPosition.
        TextView section = view.findViewById(R.id.tv_section);
        section.setText(item.section.title);
        // Example: a section starting at position 3 shows its title on row 3 and hides it on the
        // rest of that section's rows.
        section.setVisibility(item.section.firstPosition == position ? View.VISIBLE : View.GONE);
        ((ImageView) view.findViewById(R.id.imageView1)).setImageResource(item.iconId);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.projectName);
        ((TextView) view.findViewById(R.id.tv_comment)).setText(item.comment);
        // iapData is read for every item, so demos that are not in-app still need one.
        boolean owned = item.iapData.owned;
        ((TextView) view.findViewById(R.id.tv_state)).setText(!item.isInApp ? "" : owned ? getContext().getString(R.string.owned) : item.iapData.payload);
        view.findViewById(R.id.iv_lock).setVisibility(item.isInApp && !owned ? View.VISIBLE : View.GONE);
        return view;
    }
}
