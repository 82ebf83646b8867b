// Stand-in for the IntelliJ Platform: one user change of a menu or toolbar (add = 1, remove = -1).
package com.intellij.ide.ui.customization;

public class ActionUrl {
    private final Object component;
    private final int actionType;

    public ActionUrl(Object component, int actionType) {
        this.component = component;
        this.actionType = actionType;
    }

    public Object getComponent() { return component; }

    public int getActionType() { return actionType; }
}
