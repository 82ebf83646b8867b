// Stand-in for the IntelliJ Platform: a list cell renderer set up through customize().
package com.intellij.ui;

import java.awt.Component;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public abstract class SimpleListCellRenderer<T> extends JLabel implements ListCellRenderer<T> {
    public abstract void customize(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus);

    @Override
    public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
        setText(null);
        setIcon(null);
        setOpaque(selected);
        setBackground(selected ? list.getSelectionBackground() : list.getBackground());
        setForeground(selected ? list.getSelectionForeground() : list.getForeground());
        customize(list, value, index, selected, hasFocus);
        return this;
    }
}
