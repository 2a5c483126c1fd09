package com.solvelor.balancer.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * A {@link android.widget.EditText} that notifies its folder when the back key is pressed,
 * before the event is passed on.
 */
public class FolderEditText extends EditText{
    /**
     * Set through setFolder before any back key reaches this view, since onKeyPreIme calls into it
     * without a null check.
     */
    private Folder folder;

    public FolderEditText(final Context context) {
        super(context);
    }

    public FolderEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the folder for the edit text
     */
    public final void setFolder(final Folder f) {
        this.folder = f;
    }

    @Override
    public boolean onKeyPreIme(int code ,final KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The folder hears about the back key first, but the event is not consumed here.
            folder.onBackKeyPressed();
        }
        // The result always comes from the default pre-IME handling, so the key still goes on to
        // the IME and the view.
        return super.onKeyPreIme(code, event);
    }
}
