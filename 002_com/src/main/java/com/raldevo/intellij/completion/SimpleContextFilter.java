/*
 * Accepts a PSI element only when its element type, as ApexPsiUtil resolves it, is one of the
 * types given at construction; a null element or a null type is rejected.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.Filter;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.Set;

public class SimpleContextFilter implements Filter<PsiElement> {
    private final Set<IElementType> contextElementTypes = new HashSet<IElementType>();

    public SimpleContextFilter(IElementType... contextElementTypes) {
        // Null entries in the varargs are dropped, so they can never match; with no types given,
        // every candidate is rejected.
        ContainerUtil.addAllNotNull(this.contextElementTypes, contextElementTypes);
    }

    @Override
    public boolean accept(PsiElement candidate) {
        if (candidate == null) {
            return false;
        }

        IElementType elementType = ApexPsiUtil.getElementType(candidate);
        return (elementType != null) && (contextElementTypes.contains(elementType));
    }
}
