// Stand-in for the IntelliJ Platform: a combo box.
package com.intellij.openapi.ui;

import javax.swing.JComboBox;

public class ComboBox<E> extends JComboBox<E> {
    public ComboBox() {}

    public ComboBox(E[] items) { super(items); }

    public ComboBox(javax.swing.ComboBoxModel<E> model) { super(model); }

    public void setMinimumAndPreferredWidth(int width) {
        setMinimumSize(new java.awt.Dimension(width, getMinimumSize().height));
        setPreferredSize(new java.awt.Dimension(width, getPreferredSize().height));
    }

    @SuppressWarnings("unchecked")
    public E getItem() { return (E) getSelectedItem(); }

    public void setItem(E item) { setSelectedItem(item); }
}
