package com.raldevo.intellij.common.ui;

import com.intellij.ui.components.JBList;
import com.intellij.util.Function;
import com.intellij.util.ui.ThreeStateCheckBox;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

/**
 * List of three-state check boxes, one per item. A click moves a row from selected to not selected
 * to don't care and back to selected.
 */
public class ThreeStateCheckBoxList<T> extends JBList<ThreeStateCheckBox> {
    private final DefaultListModel<ThreeStateCheckBox> checkBoxes = new DefaultListModel<>();
    private final List<T> items = new ArrayList<>();

    public ThreeStateCheckBoxList() {
        setModel(checkBoxes);
        setCellRenderer((list, checkBox, index, isSelected, hasFocus) -> adjustRendering(checkBox, checkBox, index, isSelected, hasFocus));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = locationToIndex(e.getPoint());
                if (index >= 0 && isEnabled()) {
                    ThreeStateCheckBox checkBox = checkBoxes.get(index);
                    ThreeStateCheckBox.State[] states = ThreeStateCheckBox.State.values();
                    checkBox.setState(states[(checkBox.getState().ordinal() + 1) % states.length]);
                    repaint();
                }
            }
        });
    }

    public void setItems(List<T> items, Function<T, String> toString) {
        checkBoxes.clear();
        this.items.clear();
        for (T item : items) {
            this.items.add(item);
            ThreeStateCheckBox checkBox = new ThreeStateCheckBox(toString.fun(item));
            checkBox.setState(ThreeStateCheckBox.State.DONT_CARE);
            checkBoxes.addElement(checkBox);
        }
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItemAt(int index) {
        return items.get(index);
    }

    /** The item whose check box this is, or null for a check box not in this list. */
    @Nullable
    public T getItemAt(ThreeStateCheckBox checkBox) {
        int index = checkBoxes.indexOf(checkBox);
        return index >= 0 ? items.get(index) : null;
    }

    public ThreeStateCheckBox.State getItemState(int index) {
        return checkBoxes.get(index).getState();
    }

    public void setItemState(T item, ThreeStateCheckBox.State state) {
        int index = items.indexOf(item);
        if (index >= 0) {
            checkBoxes.get(index).setState(state);
        }
    }

    /** Text shown at the right of the row at index; none by default. */
    @Nullable
    protected String getSecondaryText(int index) {
        return null;
    }

    /** The component that paints the row; the check box itself by default. */
    protected JComponent adjustRendering(JComponent rootComponent, ThreeStateCheckBox checkBox, int index, boolean isSelected, boolean hasFocus) {
        checkBox.setForeground(getForeground(isSelected));
        checkBox.setBackground(getBackground(isSelected));
        return rootComponent;
    }

    protected Color getForeground(boolean isSelected) {
        return isSelected ? getSelectionForeground() : getForeground();
    }

    protected Color getBackground(boolean isSelected) {
        return isSelected ? getSelectionBackground() : getBackground();
    }
}
