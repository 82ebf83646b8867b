// Stand-in for the IntelliJ Platform: an action shown as a button in a toolbar decorator.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnAction;

import javax.swing.Icon;

public abstract class AnActionButton extends AnAction {
    protected AnActionButton(String text, String description, Icon icon) { super(text, description, icon); }

    public boolean isDumbAware() { return false; }

    public void updateButton(com.intellij.openapi.actionSystem.AnActionEvent e) {}

    @Override
    public void update(com.intellij.openapi.actionSystem.AnActionEvent e) { updateButton(e); }
}
