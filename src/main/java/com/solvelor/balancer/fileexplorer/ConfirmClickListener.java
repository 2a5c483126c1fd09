package com.solvelor.balancer.fileexplorer;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener
{
    ConfirmClickListener(FileExplorer fileexplorer)
    {
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
