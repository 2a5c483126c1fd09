/*
 * Custom layout that shows the current time, the date and an AM/PM marker, all redrawn by
 * updateDisplay. Attaching to a window registers a TimeReceiver for tick, time-change and
 * time-zone-change broadcasts, and each broadcast calls updateDisplay; detaching unregisters it.
 * The 12-hour choice is read from private shared preferences at construction and written back by
 * setIs12Hour. Day and month names sit in static arrays shared by every instance until
 * clearNameCache drops them.
 */
package com.solvelor.balancer.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvelor.balancer.launcher.DragObject;
import com.solvelor.balancer.launcher.R;

import java.util.Calendar;

public class ClockView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, DragObject {
	private TextView timeView;
	private TextView dateView;
	private TextView ampmView;
	
	private Typeface typeface;
	private boolean is12Hour = false;
	/**
	 * One receiver per view, so the same object can be registered on attach and unregistered on
	 * detach.
	 */
	private final BroadcastReceiver timeReceiver = new TimeReceiver(this);

	/**
	 * Loaded from resources by the first updateDisplay after a clear, so the names stay as first
	 * loaded until clearNameCache is called.
	 */
	private static CharSequence[] weekNames;
	private static CharSequence[] monthNames;
	
	/**
	 * The style argument is dropped, and construction goes exactly as in the two-argument form.
	 */
	public ClockView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	public ClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public static void clearNameCache() {
		weekNames = null;
		monthNames = null;
	}
	
	/**
	 * This must run after onFinishInflate has found the three text views, or they are null. Both
	 * name arrays load together, but only weekNames is checked for null.
	 */
	final void updateDisplay() {
		if (weekNames == null) {
			Context context = getContext();
			weekNames = context.getResources().getTextArray(R.array.weeks);
			monthNames = context.getResources().getTextArray(R.array.months);
		}
		
		Calendar cal = Calendar.getInstance();
		
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int week = cal.get(Calendar.DAY_OF_WEEK);
		int minute = cal.get(Calendar.MINUTE);
		int hour;
		
		if (is12Hour) {
			// Calendar.HOUR runs 0 to 11, so noon and midnight read 0 and are shown as 12. For
			// example, 13:05 gives HOUR 1 and displays 01:05 with the PM text.
			hour = cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR);
			ampmView.setVisibility(View.VISIBLE);
		}else {
			hour = cal.get(Calendar.HOUR_OF_DAY);
			ampmView.setVisibility(View.GONE);
		}
		
		String sHours = String.valueOf(hour);
		// Hours and minutes are zero-padded to two digits, so 9:07 becomes 09:07. The hour is 1 to
		// 12 in 12-hour mode and 0 to 23 in 24-hour mode.
		if (hour < 10) {
			sHours = "0" + hour;
		}
		
		String sMinutes = String.valueOf(minute);
		if (minute < 10) {
			sMinutes = "0" + minute;
		}
		
		// DAY_OF_WEEK runs 1 to 7, hence the minus one, while MONTH is already 0-based. So weeks
		// needs at least seven entries and months at least twelve.
		String weekName = weekNames[week -1].toString();
		String monthName = monthNames[month].toString();
		// getString fills in the weekday name, month name and day of month. Its result then goes
		// through String.format again with no arguments.
		String date  = String.format(getContext().getString(R.string.clock_date, weekName, monthName, day));
		
		String time = sHours + ":" + sMinutes;

		timeView.setTypeface(typeface);
		timeView.setText(time);
		
		ampmView.setTypeface(typeface);
		// The AM/PM text is set even in 24-hour mode, where the view is hidden.
		if (cal.get(Calendar.AM_PM) == Calendar.AM) {
			ampmView.setText(getContext().getString(R.string.am));
		} else {
			ampmView.setText(getContext().getString(R.string.pm));
		}
		dateView.setText(date);
	}
	
	@Override
	public final void onDropCompleted(View v, boolean success) {
	}
	
	/**
	 * The preferences file and the key share one name. With nothing saved the clock defaults to
	 * 24-hour, and the font is loaded from assets once per instance.
	 */
	private void init(Context context) {
		setFocusableInTouchMode(true);
		//set format
		SharedPreferences sp = context.getSharedPreferences("SETTING_TIME_FORMAT_12HOURS", Context.MODE_PRIVATE);
		is12Hour = sp.getBoolean("SETTING_TIME_FORMAT_12HOURS", false);
		
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/clockopia.ttf");
	}
	
	public final void setIs12Hour(boolean is12Hour) {
		this.is12Hour = is12Hour;
		SharedPreferences sp = getContext().getSharedPreferences("SETTING_TIME_FORMAT_12HOURS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("SETTING_TIME_FORMAT_12HOURS", this.is12Hour);
		// commit writes synchronously before the display is redrawn in the new format.
		editor.commit();
		updateDisplay();
	}
	
	public final boolean getIs12Hour() {
		return is12Hour;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		//filter: registered on each attach, since a detach unregisters it
		IntentFilter filter = new IntentFilter();
	    filter.addAction(Intent.ACTION_TIME_TICK);
	    filter.addAction(Intent.ACTION_TIME_CHANGED);
	    filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
	    getContext().registerReceiver(timeReceiver, filter);
		// Redraws at once rather than waiting for the first tick broadcast, which only arrives
		// each minute.
		updateDisplay();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException. It is
		// caught and printed, so a detach without a matching attach does not crash.
		try {
			getContext().unregisterReceiver(timeReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onFinishInflate() {
		timeView = (TextView) findViewById(R.id.time);
		dateView = (TextView) findViewById(R.id.date);
		ampmView =(TextView) findViewById(R.id.ampm);
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
