/*
 * Lists source file paths; each row shows only what FileUtils.getFileName gives for its path,
 * while getItem still returns the full path.
 */
package sourcelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.R;

import java.util.ArrayList;

import app.fileutil.FileUtils;

/**
 * One row per source file, showing its file name.
 */
public class SourceFileAdapter extends ArrayAdapter<String> {
    public SourceFileAdapter(Context context, ArrayList<String> items) {
        super(context, R.layout.listadapter_source, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is, and its text is reset on every call so it never keeps an
        // old file name.
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.listadapter_source, null);
        ((TextView) view.findViewById(R.id.tv_file)).setText(FileUtils.getFileName(getItem(position)));
        return view;
    }
}
