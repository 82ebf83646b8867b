// Stand-in for the IntelliJ Platform: a popup window.
package com.intellij.openapi.ui.popup;

import com.intellij.ui.awt.RelativePoint;

import java.awt.Component;
import java.awt.event.InputEvent;

public interface JBPopup {
    void show(RelativePoint point);

    void showInFocusCenter();

    default void showCenteredInCurrentWindow(com.intellij.openapi.project.Project project) { showInFocusCenter(); }

    /**
     * Falls back to focus-center here, while IntelliJ places the popup near the editor caret.
     */
    default void showInBestPositionFor(com.intellij.openapi.editor.Editor editor) { showInFocusCenter(); }

    void showUnderneathOf(Component component);

    boolean isVisible();

    void cancel();

    void closeOk(InputEvent event);

    void addListener(JBPopupListener listener);

    void removeListener(JBPopupListener listener);
}
