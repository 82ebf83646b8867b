/*
 * Carries one variable for Apex refactoring dialogs: its name, its Apex type and whether it is an
 * instance field.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.intellij.refactoring.util.AbstractVariableData;

import org.jetbrains.annotations.NotNull;

public class ApexVariableData extends AbstractVariableData {
    public ApexExpressionType expressionType;
    public boolean isInstanceField;

    public ApexVariableData(@NotNull String name, @NotNull ApexExpressionType expressionType) {
        this(name, expressionType, false);
    }

    public ApexVariableData(@NotNull String name, @NotNull ApexExpressionType expressionType, boolean isInstanceField) {
        super();

        // The original and current names start equal, and passAsParameter starts true. The
        // two-argument constructor leaves isInstanceField false.
        this.originalName = name;
        this.name = name;
        this.expressionType = expressionType;
        this.passAsParameter = true;
        this.isInstanceField = isInstanceField;
    }
}
