/*
 * Feeds AppInfo items to a list view and inflates a fresh cell on every getView. It picks the
 * uninstall layout when the AllApps2D owner is in edit mode. The owner also handles clicks and
 * long clicks on each cell and finds the app through the tag set on the text view.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 竖向应用列表的适配器，一格一个应用；编辑模式下为卸载格。
 */
final class AppsAdapter extends BaseAdapter {
    private final AllApps2D allApps;
    private final LayoutInflater inflater;
    private ArrayList<AppInfo> apps;

    AppsAdapter(AllApps2D allApps, Context context, ArrayList<AppInfo> apps) {
        this.allApps = allApps;
        this.inflater = LayoutInflater.from(context);
        this.apps = apps;
    }

    final void setApps(ArrayList<AppInfo> apps) {
        // Does not call notifyDataSetChanged, so the caller must do that for the view to refresh.
        this.apps = apps;
    }

    public final int getCount() {
        return apps.size();
    }

    public final Object getItem(int position) {
        return apps.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        AppInfo info = apps.get(position);
        View view;
        TextView textView;
        // convertView is never reused, so a change of mode takes effect on the next getView.
        if (allApps.isEditMode()) {
            view = inflater.inflate(R.layout.application_uninstall_view, parent, false);
            textView = (TextView) view.findViewById(R.id.name);
            // Only user-installed apps show the uninstall mark.
            view.findViewById(R.id.ic_uninstall).setVisibility(info.removable ? View.VISIBLE : View.GONE);
        } else {
            view = inflater.inflate(R.layout.application_view, parent, false);
            textView = (TextView) view;
        }
        // DENSITY_NONE keeps the bitmap from being scaled for screen density when it is drawn.
        info.iconBitmap.setDensity(Bitmap.DENSITY_NONE);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(info.iconBitmap), null, null);
        textView.setText(info.title);
        // Tag and listeners go on the text view, which in edit mode is the name child and not the
        // whole cell.
        textView.setTag(info);
        textView.setOnClickListener(allApps);
        textView.setOnLongClickListener(allApps);
        return view;
    }
}
