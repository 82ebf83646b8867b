// Stand-in for the IntelliJ Platform: a tool window.
package com.intellij.openapi.wm;

import com.intellij.openapi.util.Key;

public interface ToolWindow {
    Key<Boolean> SHOW_CONTENT_ICON = Key.create("ToolWindow.showContentIcon");

    void activate(Runnable runnable);

    String getId();

    com.intellij.ui.content.ContentManager getContentManager();

    void show(Runnable runnable);

    void show();

    boolean isAvailable();
}
