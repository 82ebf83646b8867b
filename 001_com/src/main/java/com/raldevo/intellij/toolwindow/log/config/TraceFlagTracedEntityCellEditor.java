/*
 * Provides the combo-box cell editor for a trace flag's traced entity. The choices come from the
 * table's own model for the row being edited, each entry is drawn by the same traced-entity helper
 * the table cells use, and typed filtering matches against text built from the entry's name
 * fields.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.raldevo.intellij.ui.ComboBoxTableEditor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.sobject.Name;
import com.sforce.soap.tooling.sobject.TraceFlag;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TraceFlagTracedEntityCellEditor extends ComboBoxTableEditor<Name> {

    @Nullable
    @Override
    protected ColoredListCellRenderer<Name> getListCellRenderer() {
        return new ColoredListCellRenderer<Name>() {
            @Override
            protected void customizeCellRenderer(@NotNull JList<? extends Name> list, Name value, int index, boolean selected, boolean hasFocus) {
                TracedEntityRendererUtil.customizeComponent(this, value);
            }
        };
    }

    @Nullable
    @Override
    protected Function<? super Name, String> getNamerForFiltering() {
        // Builds the text that typed filtering matches by joining the non-null name, namespace
        // prefix and username with spaces; for example, name Foo with namespace prefix ns and no
        // username gives "Foo ns", and a null entry gives null.
        return value -> {
            Name name = (Name) value;
            if (name == null) {
                return null;
            }
            List<String> items = new ArrayList<>();

            ContainerUtil.addIfNotNull(items, name.getName());
            ContainerUtil.addIfNotNull(items, name.getNamespacePrefix());
            ContainerUtil.addIfNotNull(items, name.getUsername());

            return StringUtil.join(items, " ");
        };
    }

    @Override
    public List<Name> getValues(@NotNull JTable table, @Nullable Name value, int row, int column) {
        List<Name> names = new LinkedList<>();

        // Choices exist only when the table is backed by TraceFlagsTableModel and the row is in
        // range; otherwise the list comes back empty, and null entities from the model are
        // dropped.
        TableModel tModel = table.getModel();
        if (tModel instanceof TraceFlagsTableModel) {
            TraceFlagsTableModel tfModel = (TraceFlagsTableModel) tModel;

            TraceFlag tf = null;
            if (row >= 0 && row < tfModel.getRowCount()) {
                tf = tfModel.getItem(row);
            }

            if (tf != null) {
                ContainerUtil.addAllNotNull(names, tfModel.getTracedEntities(tf));
            }
        }

        return names;
    }
}
