/*
 * Feeds the grouped datasheet list to a ListView as one flat run of rows, whose count is the sum
 * of every section's item count. For each row it converts the flat position to a section and an
 * item through DatasheetSection.findIndex. The first item of each section also shows the section
 * name as a header inside that same row, and rows are recycled through a view holder kept in the
 * view tag.
 */
package com.norritec.datasheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.R;

import java.util.ArrayList;

import section.DatasheetSection;
import section.SectionIndex;

public class DatasheetAdapter extends BaseAdapter {
    private LayoutInflater  mInflater;
    /**
     * The same list object the activity filled, not a copy.
     */
    ArrayList<DatasheetSection> sections ;
    /**
     * Overwritten by every getItem and getView call, so it holds only the lookup of the call that
     * last set it.
     */
    SectionIndex position = new SectionIndex();

    static class ItemViewHolder {
        TextView titleView;
        TextView descView;
        ImageView iconView;
        LinearLayout sectionLayout;
        LinearLayout dataLayout;
        TextView sectionNameView;
    }

    public DatasheetAdapter(Context context, ArrayList<DatasheetSection> sections) {
        mInflater = LayoutInflater.from(context);
        this.sections = sections;
    }

    /**
     * Recomputed on every call. With the six sections Activity_datasheet loads (3, 3, 3, 6, 6 and
     * 20 entries), it returns 41.
     */
    public int getCount() {
        int cnt = 0;
        for (int i = 0;i < sections.size();i++) {
            cnt+=sections.get(i).getItems().size();
        }
        return cnt;
    }

    public Object getItem(int int_position) {
        position = DatasheetSection.findIndex(sections, int_position);
        return sections.get(position.sectionIndex).getItems().get(position.itemIndex);
    }

    /**
     * The flat position serves as the id, so an id points to the same part only while the sections
     * stay unchanged.
     */
    public long getItemId(int int_position) {
        return int_position;
    }

    public View getView(int int_position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;

        // A new row inflates the layout once and caches its child views in the tag, and a recycled
        // row reuses them. For that reason each branch below sets every visibility explicitly, or
        // a recycled row would keep the state of the row it last showed.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listadapter_datasheet, null);
            holder = new ItemViewHolder();
            holder.titleView = convertView.findViewById(R.id.moreapp_title);
            holder.descView = convertView.findViewById(R.id.moreapp_desc_tv);
            holder.iconView = convertView.findViewById(R.id.imageView1);
            holder.sectionLayout = convertView.findViewById(R.id.ll_section);
            holder.dataLayout = convertView.findViewById(R.id.ll_data);
            holder.sectionNameView = convertView.findViewById(R.id.tv_sectionname);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        position = DatasheetSection.findIndex(sections, int_position);

        Datasheet ds = (Datasheet) sections.get(position.sectionIndex).getItems().get(position.itemIndex);
        // Item 0 of a section shows the header with the section name, and the other items hide it.
        if (position.itemIndex == 0) {
            holder.sectionLayout.setVisibility(View.VISIBLE);
            holder.dataLayout.setVisibility(View.VISIBLE);
            // An empty name hides the title view instead of showing a blank line.
            if (ds.name.length() != 0) {
                holder.titleView.setText(ds.name);
                holder.titleView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }

            holder.descView.setText(ds.desc);
            holder.sectionNameView.setText(sections.get(position.sectionIndex).getName());
        } else {
            holder.sectionLayout.setVisibility(View.GONE);
            holder.dataLayout.setVisibility(View.VISIBLE);
            if (ds.name.length() != 0) {
                holder.titleView.setText(ds.name);
                holder.titleView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }

            holder.descView.setText(ds.desc);
        }
        return convertView;
    }
}
