/*
 * Loads the themes on whichever thread runs it, then posts notifyDataSetChanged to the UI thread
 * so the list redraws once loading is done.
 */
package com.solvelor.balancer.launcher;

/** 在后台读主题，读完刷新列表 */
final class ThemeLoader implements Runnable {
	final ThemeChooser chooser;

	ThemeLoader(ThemeChooser chooser) {
		this.chooser = chooser;
	}

	public final void run() {
		ThemeChooser.loadThemes(chooser);
		chooser.runOnUiThread(new Runnable() {
			public void run() {
				chooser.themeAdapter.notifyDataSetChanged();
			}
		});
	}
}
