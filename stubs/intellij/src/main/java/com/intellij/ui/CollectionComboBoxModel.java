// Stand-in for the IntelliJ Platform: a combo box model over a list of items.
package com.intellij.ui;

import java.util.List;
import javax.swing.DefaultComboBoxModel;

public class CollectionComboBoxModel<T> extends DefaultComboBoxModel<T> {
    public CollectionComboBoxModel(List<T> items) {
        for (T item : items) addElement(item);
    }

    public java.util.List<T> getItems() {
        java.util.List<T> items = new java.util.ArrayList<>();
        for (int i = 0; i < getSize(); i++) items.add(getElementAt(i));
        return items;
    }
}
