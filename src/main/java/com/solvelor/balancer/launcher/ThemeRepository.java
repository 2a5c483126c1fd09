/*
 * Holds only a reference to its ThemeChooser and no other state.
 */
package com.solvelor.balancer.launcher;

/** 主题界面的主题库 */
final class ThemeRepository {
	final ThemeChooser chooser;

	ThemeRepository(ThemeChooser chooser) {
		this.chooser = chooser;
	}
}
