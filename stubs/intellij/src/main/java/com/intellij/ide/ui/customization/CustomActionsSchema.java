// Stand-in for the IntelliJ Platform: the user's menu and toolbar changes.
package com.intellij.ide.ui.customization;

import java.util.ArrayList;
import java.util.List;

public class CustomActionsSchema {
    private static final CustomActionsSchema INSTANCE = new CustomActionsSchema();
    private final List<ActionUrl> actions = new ArrayList<>();

    public static CustomActionsSchema getInstance() { return INSTANCE; }

    public List<ActionUrl> getActions() { return actions; }

    public void addAction(ActionUrl url) { actions.add(url); }

    public void copyFrom(CustomActionsSchema other) {
        actions.clear();
        actions.addAll(other.actions);
    }
}
