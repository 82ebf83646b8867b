/*
 * Offers the four Apex visibility levels, from private to global, in a combo box for refactoring
 * dialogs, showing each in the same preferred form that it stores.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.intellij.refactoring.ui.ComboBoxVisibilityPanel;

public class ApexComboBoxVisibilityPanel extends ComboBoxVisibilityPanel<String> {
    /**
     * This array and PRESENTABLE_NAMES are passed to the base class in parallel, so they must keep
     * the same length and order.
     */
    private static final String[] MODIFIERS = new String[]{
                ApexDeclaration.Visibility.PRIVATE.getPreferredForm(),
                ApexDeclaration.Visibility.PROTECTED.getPreferredForm(),
                ApexDeclaration.Visibility.PUBLIC.getPreferredForm(),
                ApexDeclaration.Visibility.GLOBAL.getPreferredForm()
            };
    private static final String[] PRESENTABLE_NAMES = new String[]{
                ApexDeclaration.Visibility.PRIVATE.getPreferredForm(),
                ApexDeclaration.Visibility.PROTECTED.getPreferredForm(),
                ApexDeclaration.Visibility.PUBLIC.getPreferredForm(),
                ApexDeclaration.Visibility.GLOBAL.getPreferredForm()
            };

    public ApexComboBoxVisibilityPanel() {
        super(MODIFIERS, PRESENTABLE_NAMES);
    }
}
