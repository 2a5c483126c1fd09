package com.solvelor.balancer.fileexplorer;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener
{
    OkClickListener(FileExplorer fileexplorer)
    {
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
