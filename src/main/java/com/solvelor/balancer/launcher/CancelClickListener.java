/*
 * Cancel button of the background preference screen: returns RESULT_CANCELED with the intent the
 * screen was launched with, then closes the activity.
 */
package com.solvelor.balancer.launcher;

import android.app.Activity;
import android.view.View;

/** 取消：带回打开时的颜色 */
final class CancelClickListener implements View.OnClickListener {
	final CustomizeBackgroundPreference preference;

	CancelClickListener(CustomizeBackgroundPreference preference) {
		this.preference = preference;
	}

	public final void onClick(View v) {
		preference.setResult(Activity.RESULT_CANCELED, preference.launchIntent);
		preference.finish();
	}
}
