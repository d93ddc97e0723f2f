/*
 * Shows WhatsNewItem rows of icon and title; selectMode decides whether every row's check box is
 * visible, and each box mirrors the item's selected flag.
 */
package whatsnewlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.R;
import com.norritec.whatsnew.WhatsNewItem;

import java.util.ArrayList;

/**
 * Rows of icon and title; in select mode each row also shows whether it is selected.
 */
public class WhatsNewAdapter extends ArrayAdapter<WhatsNewItem> {
    boolean selectMode;

    public WhatsNewAdapter(Context context, ArrayList<WhatsNewItem> items, boolean selectMode) {
        super(context, R.layout.listadapter_whatsnew, items);
        this.selectMode = selectMode;
    }

    /**
     * Only changes the field; rows already on screen keep their old check box visibility until
     * getView runs again for them, for example after notifyDataSetChanged.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.listadapter_whatsnew, null);
        WhatsNewItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.imageView1)).setImageResource(item.getIconRes());
        ((TextView) view.findViewById(R.id.title)).setText(item.title);
        CheckBox check = view.findViewById(R.id.cb_select);
        // Visibility and checked state are set on every call because a recycled row may come from
        // another item or an earlier mode.
        check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        check.setChecked(item.selected);
        return view;
    }
}
