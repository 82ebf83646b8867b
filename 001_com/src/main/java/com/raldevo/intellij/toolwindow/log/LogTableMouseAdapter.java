/*
 * Mouse listener for the log table that starts loading a log body through the tool window on a
 * double click.
 */
package com.raldevo.intellij.toolwindow.log;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LogTableMouseAdapter extends MouseAdapter
{

    private final LogAnalyzerToolWindow toolWindow;


    LogTableMouseAdapter( final LogAnalyzerToolWindow toolWindow )
    {
        this.toolWindow = toolWindow;
    }


    @Override
    public void mouseClicked( final MouseEvent me )
    {
        // Only an exact count of two acts; single and triple clicks do nothing here.
        if( me.getClickCount() == 2 )
        {
            this.toolWindow.loadLogBody();
        }
    }
}
