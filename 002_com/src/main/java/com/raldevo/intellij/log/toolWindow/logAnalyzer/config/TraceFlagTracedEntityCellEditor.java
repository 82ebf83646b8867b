/*
 * Supplies the combo-box editor for the traced-entity cell. Its choices come from the table's
 * TraceFlagsTableModel for the edited row's flag. Each choice is drawn through
 * TracedEntityRendererUtil, like the table cell, and typed filtering matches against a string
 * built from each Name's fields.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.raldevo.intellij.common.ui.ComboBoxTableEditor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.table.TableView;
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
    protected ColoredListCellRenderer<Name> getListCellRenderer() {
        return new ColoredListCellRenderer<Name>() {
            protected void customizeCellRenderer(@NotNull JList<? extends Name> list, Name value, int index, boolean selected, boolean hasFocus) {
                TracedEntityRendererUtil.customizeComponent(this, value);
            }
        };
    }

    @Nullable
    protected Function<? super Name, String> getNamerForFiltering() {
        // Filter text joins the name, namespace prefix and username with single spaces and skips
        // nulls, so a Name with name "Foo" and prefix "ns" gives "Foo ns". A null Name gives null.
        return name -> {
            if (name == null) {
                return null;
            }

            ArrayList<String> terms = new ArrayList<>();

            ContainerUtil.addIfNotNull(terms, name.getName());
            ContainerUtil.addIfNotNull(terms, name.getNamespacePrefix());
            ContainerUtil.addIfNotNull(terms, name.getUsername());

            return StringUtil.join(terms, " ");
        };
    }

    /**
     * Returns an empty list unless the model is a TraceFlagsTableModel and the row is in range.
     * Null entities are dropped from the result.
     */
    public List<Name> getValues(@NotNull JTable table, @Nullable Name value, int row, int column) {
        List<Name> values = new LinkedList<>();
        TableModel model = table.getModel();
        if (model instanceof TraceFlagsTableModel) {
            TraceFlagsTableModel traceFlagsTableModel = (TraceFlagsTableModel)model;
            if (row > -1 && row < traceFlagsTableModel.getRowCount()) {
                if (table instanceof TableView) {
                    // Once the table is sorted or filtered, the view row can differ from the model
                    // row, so it is converted before the flag is looked up.
                    row = ((TableView)table).convertRowIndexToModel(row);
                }

                TraceFlag traceFlag = (TraceFlag)traceFlagsTableModel.getItem(row);
                if (traceFlag != null) {
                    ContainerUtil.addAllNotNull(values, traceFlagsTableModel.getTracedEntities(traceFlag));
                }
            }
        }

        return values;
    }
}
