/*
 * Adapter that shows a list of ListItem entries as rows, each with a label and an icon. Rows are
 * inflated once and then reused, with a ViewHolder kept in the view's tag, so the child views are
 * looked up only on inflation.
 */
package app.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.R;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {



    ArrayList items;
    private LayoutInflater inflater;


    public ItemAdapter(Context context, ArrayList list) {
        inflater = LayoutInflater.from(context);
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        int total_item = items.size();
        // Out-of-range positions give null rather than throwing, unlike getView, which casts
        // items.get(position) to ListItem and so needs every element to be one.
        if(position<0 || position>=total_item) return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        final ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.listadapter_main, null);
            holder = new ViewHolder();
            holder.title = view.findViewById(com.google.android.material.R.id.title);
            holder.icon = view.findViewById(R.id.imageView1);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        final ListItem item = (ListItem)items.get(position);
        holder.title.setText(item.label);
        holder.icon.setImageResource(item.iconRes);

        return view;
    }


    static  class ViewHolder
    {
        TextView title;
        ImageView icon;
    }


}
