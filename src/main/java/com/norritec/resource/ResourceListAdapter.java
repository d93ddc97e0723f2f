/*
 * Adapts a list of ResourceItem objects to rows that show a title and an icon, reusing recycled
 * row views through a ViewHolder kept in each view's tag.
 */
package com.norritec.resource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.R;

import java.util.List;

public class ResourceListAdapter extends BaseAdapter
{
    List items;
	private LayoutInflater inflater;
	static class ViewHolder
	{
		
		TextView title;
        ImageView icon;

	}
	
	
    public ResourceListAdapter(Context context, List items)
    {
    	inflater = LayoutInflater.from(context); 
    	this.items = items;
    }

    @Override
    public int getCount() 
    {
        return items.size();
    }

    @Override
    public Object getItem(int position) 
    {
    	int count = items.size();
    	// Positions out of range return null here instead of throwing; getView does no such check.
    	if ((position <0) || (position >= count))
    	{
    		return null;
    	}    	
        return items.get(position);
    }

    @Override
    public long getItemId(int position) 
    {
        // The id is simply the position, so ids change if the list is reordered.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	ViewHolder holder;
    	// A row is inflated only when no recycled view is passed in; the holder caches both child
    	// lookups, so recycled rows skip findViewById.
    	if (convertView == null) 
    	{
			convertView = inflater.inflate(R.layout.listadapter_resource, null);
			holder = new ViewHolder();
			holder.title = convertView.findViewById(R.id.title);
            holder.icon = convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		}	
		else
		{
			holder = (ViewHolder) convertView.getTag();			
		}
		// The list is raw, so each element is cast; an element that is not a ResourceItem throws
		// ClassCastException here.
		ResourceItem item = (ResourceItem) items.get(position);
		
		holder.title.setText(item.title);
		holder.icon.setImageResource(item.imageResId);
		
    	return convertView;
    }
    
	
}
