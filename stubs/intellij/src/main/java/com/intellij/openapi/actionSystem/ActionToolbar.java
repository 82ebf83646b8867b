// Stand-in for the IntelliJ Platform: a toolbar showing an action group.
package com.intellij.openapi.actionSystem;

import javax.swing.JComponent;

public interface ActionToolbar {
    JComponent getComponent();

    void setTargetComponent(JComponent component);
}
