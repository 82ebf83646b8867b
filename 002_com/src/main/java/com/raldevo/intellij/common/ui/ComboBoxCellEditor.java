/*
 * Edits a table cell with a ComboBox whose renderer is set once in the constructor and whose items
 * are reloaded from the subclass each time editing starts. getTableCellEditorComponent refills the
 * list, selects the cell's current value and then re-attaches the delegate listener.
 * stopCellEditing detaches that listener while the base class stops editing. Keeping the delegate
 * detached during these steps stops selection changes made by the code from being handled like
 * user edits.
 */
package com.raldevo.intellij.common.ui;

import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.Comparing;
import com.intellij.ui.ColoredListCellRenderer;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Specialized cell editor that allows combo box to be displayed normally when not editing and displayed as combo box
 * when editing.
 * @param <T> type
 */
public abstract class ComboBoxCellEditor<T> extends DefaultCellEditor {

  /**
   * getListCellRenderer runs here, before any subclass constructor body has run; a null result
   * leaves the combo box's default renderer in place.
   */
  public ComboBoxCellEditor() {
    super(new ComboBox());
    final Component component = getComponent();
    if (component instanceof ComboBox) {
      final ComboBox comboBox = (ComboBox)component;
      final ColoredListCellRenderer listCellRenderer = getListCellRenderer();
      if (listCellRenderer != null) {
        comboBox.setRenderer(listCellRenderer);
      }
    }
  }

  @Nullable
  protected abstract ColoredListCellRenderer getListCellRenderer();

  @NotNull
  protected abstract List<T> getComboBoxItems();

  /**
   * Always false, so every editing session ends with a non-editable combo box.
   */
  private boolean isComboBoxEditable() {
    return false;
  }

    @Override
  public boolean stopCellEditing() {
    ComboBox comboBox = (ComboBox)editorComponent;
    comboBox.removeActionListener(delegate);
    final boolean result = super.stopCellEditing();
    comboBox.addActionListener(delegate);
    return result;
  }

    @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    final T currentValue = (T)value;
    final ComboBox comboBox = (ComboBox)super.getTableCellEditorComponent(table, value, isSelected, row, column);
    comboBox.removeActionListener(delegate);
    comboBox.setBorder(null);
    comboBox.removeAllItems();
    final List<T> items = getComboBoxItems();
    int selected = -1;
    // If several items equal the value, the last one wins: items [A, B, A] with value A give
    // selected 2.
    for (int i = 0; i < items.size(); i++) {
      final T item = items.get(i);
      comboBox.addItem(item);
      if (Comparing.equal(item, currentValue)) {
        selected = i;
      }
    }
    // A non-editable JComboBox only selects items already in its list, so it is made editable
    // briefly to show a value that is not among the items.
    if (selected == -1) {
      // this is a custom value
      comboBox.setEditable(true);
      comboBox.setSelectedItem(currentValue);
      comboBox.setEditable(false);
    }
    else {
      comboBox.setSelectedIndex(selected);
    }

    comboBox.setEditable(isComboBoxEditable());
    comboBox.addActionListener(delegate);
    return comboBox;
  }

}
