// Stand-in for the IntelliJ Platform: a group of actions.
package com.intellij.openapi.actionSystem;

public abstract class ActionGroup extends AnAction {
    protected ActionGroup() {}

    protected ActionGroup(String shortName, boolean popup) { super(shortName); }

    public abstract AnAction[] getChildren(AnActionEvent e);

    @Override public void actionPerformed(AnActionEvent e) {}
}
