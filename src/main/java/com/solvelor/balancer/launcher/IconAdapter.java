/*
 * Shows the bitmaps in the activity's icons list as image views. It reads the list on each call,
 * so it reflects the list's current contents.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** 快捷方式图标挑选界面中的图标 */
final class IconAdapter extends BaseAdapter {
    private final Context context;
    final ShortcutCustomActivity activity;

    IconAdapter(Context context, ShortcutCustomActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public final int getCount() {
        return activity.icons.size();
    }

    public final Object getItem(int position) {
        return activity.icons.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when it is an ImageView; otherwise it makes a new one.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Each element of icons must be a Bitmap, or this cast fails.
        view.setImageBitmap((Bitmap) activity.icons.get(position));
        return view;
    }
}
