// Stand-in for the IntelliJ Platform: the context in which shown parameter info is updated.
package com.intellij.lang.parameterInfo;

import com.intellij.psi.PsiElement;

public interface UpdateParameterInfoContext extends ParameterInfoContext {
    PsiElement getParameterOwner();

    void setCurrentParameter(int index);
}
