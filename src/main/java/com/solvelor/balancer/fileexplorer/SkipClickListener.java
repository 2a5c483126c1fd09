/*
 * Click handler that takes no action when a dialog button is pressed; its constructor ignores the
 * explorer argument.
 */
package com.solvelor.balancer.fileexplorer;

import android.content.DialogInterface;

class SkipClickListener implements DialogInterface.OnClickListener
{
    SkipClickListener(FileExplorer fileexplorer)
    {
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
