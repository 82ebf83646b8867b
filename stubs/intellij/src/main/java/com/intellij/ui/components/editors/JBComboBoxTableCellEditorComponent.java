// Stand-in for the IntelliJ Platform: a table cell editor that pops up a list of options.
package com.intellij.ui.components.editors;

import javax.swing.JLabel;
import javax.swing.JTable;
import java.util.function.Function;

public class JBComboBoxTableCellEditorComponent extends JLabel {
    private Object[] options = new Object[0];
    private Object value;
    private Function<Object, String> toString = String::valueOf;

    /**
     * The table and cell are ignored here, and no option list pops up.
     */
    public void setCell(JTable table, int row, int column) {}

    public void setOptions(Object... options) { this.options = options; }

    public void setDefaultValue(Object value) {
        this.value = value;
        setText(value == null ? "" : toString.apply(value));
    }

    public void setToString(Function<Object, String> toString) { this.toString = toString; }

    public Object getEditorValue() { return value != null || options.length == 0 ? value : options[0]; }
}
