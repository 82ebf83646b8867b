// Stand-in for the IntelliJ Platform: one row of the Change Signature parameter table: the parameter with its type and default value code fragments.
package com.intellij.refactoring.changeSignature;

import com.intellij.psi.PsiCodeFragment;

public abstract class ParameterTableModelItemBase<P extends ParameterInfo> {
    public final P parameter;
    public final PsiCodeFragment typeCodeFragment;
    public final PsiCodeFragment defaultValueCodeFragment;

    public ParameterTableModelItemBase(P parameter, PsiCodeFragment typeCodeFragment, PsiCodeFragment defaultValueCodeFragment) {
        this.parameter = parameter;
        this.typeCodeFragment = typeCodeFragment;
        this.defaultValueCodeFragment = defaultValueCodeFragment;
    }

    public abstract boolean isEllipsisType();
}
