// Stand-in for the IntelliJ Platform: makes popups.
package com.intellij.openapi.ui.popup;

import java.util.List;

public class JBPopupFactory {
    private static final JBPopupFactory INSTANCE = new JBPopupFactory();

    public static JBPopupFactory getInstance() { return INSTANCE; }

    public enum ActionSelectionAid { SPEEDSEARCH }

    // The host shows no popup: the list popup is never visible and nothing is chosen.
    public ListPopup createActionGroupPopup(String title, com.intellij.openapi.actionSystem.ActionGroup actionGroup,
            com.intellij.openapi.actionSystem.DataContext dataContext, ActionSelectionAid aid, boolean showDisabledActions) {
        // Every argument is ignored, so the popup holds none of the group's actions and its
        // content is an empty panel.
        return new ListPopup() {
            @Override public javax.swing.JComponent getContent() { return new javax.swing.JPanel(); }
            @Override public void show(com.intellij.ui.awt.RelativePoint point) {}
            @Override public void showInFocusCenter() {}
            @Override public void showUnderneathOf(java.awt.Component component) {}
            @Override public boolean isVisible() { return false; }
            @Override public void cancel() {}
            @Override public void closeOk(java.awt.event.InputEvent event) {}
            @Override public void addListener(JBPopupListener listener) {}
            @Override public void removeListener(JBPopupListener listener) {}
        };
    }

    public <T> PopupChooserBuilder<T> createPopupChooserBuilder(List<? extends T> items) { return new PopupChooserBuilder<>(items); }
}
