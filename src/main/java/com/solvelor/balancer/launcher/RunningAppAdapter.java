/*
 * Shows RunningAppsInfo items in a list and recycles row views. It keeps each item's isChecked in
 * step with its row's check box, so the caller can read the user's choice from the items.
 */
package com.solvelor.balancer.launcher;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 正在运行的应用：图标、名称、CPU、内存，勾选的可以结束。
 */
final class RunningAppAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private ArrayList items;

    RunningAppAdapter(Activity activity, ArrayList items) {
        this.inflater = activity.getLayoutInflater();
        this.items = items;
    }

    final void setItems(ArrayList items) {
        this.items = items;
        // Unlike the constructor, swapping the list here refreshes the view at once.
        notifyDataSetChanged();
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given; everything below is bound again
        // each time.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.running_app_item, parent, false);
        }
        final RunningAppsInfo item = (RunningAppsInfo) items.get(position);
        ((ImageView) convertView.findViewById(R.id.app_image)).setImageDrawable(item.icon);
        ((TextView) convertView.findViewById(R.id.app_text)).setText(item.label);
        ((TextView) convertView.findViewById(R.id.app_cpu)).setText(item.cpuInfo);
        ((TextView) convertView.findViewById(R.id.app_mem)).setText(item.memInfo);
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.app_checkbox);
        // The state is set from the item on each bind, since a recycled row still shows the
        // previous item's state.
        check.setChecked(item.isChecked);
        // A new listener on each bind ties the box to the current item, replacing the recycled
        // row's listener that pointed at another item.
        check.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                item.isChecked = check.isChecked();
            }
        });
        return convertView;
    }
}
