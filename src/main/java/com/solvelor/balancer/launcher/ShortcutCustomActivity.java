/*
 * Lets the user pick a replacement icon for a shortcut. The launching intent supplies the current
 * icon, shown as a preview, and the title, while a grid offers 21 bitmaps decoded from named
 * drawables. Picking one returns it as the "bundle_sc_icon" extra, and the default button returns
 * "bundle_sc_default" set to true; both paths use result code 1 and close the activity.
 */
package com.solvelor.balancer.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Activity for picking a custom shortcut icon. 
 */
public class ShortcutCustomActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private TextView defaultButton;
	private GridView iconGrid;
	private ImageView previewIcon;
	private IconAdapter iconAdapter;
	private String shortcutTitle;
	private Bitmap shortcutIcon;
	/**
	 * Bitmaps in grid order; onItemClick indexes this list by grid position, so the grid must show
	 * them in the same order.
	 */
	ArrayList icons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.sc_custom_layout);
		
		// Initialize layout elements
		iconGrid = (GridView) findViewById(R.id.sc_gv_icons);
		previewIcon = (ImageView) findViewById(R.id.sc_app_icon);
		defaultButton = (TextView) findViewById(R.id.sc_app_icon_default);
		defaultButton.setOnClickListener(this);
		
		// Initialize icon adapter and add to the grid
		this.icons = new ArrayList();
		// The adapter is attached while the list is still empty, so the grid has to be refreshed
		// once the list is filled.
		this.iconAdapter = new IconAdapter(this, this);
		iconGrid.setAdapter(iconAdapter);
		iconGrid.setOnItemClickListener(this);
		
		// Receive incoming information from launcher
		Intent request = this.getIntent();
		this.shortcutTitle = request.getStringExtra("bundle_sc_title");
		// Null when the intent carries no icon, which leaves the preview empty.
		this.shortcutIcon = (Bitmap) request.getParcelableExtra("bundle_sc_icon");
		previewIcon.setImageBitmap(this.shortcutIcon);
		
		// Build the list of selectable icons
		Resources r = getResources();
		String packageName = getPackageName();
		// Each icon is looked up by name at run time with getIdentifier, which yields 0 for a name
		// with no drawable in this package.
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("dockicon_w_pic1", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("dockicon_w_pic2", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("dockicon_w_pic3", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("dockicon_w_pic4", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("dockicon_w_pic5", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("dockicon_w_pic6", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("dockicon_w_pic7", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("dockicon_w_pic8", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("dockicon_w_pic9", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("dockicon_w_pic10", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("dockicon_w_pic11", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("dockicon_w_pic12", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("dockicon_w_pic13", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("dockicon_w_pic14", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("dockicon_w_pic15", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("ic_launcher_phone", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("ic_launcher_contacts", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("ic_allapps", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("ic_launcher_smsmms", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("ic_launcher_browser", "drawable", packageName)));
		icons.add(BitmapFactory.decodeResource(
				r, r.getIdentifier("bottom_default_shortcut", "drawable", packageName)));

		// Refreshes the grid now that the list holds all the icons.
		this.iconAdapter.notifyDataSetChanged();
	}
	/* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
    	// Only the default button is registered with this listener, and the id check keeps any
    	// other view from ending the activity.
    	if (v.getId() == R.id.sc_app_icon_default) {
    		Intent result = new Intent(this, Launcher.class);
    		// Tells the caller to go back to the default icon; no bitmap is returned on this path.
    		result.putExtra("bundle_sc_default", true);
    		setResult(1, result);
    		finish();
    	} 
    }
    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
    	// Display the changed icon
    	this.previewIcon.setImageBitmap((Bitmap) icons.get(position));
    	Intent result = new Intent(this, Launcher.class);
    	// Bitmap is Parcelable, so the chosen icon travels inside the result intent itself.
    	result.putExtra("bundle_sc_icon", (Parcelable) icons.get(position));
    	// Same result code as the default path; the caller tells the two apart by which extra is
    	// set.
    	setResult(1, result);
    	finish();
    }
}
