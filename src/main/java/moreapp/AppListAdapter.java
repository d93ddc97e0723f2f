/*
 * Flattens a list of AppSection into one ListView. The row count is the sum of all sections' app
 * counts, and each row position is mapped back to a section and an app through
 * AppSection.positionOf. getView fills a listadapter_moreapp row with the app's icon, title and
 * description, and shows the section header only on the first app of each section.
 */
package moreapp;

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
 * One row per app, section by section; a section's first row also shows the section name.
 */
public class AppListAdapter extends BaseAdapter {
    ArrayList<AppSection> sections;
    private LayoutInflater inflater;

    public AppListAdapter(Context context, ArrayList<AppSection> sections) {
        inflater = LayoutInflater.from(context);
        this.sections = sections;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (AppSection sec : sections)
            count += sec.getApps().size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        // With sections of 3 and 2 apps, position 4 passes the first three apps and maps to
        // section 1, app 1; getView uses the same mapping.
        AppPosition ap = AppSection.positionOf(sections, position);
        return sections.get(ap.sectionIndex).getApps().get(ap.childIndex);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the sections change.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = inflater.inflate(R.layout.listadapter_moreapp, null);
        AppPosition ap = AppSection.positionOf(sections, position);
        AppSection sec = sections.get(ap.sectionIndex);
        AppEntry app = sec.getApps().get(ap.childIndex);
        TextView section = view.findViewById(R.id.tv_section);
        section.setText(sec.name);
        // Set both ways on every call, because a recycled row may come from a section's first app,
        // whose header was visible.
        section.setVisibility(ap.childIndex == 0 ? View.VISIBLE : View.GONE);
        ((ImageView) view.findViewById(R.id.imageView1)).setImageResource(app.icon);
        ((TextView) view.findViewById(R.id.title)).setText(app.title);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(app.desc);
        return view;
    }
}
