/*
 * Hosts a panel of three icons and watches drags across it. Taps on the camera and QR icons send
 * intents through the launcher given to setLauncher, and a short toast appears when no activity
 * handles them. The flashlight icon drives a torch by holding the back camera open in torch mode,
 * and the flashOn and camera fields carry that state between its click listener and
 * onDetachedFromWindow. An upward, mostly vertical drag asks the launcher to hide the balancer, at
 * most once per gesture. setLauncher must run before any such tap or swipe, since each uses
 * launcher without a null check.
 */
package com.solvelor.balancer.balancer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvelor.balancer.launcher.Launcher;
import com.solvelor.balancer.launcher.R;

public class BalancerPanel extends RelativeLayout {

	static final String TAG = BalancerPanel.class.getName();

	private Launcher launcher;

	ImageView flashLight;
	private ImageView qrCodeIcon;
	private ImageView cameraIcon;

	Context context;

	public BalancerPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
        // touchSlop is the platform's scaled distance a finger may move before a touch counts as a
        // drag; onTouchEvent ignores smaller moves.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final void setLauncher(Launcher launch) {
        launcher = launch;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The icons are looked up here because their child views exist only once inflation has
        // finished.
        flashLight = (ImageView) findViewById(R.id.flash_light);
        flashLight.setOnClickListener(flashClickListener);

        qrCodeIcon = (ImageView) findViewById(R.id.qr_code_icon);
        qrCodeIcon.setOnClickListener(qrClickListener);

        cameraIcon = (ImageView) findViewById(R.id.camera);
        cameraIcon.setOnClickListener(cameraClickListener);
    }

    private OnClickListener cameraClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            try {
                launcher.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(launcher, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    };

    boolean flashOn;
    Camera camera;
    /**
     * Toggles the torch. Turning it on opens the camera only if none is held, sets torch mode and
     * starts a preview. Turning it off sets flash off, stops the preview and releases the camera,
     * so flashOn and camera always change together.
     */
    private OnClickListener flashClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (flashOn) {
                Parameters params = camera.getParameters();
                params.setFlashMode(Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                camera.stopPreview();
                camera.release();
                camera = null;
                flashOn = false;
            } else {
                if (camera == null) {
                    // another app may hold the camera, or there is no back camera
                    try {
                        camera = Camera.open();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    if (camera == null)
                        return;
                }
                Parameters params = camera.getParameters();
                params.setFlashMode(Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                camera.startPreview();
                flashOn = true;
            }
        }
    };
    
    /** The torch goes off with the launcher: the camera is given back to other apps */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (camera != null) {
            camera.release();
            camera = null;
            flashOn = false;
        }
    }

    private OnClickListener qrClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the ZXing scanner's public scan action in QR mode; when no scanner app handles
            // it, the toast is shown instead.
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
            try {
                launcher.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(launcher, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    };

	private float downX;
	private float downY;
	private int touchSlop;
	private boolean swipeHandled;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event is consumed while the panel is shown, so drags that start here do not reach
		// views behind it.
		boolean ret = true;
		final int action = ev.getAction();
		if (!isShown()) {
			Log.d(TAG, "onTouchEvent mBalancerPanel invisible");
			ret = super.onTouchEvent(ev);
		} else {
			// ACTION_MASK strips the pointer index, so multi-touch variants of an action match the
			// plain cases.
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				final float x = ev.getX();
				final float y = ev.getY();
				downX = x;
				downY = y;
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				final float x = ev.getX();
				final float y = ev.getY();
				// Distances are truncated to int and the test below uses integer division: dx 10
				// with dy 25 gives 2 and counts as a swipe, while dx 10 with dy 19 gives 1 and
				// does not.
				final int dx = (int) Math.abs(x - downX);
				final int dy = (int) Math.abs(y - downY);
				final int slop = touchSlop;
				if (dx > slop || dy > slop) {
					float dyy = y - downY;
					// a mostly vertical drag counts as a swipe; dx == 0 is checked apart to avoid dividing by zero
					if (dx == 0 && dy > 40 || dx != 0 && dy / dx >= 2) {
						// swipeHandled stops one gesture from acting more than once as further
						// MOVE events arrive; UP or CANCEL clears it.
						if (!swipeHandled) {
							swipeHandled = true;
							// Only an upward drag (negative y change) hides the balancer; a
							// downward drag still sets swipeHandled, so the rest of that gesture
							// is ignored.
							if (dyy < 0) {
								launcher.showBalancer(false);
							}
						}
					}
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				swipeHandled = false;
				break;

			case MotionEvent.ACTION_POINTER_UP:
				break;
			}
		}
		return ret;
	}
}
