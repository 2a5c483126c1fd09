/*
 * Holds the column names, item-type codes and content URIs for the launcher's settings provider.
 * Every URI uses the authority com.solvelor.balancer.launcher.settings, with one path per table:
 * favorites, app_category, category and shortcut. Nothing here keeps state. Two nested classes
 * build per-row URIs from a row id and a notify flag.
 */
package com.solvelor.balancer.launcher;

import android.net.Uri;
import android.provider.BaseColumns;

public class LauncherSettings  {
    /**
     * Favorites inherits TITLE, INTENT, ITEM_TYPE, the icon columns and the BaseColumns _ID
     * through BaseLauncherColumns. Its item-type codes 2 to 5 and 1000 to 1002 sit beside the 0
     * and 1 defined there without overlapping.
     */
    public static final class Favorites implements BaseLauncherColumns {
        public static final int ITEM_TYPE_CUSTOMIZE_FAKEWIDGET = 5;
        static final int CONTAINER_DESKTOP = -100;
        static final String CONTAINER = "container";
        static final String SCREEN = "screen";
        static final String CELLX = "cellX";
        static final String CELLY = "cellY";
        static final String SPANX = "spanX";
        static final String SPANY = "spanY";
        static final String URI = "uri";
        static final String APPWIDGET_ID = "appWidgetId";
        static final int ITEM_TYPE_LIVE_FOLDER = 3;
        static final int ITEM_TYPE_USER_FOLDER = 2;
        static final int ITEM_TYPE_APPWIDGET = 4;
        static final int ITEM_TYPE_WIDGET_CLOCK = 1000;
        static final int ITEM_TYPE_WIDGET_SEARCH = 1001;
        static final int ITEM_TYPE_WIDGET_PHOTO_FRAME = 1002;
        @Deprecated
        static final String IS_SHORTCUT = "isShortcut";
        /**
         * The notify flag is part of the URI text, so the notifying and non-notifying favorites
         * URIs differ only in that query parameter and compare unequal.
         */
        static final Uri CONTENT_URI = Uri.parse("content://"
                + "com.solvelor.balancer.launcher.settings" + "/favorites?notify=true");
        /**
         * Holds the same string as APPCATEGORY.APPCATEGORY_CONTENT_URI, built as a separate
         * object.
         */
        static final Uri CONTENT_APP_CATEGORY = Uri.parse("content://"
                + "com.solvelor.balancer.launcher.settings" + "/app_category");
        static final Uri CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://"
                + "com.solvelor.balancer.launcher.settings" + "/favorites?notify=false");
        static final String DISPLAY_MODE = "displayMode";

        static Uri getContentUri(long id, boolean notify) {
            return Uri.parse("content://" + "com.solvelor.balancer.launcher.settings"
                    + "/favorites/" + id + "?" + "notify=" + notify);
        }

    }

    static final class APPCATEGORY {
        /**
         * The column is spelled category_mid here, while CATEGORY.CATEGORY_ID is category_id.
         */
        static final String CATEGORY_ID = "category_mid";
        static final String INTENT = "intent";
        static final Uri APPCATEGORY_CONTENT_URI = Uri.parse("content://"
                + "com.solvelor.balancer.launcher.settings" + "/app_category");

        static Uri getContentUri(long id, boolean notify) {
            return Uri.parse(APPCATEGORY_CONTENT_URI + "/" + id + "?" + "notify=" + notify);
        }
    }

    static final class CATEGORY {
        static final String CATEGORY_ID = "category_id";
        static final String NAME = "name";
        static final String POSITION = "position";
        static final Uri CATEGORY_CONTENT_URI = Uri.parse("content://"
                + "com.solvelor.balancer.launcher.settings" + "/category");
    }

    static final class SHORTCUT {
        static final String POSITION = "position";
        static final String ICONPATH = "iconpath";
        static final String INTENT = "intent";
        /**
         * Only a non-notifying URI is defined for the shortcut table.
         */
        static final Uri SHORTCUT_CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://"
                + "com.solvelor.balancer.launcher.settings" + "/shortcut?notify=false");
    }

    /**
     * BaseColumns adds the standard _ID and _COUNT column names to these shared columns.
     */
    public static interface BaseLauncherColumns extends BaseColumns {
        public static final String TITLE = "title";
        public static final String INTENT = "intent";
        public static final String ITEM_TYPE = "itemType";

        public static final String ICON_TYPE = "iconType";
        public static final String ICON = "icon";
        public static final String ICON_PACKAGE = "iconPackage";
        public static final String ICON_RESOURCE = "iconResource";

        public static final int ITEM_TYPE_APPLICATION = 0;
        public static final int ITEM_TYPE_SHORTCUT = 1;

        /**
         * The icon-type codes 0 and 1 are a separate value space from the item-type codes, which
         * also start at 0.
         */
        public static final int ICON_TYPE_RESOURCE = 0;
        public static final int ICON_TYPE_BITMAP = 1;
    }
}
