/*
 * Offers the four Apex visibility levels, private, protected, public and global, in a combo box
 * panel, using each level's preferred form both as the stored value and as the label shown.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.intellij.refactoring.ui.ComboBoxVisibilityPanel;

public class ApexComboBoxVisibilityPanel extends ComboBoxVisibilityPanel<String> {

    private static final String[] MODIFIERS = {
        ApexDeclaration.Visibility.PRIVATE.getPreferredForm(),
        ApexDeclaration.Visibility.PROTECTED.getPreferredForm(),
        ApexDeclaration.Visibility.PUBLIC.getPreferredForm(),
        ApexDeclaration.Visibility.GLOBAL.getPreferredForm()
    };
    /**
     * Same entries as MODIFIERS in the same order, so each shown label matches the value at the
     * same index.
     */
    private static final String[] PRESENTABLE_NAMES = {
        ApexDeclaration.Visibility.PRIVATE.getPreferredForm(),
        ApexDeclaration.Visibility.PROTECTED.getPreferredForm(),
        ApexDeclaration.Visibility.PUBLIC.getPreferredForm(),
        ApexDeclaration.Visibility.GLOBAL.getPreferredForm()
    };

    public ApexComboBoxVisibilityPanel() {
        super(MODIFIERS, PRESENTABLE_NAMES);
    }
}
