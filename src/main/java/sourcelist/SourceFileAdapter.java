package sourcelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.R;

import java.util.ArrayList;

import app.fileutil.FileUtils;

/**
 * One row per source file, showing its file name.
 */
public class SourceFileAdapter extends BaseAdapter {
    ArrayList<String> files;
    private LayoutInflater inflater;

    public SourceFileAdapter(Context context, ArrayList<String> files) {
        inflater = LayoutInflater.from(context);
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = inflater.inflate(R.layout.listadapter_source, null);
        ((TextView) view.findViewById(R.id.tv_file)).setText(FileUtils.getFileName(files.get(position)));
        return view;
    }
}
