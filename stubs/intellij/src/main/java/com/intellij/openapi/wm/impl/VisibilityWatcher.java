// Stand-in for the IntelliJ Platform: calls back when a component is shown or hidden.
package com.intellij.openapi.wm.impl;

import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

public abstract class VisibilityWatcher implements HierarchyListener {
    public abstract void visibilityChanged();

    public void install(Component component) { component.addHierarchyListener(this); }

    public void deinstall(Component component) { component.removeHierarchyListener(this); }

    @Override public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) visibilityChanged();
    }
}
