/*
 * Click handler for the rename error dialog's button; it keeps its owning rename listener but
 * takes no action when pressed.
 */
package com.solvelor.balancer.fileexplorer;

import android.content.DialogInterface;

final class RenameErrorListener
implements DialogInterface.OnClickListener
{
    final RenameListener owner;

    RenameErrorListener(RenameListener owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
