/*
 * Builds the visibility chooser for Apex extract-method refactoring from four keywords (private,
 * protected, public and global), ordered from narrowest to widest. Both the stored values and the
 * shown labels are the project-specific Apex forms, so they are computed in static helpers before
 * the base panel is created.
 */
package com.raldevo.intellij.apex.refactoring.introduce.method;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.openapi.project.Project;
import com.intellij.refactoring.ui.ComboBoxVisibilityPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexComboBoxVisibilityPanel extends ComboBoxVisibilityPanel<String> {

    /**
     * Arguments to super must be computed before the instance exists, hence the static helpers.
     */
    public ApexComboBoxVisibilityPanel(@Nullable Project project) {
        super(getModifiers(project), getPresentableNames(project));
    }

    @NotNull
    private static String[] getModifiers(@Nullable Project project) {
        // Keep this order identical to the labels array, since both arrays are passed to the base
        // panel side by side.
        String[] modifiers = new String[]{ApexDeclaration.Visibility.PRIVATE.getApexForm(project), ApexDeclaration.Visibility.PROTECTED.getApexForm(project), ApexDeclaration.Visibility.PUBLIC.getApexForm(project), ApexDeclaration.Visibility.GLOBAL.getApexForm(project)};

        return modifiers;
    }

    @NotNull
    private static String[] getPresentableNames(@Nullable Project project) {
        // The Apex keyword forms double as the names shown in the combo box
        String[] presentableNames = new String[]{ApexDeclaration.Visibility.PRIVATE.getApexForm(project), ApexDeclaration.Visibility.PROTECTED.getApexForm(project), ApexDeclaration.Visibility.PUBLIC.getApexForm(project), ApexDeclaration.Visibility.GLOBAL.getApexForm(project)};

        return presentableNames;
    }
}
