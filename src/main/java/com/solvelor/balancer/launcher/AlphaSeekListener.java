/*
 * Turns seek bar progress into the alpha of the preference's background color and pushes the
 * result to its background view.
 */
package com.solvelor.balancer.launcher;

import android.graphics.Color;
import android.widget.SeekBar;

/** 透明度：进度越大越透明 */
final class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
	final CustomizeBackgroundPreference preference;

	AlphaSeekListener(CustomizeBackgroundPreference preference) {
		this.preference = preference;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Keeps the current RGB and sets alpha to 255 minus progress, so progress 0 is opaque and
		// 55 gives alpha 200; progress is expected within 0..255.
		int color = preference.getBackgroundColor();
		preference.alphaProgress = progress;
		preference.setBackgroundColor(Color.argb(255 - progress, Color.red(color), Color.green(color), Color.blue(color)));
		// Reads the color back after setting it, so the view gets the value the preference holds.
		preference.backgroundView.setOverlayColor(preference.getBackgroundColor());
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
