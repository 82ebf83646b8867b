/*
 * Shows the parameter table for Apex extract method, with columns for the pass flag, the type and
 * the name, in that order. The name column checks entries with the Apex NamesValidator. The type
 * column gets its own editor and renderer, which draw on one ApexTypeSelector per row. Depending
 * on the component the selector exposes, the editor either shows a fixed label or offers a combo
 * box of candidate types. init must run before the table is used because it creates the selectors.
 * exchangeRows keeps them aligned with the data whenever rows are reordered.
 */
package com.raldevo.intellij.apex.refactoring.introduce.method;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.intellij.lang.LanguageNamesValidation;
import com.intellij.lang.refactoring.NamesValidator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.psi.PsiType;
import com.intellij.refactoring.util.AbstractParameterTablePanel;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.ui.components.JBComboBoxLabel;
import com.intellij.ui.components.editors.JBComboBoxTableCellEditorComponent;
import com.intellij.util.ui.AbstractTableCellEditor;
import com.intellij.util.ui.ColumnInfo;

import java.awt.Component;
import java.util.function.Predicate;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.jetbrains.annotations.Nullable;

/**
 * Left abstract so that a subclass supplies the callbacks AbstractParameterTablePanel leaves open.
 */
public abstract class ApexParameterTablePanel extends AbstractParameterTablePanel<ApexVariableData> {
    /**
     * The array holds one selector per row, indexed like getVariableData(). It must be swapped
     * whenever rows move, or an editor would show another row's types.
     */
    private ApexTypeSelector[] typeSelectors;
    private JComboBox<ApexVariableData> typeComboBox;

    public ApexParameterTablePanel(final Project project, final ApexVariableData[] variableData) {
        // The validator is built as a constructor argument because the name column needs it during
        // the super call, before any field exists. The private constructor makes this possible
        // while still capturing the project.
        this(paramName -> ((NamesValidator)LanguageNamesValidation.INSTANCE.forLanguage(ApexLanguage.INSTANCE)).isIdentifier(paramName, project));
        init(variableData, project);
    }

    private ApexParameterTablePanel(final Predicate<String> parameterNameValidator) {
        // Column order is fixed here. init relies on the type column being index 1.
        super(new ColumnInfo[]{new PassParameterColumnInfo(), new ApexParameterTablePanel.ApexTypeColumnInfo(), new NameColumnInfo(parameterNameValidator)});
    }

