// Stand-in for the IntelliJ Platform: one column of a table or tree table: name, value access and editing.
package com.intellij.util.ui;

import org.jetbrains.annotations.Nullable;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import java.util.Comparator;

public abstract class ColumnInfo<Item, Aspect> {
    public static final ColumnInfo[] EMPTY_ARRAY = new ColumnInfo[0];
    private final String name;

    public ColumnInfo(String name) { this.name = name; }

    public String getName() { return name; }

    public abstract @Nullable Aspect valueOf(Item item);

    public void setValue(Item item, Aspect value) {}

    public boolean isCellEditable(Item item) { return false; }

    public @Nullable String getPreferredStringValue() { return null; }

    public Class<?> getColumnClass() { return String.class; }

    public @Nullable Comparator<Item> getComparator() { return null; }

    public @Nullable TableCellRenderer getRenderer(Item item) { return null; }

    public @Nullable TableCellEditor getEditor(Item item) { return null; }
}
