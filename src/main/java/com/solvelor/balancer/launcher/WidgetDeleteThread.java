/*
 * Thread with a caller-given name that, once started, asks the widget host to delete the id held
 * by the widget info, so that call runs off the thread that starts it.
 */
package com.solvelor.balancer.launcher;

final class WidgetDeleteThread extends Thread {
	
    private final AppWidgetHostRef appWidgetHost;
    private final WidgetInfo widgetInfo;
    final DeleteZone deleteZone;
	
    WidgetDeleteThread(DeleteZone deleteZone, String l, AppWidgetHostRef widgetHost, WidgetInfo widgetInfo) {
        super(l);
        this.deleteZone = deleteZone;
        this.appWidgetHost = widgetHost;
        this.widgetInfo = widgetInfo;
    }

    @Override
	public final void run() {
        appWidgetHost.deleteAppWidgetId(widgetInfo.appWidgetId);
    }
}
