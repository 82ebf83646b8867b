/*
 * Offers a type choice in one of two forms: a fixed JLabel showing a single type, or a ComboBox
 * backed by a nested model of ApexExpressionTypeItem wrappers. setTypes fills the combo form and
 * keeps the previous pick when it is still offered. getSelectedType unwraps the current pick. The
 * listener and focus methods act only on the combo form; in the label form they do nothing, return
 * an empty array or return null.
 */
package com.raldevo.intellij.apex.refactoring.introduce.method;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;

import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTypeSelector {
    private final ApexExpressionType expressionType;
    private final MyComboBoxModel myComboBoxModel;
    private final JComponent myComponent;
    private final Project myProject;

    /**
     * In the label form the type is fixed and there is no model, so getSelectedType always returns
     * this type.
     */
    public ApexTypeSelector(ApexExpressionType expressionType, Project myProject) {
        super();
        this.expressionType = expressionType;
        this.myProject = myProject;
        this.myComponent = new JLabel(this.expressionType.toTypeName(this.expressionType.getReferenceElement()));
        this.myComboBoxModel = null;
    }

    public ApexTypeSelector(Project myProject) {
        super();
        this.myProject = myProject;
        this.myComboBoxModel = new MyComboBoxModel();
        this.myComponent = new ComboBox();
        ComboBox comboBox = (ComboBox) this.myComponent;
        comboBox.setModel(this.myComboBoxModel);
        this.expressionType = null;
    }

    public void setTypes(final ApexExpressionType[] types) {
        if (myComboBoxModel == null) return;
        // The current pick is saved before the model is refilled, because refilling clears the
        // selection.
        ApexExpressionType selectedType = null;
        if (myComboBoxModel.getSize() > 0) {
            selectedType = getSelectedType();
        }
        myComboBoxModel.setSuggestions(wrapToItems(types, myProject));
        if (selectedType != null) {
            // Restores the old pick by position when an equal type is still offered. For example,
            // with an old pick of B and new types [A, B], index 1 is selected.
            for (int i = 0; i < types.length; i++) {
                ApexExpressionType type = types[i];
                if (type.equals(selectedType)) {
                    ((JComboBox) myComponent).setSelectedIndex(i);
                    return;
                }
            }
        }
        // Otherwise the first type is selected, which also covers the case where nothing was
        // picked before. An empty array leaves nothing selected.
        if (types.length > 0) {
            ((JComboBox) myComponent).setSelectedIndex(0);
        }
    }

    /**
     * Unwraps the items held in the model's array, in the order last passed to setTypes. It reads
     * myComboBoxModel, so it needs the combo form.
     */
    public ApexExpressionType[] getTypes() {
        ApexExpressionType[] result = new ApexExpressionType[myComboBoxModel.mySuggestions.length];
        for (int i = 0; i < result.length; i++) {
            ApexExpressionTypeItem item = myComboBoxModel.mySuggestions[i];
            result[i] = item.getType();
        }
        return result;
    }

    private static ApexExpressionTypeItem[] wrapToItems(ApexExpressionType[] types, Project project) {
        ApexExpressionTypeItem[] result = new ApexExpressionTypeItem[types.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = new ApexExpressionTypeItem(types[i], project);
        }
        return result;
    }

    public void addItemListener(ItemListener listener) {
        if (myComponent instanceof JComboBox) {
            JComboBox<?> comboBox = (JComboBox) myComponent;
            comboBox.addItemListener(listener);
        }
    }

    public void removeItemListener(final ItemListener listener) {
        if (myComponent instanceof JComboBox) {
            JComboBox<?> comboBox = (JComboBox) myComponent;
            comboBox.removeItemListener(listener);
        }
    }

    public ItemListener[] getItemListeners() {
        if (myComponent instanceof JComboBox) {
            JComboBox<?> comboBox = (JComboBox) myComponent;
            return comboBox.getItemListeners();
        } else {
            return new ItemListener[0];
        }
    }

    public JComponent getComponent() {
        return myComponent;
    }

    public JComponent getFocusableComponent() {
        if (myComponent instanceof JComboBox) {
            return myComponent;
        } else {
            return null;
        }
    }

    @Nullable
    public ApexExpressionType getSelectedType() {
        if (myComponent instanceof JLabel) return expressionType;
        final ApexExpressionTypeItem item = (ApexExpressionTypeItem) ((JComboBox) myComponent).getSelectedItem();
        return item == null ? null : item.getType();
    }

    /**
     * A new wrapper is enough to select an existing entry, because items compare equal by type. A
     * type not among the choices leaves the selection unchanged, since a non-editable JComboBox
     * selects only items found in its model.
     */
    public void selectType(@NotNull ApexExpressionType expressionType) {
        if (myComponent instanceof JComboBox) {
            ((JComboBox) myComponent).setSelectedItem(new ApexExpressionTypeItem(expressionType, myProject));
        }
    }

    private static class MyComboBoxModel extends DefaultComboBoxModel<ApexExpressionTypeItem> {
        private ApexExpressionTypeItem[] mySuggestions = new ApexExpressionTypeItem[0];

        /**
         * Stores the array for getTypes, then rebuilds the list. removeAllElements clears the
         * selection, and the first addElement selects the first item before setTypes adjusts it.
         */
        void setSuggestions(ApexExpressionTypeItem[] suggestions) {
            mySuggestions = suggestions;
            removeAllElements();
            for (ApexExpressionTypeItem suggestion : suggestions) {
                addElement(suggestion);
            }
        }
    }
}
