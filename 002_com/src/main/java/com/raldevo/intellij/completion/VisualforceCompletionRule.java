/*
 * Narrows the shared embedded-markup completion logic so that a rule fires only inside Visualforce
 * files, while subclasses supply the element type and their own completions.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.filetype.VisualforceFileType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;
import java.util.Set;

public class VisualforceCompletionRule extends EmbeddedMarkupCompletionRule {

    public VisualforceCompletionRule(String id, IElementType elementType, EmbeddedMarkupLanguageElement.ElementCategory elementCategory) {
        super(id, elementType, elementCategory);
    }

    public VisualforceCompletionRule(String id, IElementType elementType) {
        super(id, elementType);
    }

    /**
     * The file-type check runs first, so for a non-Visualforce file the inherited rule checks
     * never run and the rule is rejected.
     */
    @Override
    protected boolean evaluateCompletionRules(PsiElement currentElement, PsiElement contextElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(currentElement);
        return VisualforceFileType.isInstance(virtualFile)
                && super.evaluateCompletionRules(currentElement, contextElement, beforeElements, afterElements, existingElementTypes);
    }

}
