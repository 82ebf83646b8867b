// Stand-in for the IntelliJ Platform: a toolbar action shown as a combo box that opens a popup group.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;

import javax.swing.JComponent;

public abstract class ComboBoxAction extends AnAction {
    protected abstract DefaultActionGroup createPopupActionGroup(JComponent button);

    @Override
    public void actionPerformed(AnActionEvent e) {}
}
