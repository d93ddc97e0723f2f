package whatsnewlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.R;
import com.norritec.whatsnew.WhatsNewItem;

import java.util.ArrayList;

/**
 * Rows of icon and title; in select mode each row also shows whether it is selected.
 */
public class WhatsNewAdapter extends BaseAdapter {
    ArrayList<WhatsNewItem> items;
    boolean selectMode;
    private LayoutInflater inflater;

    public WhatsNewAdapter(Context context, ArrayList<WhatsNewItem> items, boolean selectMode) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.selectMode = selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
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
            view = inflater.inflate(R.layout.listadapter_whatsnew, null);
        WhatsNewItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.imageView1)).setImageResource(item.getIconRes());
        ((TextView) view.findViewById(R.id.title)).setText(item.title);
        CheckBox check = view.findViewById(R.id.cb_select);
        check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        check.setChecked(item.selected);
        return view;
    }
}
