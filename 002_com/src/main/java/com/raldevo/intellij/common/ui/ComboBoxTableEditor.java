/*
 * A JLabel that serves as both renderer and editor for a table cell. It shows the value through
 * the subclass's list renderer, with a down arrow. When editing starts, it opens a popup chooser
 * of getValues() beneath the cell. Choosing an item stores it in value and notifies the registered
 * CellEditorListeners, which can then read it through getCellEditorValue. Closing the editor, by
 * stop or cancel, also hides the popup.
 */
package com.raldevo.intellij.common.ui;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.components.JBList;
import com.intellij.util.Function;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.lang.ref.WeakReference;
import java.util.EventObject;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generic combo box editor
 *
 */
public abstract class ComboBoxTableEditor<T> extends JLabel implements JBPopupListener, TableCellEditor, TableCellRenderer {

    /**
     * Weak reference to the popup that is currently open; hidePopup clears it.
     */
    private WeakReference<JBPopup> popupRef;
    /**
     * Created lazily once, then reused for every stop and cancel notification; its source is this
     * editor.
     */
    private ChangeEvent changeEvent = null;
    /**
     * Item chosen most recently in the popup. It is changed only by a choice, so it stays after a
     * cancel.
     */
    private T value;
    private EventListenerList myListenerList = new EventListenerList();

    public ComboBoxTableEditor() {
        setFont(UIUtil.getButtonFont());
        // Empty border: 0 pixels top and bottom, 5 pixels left and right, scaled by JBUI.
        setBorder(JBUI.Borders.empty( 0, 5));
    }

    /**
     * Supplies the choices for the popup that is opened for the given cell.
     */
    public abstract List<T> getValues(@NotNull JTable table, @Nullable T value, int row, int column);

    protected abstract ListCellRenderer<T> getListCellRenderer();

    /**
     * Null by default. A subclass can return a naming function so that typing in the popup filters
     * items by that name.
     */
    @Nullable
    protected Function<? super T,String> getNamerForFiltering() {
        return null;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The arrow is drawn only when there is text, so an empty cell shows no arrow.
        if (!StringUtil.isEmpty(getText())) {
            final Rectangle b = getBounds();
            final Insets i = getInsets();

            // The arrow is right-aligned inside the insets and centred vertically. For example,
            // with a 100x20 cell, zero insets and a 16x16 icon, it is drawn at x=84, y=2.
            final int xShift = b.width - i.right - AllIcons.General.ArrowDown.getIconWidth();
            final int yShift = i.top + (b.height - i.top - i.bottom - AllIcons.General.ArrowDown.getIconHeight()) / 2;
            AllIcons.General.ArrowDown.paintIcon(this, g, xShift, yShift);
        }
    }

    protected void customizeComponent(T value, JTable table, boolean isSelected) {
        setOpaque(true);
        ListCellRenderer<T> cellRenderer = getListCellRenderer();
        // The value is rendered through a new list at index 0, and only the text and icon of a
        // SimpleColoredComponent are copied. With any other component, the label keeps its earlier
        // text and icon.
        Component renderedComponent = cellRenderer.getListCellRendererComponent(
                new JBList(),
                value,
                0,
                isSelected,
                true);
        if (renderedComponent instanceof SimpleColoredComponent) {
            final SimpleColoredComponent c = (SimpleColoredComponent) renderedComponent;
            setText(c.getCharSequence(false).toString());
            this.setIcon(c.getIcon());
        }
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
        // Unchecked cast: the cell values in this column must be of type T.
        customizeComponent((T) value, table, isSelected);
        return this;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The editor always paints with selection colours. invokeLater defers the popup until
        // after this component has been returned to the table.
        customizeComponent((T) value, table, true);
        SwingUtilities.invokeLater(() -> showPopup(table, this.value, row, column));

        return this;
    }

    private void showPopup(@NotNull JTable table, @Nullable T value, int row, int column) {
        List<T> values = getValues(table, value, row, column);
        // The minimum size is the column width by the row height, so the popup is never narrower
        // than the cell.
        final JBPopup popup = JBPopupFactory.getInstance()
                .createPopupChooserBuilder(values)
                .setRenderer(getListCellRenderer())
                .setItemChosenCallback(this::stopCellEditing)
                .setNamerForFiltering(getNamerForFiltering())
                .setRequestFocus(true)
                .setMinSize(new Dimension(table.getColumnModel().getColumn(column).getWidth(), table.getRowHeight(row)))
                .createPopup();

        // The listener is detached again in onClosed.
        popup.addListener(this);
        popupRef = new WeakReference<>(popup);

        popup.showUnderneathOf(this);
    }

    @Override
    public void beforeShown(@NotNull LightweightWindowEvent event) {

    }

    @Override
    public void onClosed(@NotNull LightweightWindowEvent event) {
        event.asPopup().removeListener(this);
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        return true;
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    /**
     * The value is stored before the notification because listeners may read getCellEditorValue
     * inside editingStopped.
     */
    private void stopCellEditing(T value) {
        this.value = value;
        stopCellEditing();
    }

    @Override
    public boolean stopCellEditing() {
        // Listeners are notified before the popup is hidden.
        fireEditingStopped();
        hidePopup();
        return true;
    }

    @Override
    public void cancelCellEditing() {
        fireEditingCanceled();
        hidePopup();
    }

    private void fireEditingStopped() {
        Object[] listeners = myListenerList.getListenerList();
        // The listener array holds pairs of class and listener. It is walked backwards two entries
        // at a time, so the listener added last is notified first.
        for (int index = listeners.length - 2; index >= 0; index -= 2) {
            if (listeners[index] == CellEditorListener.class) {
                if (changeEvent == null) changeEvent = new ChangeEvent(this);
                ((CellEditorListener) listeners[index + 1]).editingStopped(changeEvent);
            }
        }
    }

    private void fireEditingCanceled() {
        Object[] listeners = myListenerList.getListenerList();
        for (int index = listeners.length - 2; index >= 0; index -= 2) {
            if (listeners[index] == CellEditorListener.class) {
                if (changeEvent == null) changeEvent = new ChangeEvent(this);
                ((CellEditorListener) listeners[index + 1]).editingCanceled(changeEvent);
            }
        }
    }

    private void hidePopup() {
        // popupRef is null when no popup was opened or after an earlier hide, and the weak
        // reference may already be cleared. Setting popupRef to null afterwards makes a second
        // call do nothing.
        if (popupRef != null) {
            JBPopup popup = popupRef.get();
            if (popup != null && popup.isVisible()) {
                popup.cancel();
            }
            popupRef = null;
        }
    }

    @Override
    public void addCellEditorListener(CellEditorListener l) {
        myListenerList.add(CellEditorListener.class, l);
    }

    @Override
    public void removeCellEditorListener(CellEditorListener l) {
        myListenerList.remove(CellEditorListener.class, l);
    }
}
