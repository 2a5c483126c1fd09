/*
 * Activity that edits the app grid background colour, passing one shared colour value between its
 * pickers and its preview. It reads the starting colour from the launch intent, wires the ring
 * picker, the grey-scale bar and the preview view to itself, and sets the seek bar from the
 * colour's alpha. Back ends it with RESULT_CANCELED and the launch intent as the result data.
 */
package com.solvelor.balancer.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

public class CustomizeBackgroundPreference extends Activity
{
	private String logTag = "BLauncher.CustomizeBackgroundPreference";
	int alphaProgress;

	CustomizeBackgroundView backgroundView;
	SeekBar alphaSeekBar;
	Intent launchIntent;
	/**
	 * Current ARGB colour; the pickers read its alpha and write new colours here, and the preview
	 * view writes its overlay colour back on every draw.
	 */
	int backgroundColor;
	
	private ImageView shapePreview;
	
	private Button cancelButton;
	private Button setButton;
	private Button resetButton;
	
	public final int getBackgroundColor() {
		return backgroundColor;
	}

	public final void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	private ColorPickerView colorPicker;
	private ColorPickerViewRect colorPickerRect;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		com.common.tracking.ActivityTracker.onActivityCreate(this);
		
		setContentView(R.layout.customize_appgrid_bg);
		setTitle(getResources().getString(R.string.customize_appgrid_background));
		
		launchIntent = getIntent();
		// 0xFD000000 is the same default the settings screen uses, so a missing extra gives the
		// same colour as an unset preference.
		backgroundColor = launchIntent.getIntExtra("Button_appgrid_bg", 0xFD000000);
		
		shapePreview = (ImageView) findViewById(R.id.customize_appgrid_image_shape);
		backgroundView = (CustomizeBackgroundView) findViewById(R.id.customize_appgrid_image);
		// attach must come before setOverlayColor because the preview's onDraw uses both the host
		// activity and this preference.
		backgroundView.attach(this, this);
		backgroundView.setOverlayColor(backgroundColor);
		shapePreview.setImageBitmap(CustomizeBackgroundView.getOverlayBitmap());
		backgroundView.setImageBitmap(CustomizeBackgroundView.getOverlayBitmap());
		
		colorPicker = (ColorPickerView) findViewById(R.id.colorpicker);
		colorPicker.setPreference(this);
		colorPicker.setBackgroundView(backgroundView);
		
		colorPickerRect = (ColorPickerViewRect) findViewById(R.id.colorpickerrect);
		colorPickerRect.setPreference(this);
		colorPickerRect.setBackgroundView(backgroundView);
		
		alphaSeekBar = (SeekBar) findViewById(R.id.seekbar);
		// The seek bar runs inverted against alpha: alpha 0xFD (253) gives progress 2, and full
		// opacity gives 0.
		alphaProgress = 255 - Color.alpha(backgroundColor);
		alphaSeekBar.setProgress(alphaProgress);
		alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekListener(this));
		
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		setButton = (Button) findViewById(R.id.set_btn);
		resetButton = (Button) findViewById(R.id.reset_btn);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		setButton.setOnClickListener(new SetClickListener(this));
		resetButton.setOnClickListener(new ResetClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		setResult (RESULT_CANCELED, launchIntent);
		finish();
		return true;
	}
}
