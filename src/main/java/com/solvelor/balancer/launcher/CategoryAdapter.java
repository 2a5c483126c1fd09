/*
 * Feeds a check-list of apps. Each row shows an app's icon and title, plus a checkbox whose state
 * lives in the caller-supplied boolean array at the same index. Tapping either the checkbox or the
 * whole row updates that array in place. getFlags returns the same array, so the caller reads the
 * selections back after editing.
 */
package com.solvelor.balancer.launcher;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    protected static final String TAG = "CategoryAdapter";
	private LayoutInflater mInflater = null;
	private ArrayList<AppInfo> apps;
	private boolean[] mulFlags;	
	
	/**
	 * flags must have at least allApps.size() entries, since getView indexes it by row position.
	 */
	public CategoryAdapter(Activity activity, ArrayList<AppInfo> allApps
			, boolean[] flags){
		this.apps = allApps;
		this.mulFlags = flags;
        mInflater = activity.getLayoutInflater();
	}
	
	public boolean[] getFlags(){
		return mulFlags;
	}
	
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final CheckBoxViewHolder holder;
    	
        // Rows are recycled; the holder stored as the view's tag avoids repeating findViewById on
        // reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.category_edit_item_view, null);

            holder = new CheckBoxViewHolder();
            holder.mLayout = (RelativeLayout)convertView.findViewById(R.id.category_layout);
            holder.mImageView = (ImageView)convertView.findViewById(R.id.app_image);
            holder.mTextView = (TextView)convertView.findViewById(R.id.app_text);
            holder.mCheckBox = (CheckBox)convertView.findViewById(R.id.app_checkbox);

            convertView.setTag(holder);
        } else {
            holder = (CheckBoxViewHolder) convertView.getTag();
        }
        
        AppInfo info = apps.get(position);
        holder.mImageView.setImageBitmap(info.iconBitmap);
        holder.mTextView.setText(info.title);
        if(mulFlags[position]){
        	holder.mCheckBox.setChecked(true);
        }else{
        	holder.mCheckBox.setChecked(false);
        }
        
        // Listeners are reattached on every bind so they capture this row's current position, not
        // one left from an earlier use of the recycled view.
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Log.d(TAG, "onClick v:"+v);
				// The CheckBox has already toggled itself when onClick runs, so its new state is
				// copied into the flag.
				if(holder.mCheckBox.isChecked()){
					mulFlags[position] = true;
				}else{
					mulFlags[position] = false;
				}
			}
		});
        
        holder.mLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// A row tap toggles the box by hand, keeping the checkbox and the flag in step.
				if(holder.mCheckBox.isChecked()){
					holder.mCheckBox.setChecked(false);
				    mulFlags[position] = false;
				}else{
					holder.mCheckBox.setChecked(true);
				    mulFlags[position] = true;
				}
			}
		});

        return convertView;
    }
	
	public int getCount() {
		return apps.size();
	}

	public Object getItem(int position) {
		return apps.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	private class CheckBoxViewHolder{
		RelativeLayout mLayout;
		ImageView mImageView;
		TextView mTextView;
		CheckBox mCheckBox;
	}
}
