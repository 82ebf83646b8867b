// Stand-in for the IntelliJ Platform: edits a whole table row in one panel.
package com.intellij.util.ui.table;

import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import java.awt.BorderLayout;
import java.awt.event.MouseEvent;

public abstract class JBTableRowEditor extends JPanel {
    private MouseEvent mouseEvent;

    public abstract void prepareEditor(JTable table, int row);

    public abstract JBTableRow getValue();

    public abstract JComponent getPreferredFocusedComponent();

    public abstract JComponent[] getFocusableComponents();

    public final MouseEvent getMouseEvent() { return mouseEvent; }

    public final void setMouseEvent(MouseEvent event) { mouseEvent = event; }

    public static JPanel createLabeledPanel(String labelText, JComponent component) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(labelText), BorderLayout.NORTH);
        panel.add(component, BorderLayout.CENTER);
        return panel;
    }

    /** Repaints the edited row when the field of a column changes. */
    public class RowEditorChangeListener implements DocumentListener {
        private final int column;

        public RowEditorChangeListener(int column) { this.column = column; }

        @Override
        public void documentChanged(@NotNull DocumentEvent e) { firePropertyChange("column" + column, null, e); }
    }
}
