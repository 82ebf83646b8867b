// Stand-in for the IntelliJ Platform: the context in which parameter info is first shown.
package com.intellij.lang.parameterInfo;

import com.intellij.psi.PsiElement;

public interface CreateParameterInfoContext extends ParameterInfoContext {
    void setItemsToShow(Object[] items);

    PsiElement getHighlightedElement();

    void showHint(PsiElement element, int offset, ParameterInfoHandler<?, ?> handler);
}
