/*
 * Backs a list of five fixed add-menu entries: the constructor builds each entry once from a title
 * string, an icon drawable and a number from 0 to 4, and getView binds one entry to a recycled or
 * newly inflated text row.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class AddItemAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    /**
     * Filled only in the constructor and never changed, so positions and counts stay the same for
     * the adapter's lifetime.
     */
    private final ArrayList items = new ArrayList();

    public AddItemAdapter(Launcher context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Resources res = context.getResources();

        items.add(new AddItem(this, res, R.string.group_shortcuts,
                R.drawable.ic_launcher_shortcut, 0));
        items.add(new AddItem(this, res, R.string.balancer_widgets_clock,
                R.drawable.ic_launcher_clock, 1));
        items.add(new AddItem(this, res, R.string.group_widgets,
                R.drawable.ic_launcher_appwidget, 2));
        items.add(new AddItem(this, res, R.string.group_live_folders,
                R.drawable.ic_launcher_folder, 3));
        items.add(new AddItem(this, res, R.string.group_wallpapers,
                R.drawable.ic_launcher_wallpaper, 4));
    }        

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are the positions themselves, which stays consistent because the list never changes
     * after construction.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final AddItem item = (AddItem) getItem(position);
        // The root of add_list_item must be a TextView or this cast fails; a recycled row is
        // reused as-is.
        final TextView view = (TextView) (convertView == null ?
                inflater.inflate(R.layout.add_list_item, parent, false) : convertView);
        // Tag, text and left icon are all overwritten, so a recycled row keeps nothing from the
        // entry it showed before.
        view.setTag(item);
        view.setText(item.title);
        view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
        return view;
    }
}
