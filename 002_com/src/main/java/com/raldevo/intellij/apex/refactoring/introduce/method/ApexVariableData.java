/*
 * Holds one candidate parameter for extract method: its name, its Apex type, and whether it comes
 * from an instance field. A new row starts with its name equal to the original name and with
 * passing as a parameter switched on.
 */
package com.raldevo.intellij.apex.refactoring.introduce.method;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.intellij.refactoring.util.AbstractVariableData;

import org.jetbrains.annotations.NotNull;

public class ApexVariableData extends AbstractVariableData {
    public ApexExpressionType expressionType;
    public boolean isInstanceField;

    public ApexVariableData(@NotNull final String name, @NotNull final ApexExpressionType expressionType, final boolean isInstanceField) {
        this.originalName = name;
        this.name = name;
        this.expressionType = expressionType;
        this.passAsParameter = true;
        this.isInstanceField = isInstanceField;
    }

    public ApexVariableData(@NotNull final String name, @NotNull final ApexExpressionType expressionType) {
        // This overload treats the variable as not being an instance field.
        this(name, expressionType, false);
    }
}
