/*
 * A filter that accepts a PSI element only when its element type is one of the types given at
 * construction.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.Filter;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.HashSet;
import java.util.Set;

public class SimpleContextFilter implements Filter<PsiElement> {
    private final Set<IElementType> contextElementTypes = new HashSet<>();

    public SimpleContextFilter(IElementType... elementTypes) {
        // The types are copied in through ContainerUtil.addAllNotNull; with none given, accept
        // returns false for every element.
        ContainerUtil.addAllNotNull(contextElementTypes, elementTypes);
    }

    @Override
    public boolean accept(PsiElement psiElement) {
        // Null elements are rejected, and so are elements whose element type is null.
        if (psiElement == null) {
            return false;
        }

        IElementType elementType = ApexPsiUtil.getElementType(psiElement);

        return elementType != null && contextElementTypes.contains(elementType);
    }
}
