/*
 * Gives tool window factories a common base holding the name used for the initial default tab.
 */
package com.raldevo.intellij.toolwindow;

import com.intellij.openapi.wm.ToolWindowFactory;

public abstract class AbstractToolWindowFactory implements ToolWindowFactory {

    protected static final String DEFAULT_TAB_NAME = "Default";

    public AbstractToolWindowFactory() {
        super();
    }
}
