// Stand-in for the IntelliJ Platform: a panel choosing a visibility, telling listeners of each change.
package com.intellij.refactoring.ui;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import java.util.ArrayList;
import java.util.List;

public abstract class VisibilityPanelBase<V> extends JPanel {
    private final List<ChangeListener> listeners = new ArrayList<>();

    public abstract V getVisibility();

    public abstract void setVisibility(V visibility);

    public void addListener(ChangeListener listener) { listeners.add(listener); }

    protected void stateChanged(ChangeEvent e) {
        for (ChangeListener listener : listeners) listener.stateChanged(e);
    }
}
