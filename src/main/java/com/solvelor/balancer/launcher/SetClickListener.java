/*
 * Puts the preference's chosen background colour into its launch intent under "Button_appgrid_bg",
 * sets that intent as the activity result and closes the screen.
 */
package com.solvelor.balancer.launcher;

import android.app.Activity;
import android.view.View;

/** 设置：带回选好的颜色，由设置界面存下 */
final class SetClickListener implements View.OnClickListener {
	final CustomizeBackgroundPreference preference;

	SetClickListener(CustomizeBackgroundPreference preference) {
		this.preference = preference;
	}

	public final void onClick(View v) {
		preference.launchIntent.putExtra("Button_appgrid_bg", preference.getBackgroundColor());
		preference.setResult(Activity.RESULT_CANCELED, preference.launchIntent);
		preference.finish();
	}
}
