/*
 * Adapts ApexParameterInfo to the platform's parameter table row, keeping the type and
 * default-value fragments from the table model; these rows never report an ellipsis type.
 */
package com.raldevo.intellij.apex.refactoring.changeSignature;

import com.raldevo.intellij.apex.psi.impl.ApexCodeFragment;
import com.intellij.refactoring.changeSignature.ParameterTableModelItemBase;

public class ApexParameterTableModelItem extends ParameterTableModelItemBase<ApexParameterInfo> {
    public ApexParameterTableModelItem(ApexParameterInfo parameter, ApexCodeFragment typeCodeFragment, ApexCodeFragment defaultValueCodeFragment) {
        super(parameter, typeCodeFragment, defaultValueCodeFragment);
    }

    public boolean isEllipsisType() {
        return false;
    }
}
