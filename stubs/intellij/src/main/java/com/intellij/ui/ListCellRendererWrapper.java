// Stand-in for the IntelliJ Platform: a list cell renderer set up by a customize() callback.
package com.intellij.ui;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import java.awt.Component;

public abstract class ListCellRendererWrapper<T> implements ListCellRenderer<T> {
    private final DefaultListCellRenderer delegate = new DefaultListCellRenderer();
    private String text;

    public abstract void customize(JList list, T value, int index, boolean selected, boolean hasFocus);

    public final void setText(String text) { this.text = text; }

    @Override
    public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
        text = value == null ? "" : value.toString();
        customize(list, value, index, selected, hasFocus);
        return delegate.getListCellRendererComponent(list, text, index, selected, hasFocus);
    }
}
