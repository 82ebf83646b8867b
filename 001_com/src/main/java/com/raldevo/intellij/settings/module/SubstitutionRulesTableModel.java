/*
 * Backs an editable Swing table of substitution rules, with one row per rule and one column per
 * SubstitutionRuleField. Column name, class and editability come from the enum through its
 * valueOf(int). Cell values are read and written with a switch over the COLUMN_ constants, so
 * those constants and the enum's index mapping must stay in step. The rules live in a list the
 * model owns, and getRules hands out that same list, so edits made in the table are visible to
 * whoever holds it. Each mutator except setRules fires the matching table event so the view
 * repaints.
 */
package com.raldevo.intellij.settings.module;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.jetbrains.annotations.NotNull;

public class SubstitutionRulesTableModel extends DefaultTableModel {

    /**
     * Column indices used by getValueAt and setValueAt; each must equal the index that
     * SubstitutionRuleField.valueOf maps to the same field.
     */
    public static final int COLUMN_FILENAME_PATTERN         = 0;
    public static final int COLUMN_SUBSTITUTION_PATTERN     = 1;
    public static final int COLUMN_SUBSTITUTION_TEXT        = 2;
    public static final int COLUMN_AFTER_NAMESPACE_TRANSLATION = 3;

    /**
     * This list is only cleared and refilled, never reassigned, so a list obtained from getRules
     * stays the live store.
     */
    private final List<SubstitutionRule> substitutionRules = new LinkedList<SubstitutionRule>();

    /**
     * Copies the given rules into the existing list instead of keeping the caller's list, so later
     * changes to the caller's list do not reach the table; the rule objects themselves are shared.
     */
    void setRules(@NotNull List<SubstitutionRule> substitutionRules) {
        this.substitutionRules.clear();
        for (SubstitutionRule substitutionRule : substitutionRules) {
            this.substitutionRules.add(substitutionRule);
        }
    }

    List<SubstitutionRule> getRules() {
        return substitutionRules;
    }

    public void addRule() {
        // A new rule starts with empty filename pattern, substitution pattern and text, and with
        // the after-namespace flag off.
        this.substitutionRules.add(new SubstitutionRule("", "", "", false));
        // The event is fired after the add, so getRowCount already counts the new row: with two
        // rules the list grows to three and row 2 to 2 is reported as inserted.
        fireTableRowsInserted(getRowCount()-1, getRowCount()-1);
    }

    public void removeRule(int rowIndex) {
        // Indices outside the list, such as -1, are ignored with no event and no error.
        if (rowIndex >= 0 && rowIndex < this.substitutionRules.size()) {
            this.substitutionRules.remove(rowIndex);
            fireTableRowsDeleted(rowIndex, rowIndex);
        }
    }

    public int getRowCount() {
        // Called from the superclass constructor before the rule list is initialized
        if (substitutionRules != null) {
            return substitutionRules.size();
        } else {
            return 0;
        }
    }

    public int getColumnCount() {
        // Four columns, one per enum constant.
        return SubstitutionRuleField.values().length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // Indices outside 0 to 3 throw IllegalArgumentException from valueOf.
        SubstitutionRuleField field = SubstitutionRuleField.valueOf(columnIndex);
        return field.getColumnName();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        SubstitutionRuleField field = SubstitutionRuleField.valueOf(columnIndex);
        return field.getColumnClass();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        SubstitutionRuleField field = SubstitutionRuleField.valueOf(columnIndex);
        return field.isEditable();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        SubstitutionRule substitutionRule = substitutionRules.get(rowIndex);
        switch (columnIndex) {
            case COLUMN_FILENAME_PATTERN:
                return substitutionRule.getFilenamePattern();

            case COLUMN_SUBSTITUTION_PATTERN:
                return substitutionRule.getSubstitutionPattern();

            case COLUMN_SUBSTITUTION_TEXT:
                return substitutionRule.getSubstitutionText();

            case COLUMN_AFTER_NAMESPACE_TRANSLATION:
                return substitutionRule.isAfterNamespaceTranslation();

            default:
                throw new IllegalArgumentException("Invalid column index " + columnIndex);
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        SubstitutionRule substitutionRule = substitutionRules.get(rowIndex);
        switch (columnIndex) {
            case COLUMN_FILENAME_PATTERN:
                // Values are cast directly, so a non-String value for a text column throws
                // ClassCastException before anything changes.
                substitutionRule.setFilenamePattern((String)aValue);
                break;

            case COLUMN_SUBSTITUTION_PATTERN:
                substitutionRule.setSubstitutionPattern((String)aValue);
                break;

            case COLUMN_SUBSTITUTION_TEXT:
                substitutionRule.setSubstitutionText((String)aValue);
                break;

            case COLUMN_AFTER_NAMESPACE_TRANSLATION:
                // A null checkbox value is stored as false.
                substitutionRule.setAfterNamespaceTranslation(aValue != null ? ((Boolean)aValue) : Boolean.FALSE);
                break;

            default:
                throw new IllegalArgumentException("Invalid column index " + columnIndex);
        }
        // Reached only after a successful set; an invalid column throws before this point.
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    public enum SubstitutionRuleField {

        FILENAME_PATTERN               ("Filename Pattern", String.class, true),
        SUBSTITUTION_PATTERN           ("Substitution Pattern", String.class, true),
        SUBSTITUTION_TEXT              ("Substitution Text", String.class, true),
        AFTER_NAMESPACE_TRANSLATION_TEXT  ("After Namespaces", Boolean.class, true);

        private final String columnName;
        private final Class<?> columnClass;
        private final boolean editable;

        SubstitutionRuleField(String name, Class<?> columnClass, boolean editable) {
            this.columnName = name;
            this.columnClass = columnClass;
            this.editable = editable;
        }

        public final String getColumnName() {
            return this.columnName;
        }

        public final Class<?> getColumnClass() {
            return columnClass;
        }

        public final boolean isEditable() {
            return this.editable;
        }

        /**
         * Maps a column index to its field, overloading the enum's built-in valueOf(String);
         * indices 0 to 3 follow declaration order and any other value throws.
         */
        public static SubstitutionRuleField valueOf(int ordinal) {
            switch(ordinal) {

                case 0:
                    return FILENAME_PATTERN;

                case 1:
                    return SUBSTITUTION_PATTERN;

                case 2:
                    return SUBSTITUTION_TEXT;

                case 3:
                    return AFTER_NAMESPACE_TRANSLATION_TEXT;

                default:
                    throw new IllegalArgumentException("Invalid ordinal " + ordinal + " for " + SubstitutionRuleField.class.getSimpleName());
            }
        }

    }

}
