/*
 * Shows the icon bitmap of each DockImageInfo in a list given at construction, as image views for
 * the dock bar settings.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvelor.balancer.launcher.DockBarCustom.DockImageInfo;

import java.util.ArrayList;

/** 底部栏设置中可挑选的图标 */
final class IconPickerAdapter extends BaseAdapter {
    private final Context context;
    final DockBarCustom custom;
    /**
     * Raw list; each element must be a DockImageInfo, or the cast in getView fails.
     */
    private final ArrayList items;

    IconPickerAdapter(Context context, DockBarCustom custom, ArrayList items) {
        this.context = context;
        this.custom = custom;
        this.items = items;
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
        // Reuses an ImageView from recycling; otherwise it creates one.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // A null icon leaves the image view empty.
        view.setImageBitmap(((DockImageInfo) items.get(position)).icon);
        return view;
    }
}
