package com.solvelor.balancer.launcher;

/** Represents a folder containing shortcuts or apps. */
class FolderInfo extends ItemInfo {

    boolean opened;

    CharSequence title;

}
