/*
 * Binds LangItem rows to the main list layout, the same one HelpItemAdapter uses; htmlFile is not
 * displayed.
 */
package langitem;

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
 * Rows of icon and title over the caller's list.
 */
public class LangItemAdapter extends ArrayAdapter<LangItem> {
    public LangItemAdapter(Context context, ArrayList<LangItem> items) {
        super(context, R.layout.listadapter_main, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows keep their old text and image, so both are set again on every call.
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.listadapter_main, null);
        LangItem item = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(item.title);
        ((ImageView) view.findViewById(R.id.imageView1)).setImageResource(item.icon);
        return view;
    }
}
