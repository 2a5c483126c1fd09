/*
 * Restores the background preference to 0xFD000000, updating the stored color, the preview overlay
 * and the alpha seek bar together.
 */
package com.solvelor.balancer.launcher;

import android.graphics.Color;
import android.view.View;

/** 恢复默认颜色0xFD000000 */
final class ResetClickListener implements View.OnClickListener {
	final CustomizeBackgroundPreference preference;

	ResetClickListener(CustomizeBackgroundPreference preference) {
		this.preference = preference;
	}

	public final void onClick(View v) {
		preference.setBackgroundColor(0xFD000000);
		preference.backgroundView.setOverlayColor(0xFD000000);
		// The seek bar holds the inverted alpha: 255 minus Color.alpha (0xFD, 253) gives progress
		// 2.
		preference.alphaSeekBar.setProgress(255 - Color.alpha(0xFD000000));
	}
}