    public void init(final ApexVariableData[] variableData, final Project project) {
        super.init(variableData);
        // The array is sized from the panel's data, but the loop reads the argument. Both must
        // hold the same rows in the same order.
        this.typeSelectors = new ApexTypeSelector[this.getVariableData().length];

        for(int i = 0; i < this.typeSelectors.length; ++i) {
            final ApexVariableData data = variableData[i];
            final ApexTypeSelector selector = this.createSelector(project, data);
            this.typeSelectors[i] = selector;
        }

        this.typeComboBox = new ComboBox(this.getVariableData());
        this.typeComboBox.setOpaque(true);
        this.typeComboBox.setBorder(null);
        // Rows are shown by their type name. A null entry, such as an empty selection, leaves the
        // previous text.
        this.typeComboBox.setRenderer(new ListCellRendererWrapper<ApexVariableData>() {
            @Override
            public void customize(final JList list, final ApexVariableData data, final int index, final boolean selected, final boolean hasFocus) {
                if (data != null) {
                    final ApexExpressionType expressionType = data.expressionType;
                    this.setText(expressionType.toTypeName(expressionType.getReferenceElement()));
                }
            }
        });
        // Index 1 is the Type column, given the column order passed to the constructor.
        final TableColumn typeColumn = this.myTable.getColumnModel().getColumn(1);
        typeColumn.setCellEditor(new AbstractTableCellEditor() {
            // This is set in getTableCellEditorComponent, so getCellEditorValue relies on that
            // call having happened first.
            private ApexTypeSelector currentTypeSelector;
            private final JBComboBoxTableCellEditorComponent editorComponent = new JBComboBoxTableCellEditorComponent();
            private final JLabel typeLabel = new JLabel();

            @Nullable
            @Override
            public Object getCellEditorValue() {
                // The value comes from the same source the editor shows. In label mode that is the
                // selector's fixed type; otherwise it is the option picked in the combo box.
                return this.currentTypeSelector.getComponent() instanceof JLabel ?
                        this.currentTypeSelector.getSelectedType() :
                        this.editorComponent.getEditorValue();
            }

            @Override
            public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
                this.currentTypeSelector = ApexParameterTablePanel.this.typeSelectors[row];
                // A selector shown as a label offers no choice, so the type is only displayed
                if (ApexParameterTablePanel.this.typeSelectors[row].getComponent() instanceof JLabel) {
                    final ApexExpressionType selectedType = this.currentTypeSelector.getSelectedType();
                    if (selectedType != null) {
                        this.typeLabel.setText(selectedType.toTypeName(selectedType.getReferenceElement()));
                    }
                    return this.typeLabel;
                }
                else {
                    // Options come from the row's selector, and the default is the row's current
                    // type. The toString lambda casts each option to PsiType, so every type from
                    // getTypes must be a PsiType.
                    this.editorComponent.setCell(table, row, column);
                    this.editorComponent.setOptions(this.currentTypeSelector.getTypes());
                    this.editorComponent.setDefaultValue(ApexParameterTablePanel.this.getVariableData()[row].expressionType);
                    this.editorComponent.setToString(item -> ((PsiType)item).getPresentableText());
                    return this.editorComponent;
                }
            }
        });
        // The label is updated only for ApexExpressionType values. Any other value reuses the
        // label with whatever text and colors it last had.
        this.myTable.getColumnModel().getColumn(1).setCellRenderer(new DefaultTableCellRenderer() {
            private final JBComboBoxLabel myLabel = new JBComboBoxLabel();

            public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
                if (value instanceof ApexExpressionType) {
                    final ApexExpressionType expressionType = (ApexExpressionType)value;
                    this.myLabel.setText(expressionType.toTypeName(expressionType.getReferenceElement()));
                    this.myLabel.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
                    this.myLabel.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
                    if (isSelected) {
                        this.myLabel.setSelectionIcon();
                    }
                    else {
                        this.myLabel.setRegularIcon();
                    }
                }

                return this.myLabel;
            }
        });
    }

    private ApexTypeSelector createSelector(final Project project, final ApexVariableData data) {
        // Each selector is seeded with the row's starting type.
        return new ApexTypeSelector(data.expressionType, project);
    }

    protected void exchangeRows(final int idx, final int newIdx, final ApexVariableData variableData) {
        // The super call swaps the data rows. idx and newIdx must both be valid row indices.
        super.exchangeRows(idx, newIdx, variableData);
        // Keep the type selectors in step with the reordered rows
        final ApexTypeSelector selector = this.typeSelectors[idx];
        this.typeSelectors[idx] = this.typeSelectors[newIdx];
        this.typeSelectors[newIdx] = selector;
        // The model is rebuilt so the combo box lists rows in their new order. For example, after
        // swapping rows 0 and 2, the data formerly at index 2 appears first.
        this.typeComboBox.setModel(new DefaultComboBoxModel(this.getVariableData()));
    }

    /**
     * Reads and writes the row's expressionType field directly, so an edit committed by the type
     * editor lands on the ApexVariableData itself.
     */
    private static class ApexTypeColumnInfo extends ColumnInfo<ApexVariableData, ApexExpressionType> {
        private ApexTypeColumnInfo() {
            super("Type");
        }

        public void setValue(final ApexVariableData data, final ApexExpressionType type) {
            // Stores whatever the type editor returned from getCellEditorValue.
            data.expressionType = type;
        }

        @Nullable
        public ApexExpressionType valueOf(final ApexVariableData data) {
            return data.expressionType;
        }

        public Class<?> getColumnClass() {
            return ApexExpressionType.class;
        }

        public boolean isCellEditable(final ApexVariableData item) {
            // Every row reports itself editable. Whether a real choice is offered depends on that
            // row's selector.
            return true;
        }
    }
}
