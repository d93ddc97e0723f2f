/*
 * Supplies one row per FaqData entry to the activity's ListView, each showing the question text
 * prefixed with its 1-based number. It keeps a reference to the list it is given, not a copy. Rows
 * are recycled through a ViewHolder stored in each view's tag.
 */
package com.norritec.faq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.R;

import java.util.ArrayList;

public class FaqAdapter extends BaseAdapter {
    /**
     * Raw list type, so each element is cast to FaqData when a row is drawn.
     */
    ArrayList faqList;
    private LayoutInflater inflater;

    public FaqAdapter(Context context, ArrayList faqList) {
        inflater = LayoutInflater.from(context);

        this.faqList = faqList;
    }

    @Override
    public int getCount() {
        return faqList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an out-of-range position instead of throwing.
        int count = faqList.size();

        if ((position >= 0) && (position < count)) {
            return faqList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaqAdapter.ViewHolder holder;
        // A new row is inflated only when no recycled view exists; the holder caches the TextView
        // so recycled rows skip the lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_faq, null);
            holder = new FaqAdapter.ViewHolder();
            holder.questionView = convertView.findViewById(R.id.tv_question);
            convertView.setTag(holder);
        } else {
            holder = (FaqAdapter.ViewHolder) convertView.getTag();
        }

        FaqData data = (FaqData) faqList.get(position);
        // Position 0 is shown as "1. " followed by the title.
        holder.questionView.setText((position + 1) + ". " + data.title);
        return convertView;
    }

    static class ViewHolder {
        TextView questionView;
    }
}
