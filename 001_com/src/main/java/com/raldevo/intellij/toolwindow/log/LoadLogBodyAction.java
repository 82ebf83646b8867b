/*
 * IDE action whose only effect, each time it is invoked, is to call the log analyzer tool window's
 * loadLogBody, the same entry point the table's double-click handler uses.
 */
package com.raldevo.intellij.toolwindow.log;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

class LoadLogBodyAction extends AnAction
{

    private final LogAnalyzerToolWindow toolWindow;


    LoadLogBodyAction( final LogAnalyzerToolWindow toolWindow )
    {
        this.toolWindow = toolWindow;
    }


    @Override
    public void actionPerformed( @NotNull final AnActionEvent e )
    {
        this.toolWindow.loadLogBody();
    }
}
