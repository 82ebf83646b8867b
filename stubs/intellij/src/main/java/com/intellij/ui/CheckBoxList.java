// Stand-in for the IntelliJ Platform: a list of check boxes, one per item.
package com.intellij.ui;

import com.intellij.ui.components.JBList;
import com.intellij.util.Function;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;

public class CheckBoxList<T> extends JBList<JCheckBox> {
    private final DefaultListModel<JCheckBox> model = new DefaultListModel<>();
    private final List<T> items = new ArrayList<>();

    public CheckBoxList() {
        setModel(model);
        setCellRenderer((list, checkBox, index, selected, focused) -> checkBox);
        // Any click on a row flips that row's box in this stub, and no key toggles it, whereas the
        // platform list also toggles the selected item with Space.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = locationToIndex(e.getPoint());
                if (index >= 0) {
                    JCheckBox checkBox = model.get(index);
                    checkBox.setSelected(!checkBox.isSelected());
                    repaint();
                }
            }
        });
    }

    public void setItems(List<T> items, Function<T, String> toString) {
        model.clear();
        this.items.clear();
        for (T item : items) {
            this.items.add(item);
            model.addElement(new JCheckBox(toString.fun(item)));
        }
    }

    public int getItemsCount() { return items.size(); }

    public T getItemAt(int index) { return items.get(index); }

    public boolean isItemSelected(int index) { return model.get(index).isSelected(); }

    public void setItemSelected(T item, boolean selected) {
        int index = items.indexOf(item);
        if (index >= 0) model.get(index).setSelected(selected);
    }
}
