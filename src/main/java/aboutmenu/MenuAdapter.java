/*
 * Turns a list of About-menu items into list rows, each using the platform's one-line layout with
 * the item's title as its text.
 */
package aboutmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One line of text per menu item.
 */
public class MenuAdapter extends ArrayAdapter<MenuItem> {

    public MenuAdapter(Context context, ArrayList<MenuItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // super.getView recycles or inflates the row and fills text1 with the item's toString, so
        // the title has to be written over it afterwards.
        view = super.getView(position, view, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).title);
        return view;
    }
}
