/*
 * Backs an editable Swing table of substitution rules, with one row for each SubstitutionRule in
 * an internal list. The nested SubstitutionRuleField enum gives each column its header, value
 * class and editability. getValueAt and setValueAt map the same column indexes onto rule getters
 * and setters through the COLUMN_ constants, so the two must keep the same order. addRule and
 * removeRule change the list first and then fire the matching row event, so a listening table can
 * refresh.
 */
package com.raldevo.intellij.builder.subscription.settings.module;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.jetbrains.annotations.NotNull;

public class SubstitutionRulesTableModel extends DefaultTableModel {

  /**
   * These indexes must match the position of the matching SubstitutionRuleField constant, because
   * headers and classes come from SubstitutionRuleField.valueOf(int) while cell values come from
   * the switches below.
   */
  private static final int COLUMN_FILENAME_PATTERN = 0;
  private static final int COLUMN_SUBSTITUTION_PATTERN = 1;
  private static final int COLUMN_SUBSTITUTION_TEXT = 2;
  private static final int COLUMN_AFTER_NAMESPACE_TRANSLATION = 3;

  private final List<SubstitutionRule> substitutionRules = new LinkedList<SubstitutionRule>();

  /**
   * Replaces the contents of the existing list, not the list itself, so getRules keeps returning
   * the same list object.
   */
  public void setRules(@NotNull List<SubstitutionRule> substitutionRules) {
    this.substitutionRules.clear();
    this.substitutionRules.addAll(substitutionRules);
  }

  public List<SubstitutionRule> getRules() {
    return substitutionRules;
  }

  public void addRule() {
    // A new rule starts with empty strings and the flag off. The event is fired after the add, so
    // getRowCount() - 1 is the new last index: 3 rules become 4, and row 3 is reported as
    // inserted.
    substitutionRules.add(new SubstitutionRule("", "", "", false));
    fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
  }

  public void removeRule(int rowIndex) {
    // An index outside 0..size-1, such as -1, is ignored and no event is fired.
    if (rowIndex < 0 || rowIndex >= substitutionRules.size()) {
      return;
    }
    substitutionRules.remove(rowIndex);
    fireTableRowsDeleted(rowIndex, rowIndex);
  }

  // The superclass constructor calls this before the rules list is initialized
  @Override
  public int getRowCount() {
    return substitutionRules != null ? substitutionRules.size() : 0;
  }

  @Override
  public int getColumnCount() {
    // Four columns, one for each enum constant.
    return SubstitutionRuleField.values().length;
  }

  @Override
  public String getColumnName(int column) {
    return SubstitutionRuleField.valueOf(column).getColumnName();
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    return SubstitutionRuleField.valueOf(columnIndex).getColumnClass();
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return SubstitutionRuleField.valueOf(column).isEditable();
  }

  @Override
  public Object getValueAt(int row, int column) {
    final SubstitutionRule substitutionRule = substitutionRules.get(row);

    switch (column) {
      case COLUMN_FILENAME_PATTERN:
        return substitutionRule.getFilenamePattern();
      case COLUMN_SUBSTITUTION_PATTERN:
        return substitutionRule.getSubstitutionPattern();
      case COLUMN_SUBSTITUTION_TEXT:
        return substitutionRule.getSubstitutionText();
      case COLUMN_AFTER_NAMESPACE_TRANSLATION:
        return substitutionRule.isAfterNamespaceTranslation();
    }
    // Reached for any column other than 0 to 3.
    throw new IllegalArgumentException("Invalid column index " + column);
  }

  @Override
  public void setValueAt(Object o, int row, int column) {
    final SubstitutionRule substitutionRule = substitutionRules.get(row);
    switch (column) {
      case COLUMN_FILENAME_PATTERN:
        substitutionRule.setFilenamePattern((String) o);
        break;
      case COLUMN_SUBSTITUTION_PATTERN:
        substitutionRule.setSubstitutionPattern((String) o);
        break;
      case COLUMN_SUBSTITUTION_TEXT:
        substitutionRule.setSubstitutionText((String) o);
        break;
      case COLUMN_AFTER_NAMESPACE_TRANSLATION:
        // A null value is stored as false; any other value must be a Boolean, or the cast fails.
        substitutionRule.setAfterNamespaceTranslation(o != null ? (Boolean)o : Boolean.FALSE);
        break;
      default:
        throw new IllegalArgumentException("Invalid column index " + column);
    }
    // Fired only after a successful set, since an invalid column throws before this line.
    fireTableCellUpdated(row, column);
  }

  public enum SubstitutionRuleField {
    FILENAME_PATTERN("Filename Pattern", String.class, true),
    SUBSTITUTION_PATTERN("Substitution Pattern", String.class, true),
    SUBSTITUTION_TEXT("Substitution Text", String.class, true),
    AFTER_NAMESPACE_TRANSLATION_TEXT("After Namespaces", Boolean.class, true),
    ;

    private final String columnName;
    private final Class<?> columnClass;
    private final boolean editable;

    SubstitutionRuleField(final String columnName, final Class<?> columnClass, final boolean editable) {
      this.columnName = columnName;
      this.columnClass = columnClass;
      this.editable = editable;
    }

    public String getColumnName() {
      return columnName;
    }

    public Class<?> getColumnClass() {
      return columnClass;
    }

    public boolean isEditable() {
      return editable;
    }

    /**
     * Overloads the built-in valueOf(String) to map a column index to its constant. An index
     * outside 0 to 3 throws IllegalArgumentException, and that exception also comes out of
     * getColumnName, getColumnClass and isCellEditable.
     */
    public static SubstitutionRuleField valueOf(int ordinal) {
      switch (ordinal) {
        case 0: return SubstitutionRuleField.FILENAME_PATTERN;
        case 1: return SubstitutionRuleField.SUBSTITUTION_PATTERN;
        case 2: return SubstitutionRuleField.SUBSTITUTION_TEXT;
        case 3: return SubstitutionRuleField.AFTER_NAMESPACE_TRANSLATION_TEXT;
      }
      throw new IllegalArgumentException("Invalid ordinal " + ordinal + " for " + SubstitutionRuleField.class.getSimpleName());
    }
  }
}
