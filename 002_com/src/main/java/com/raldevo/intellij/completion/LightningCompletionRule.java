/*
 * Base for the Lightning completion rules that restricts them to Lightning files. Its constructors
 * pass straight to the shared embedded-markup rule. evaluateCompletionRules first checks the
 * current element's virtual file against the Lightning file type, and only then applies the
 * inherited checks.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.filetype.LightningFileType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;
import java.util.Set;

public class LightningCompletionRule extends EmbeddedMarkupCompletionRule {

    public LightningCompletionRule(String ruleName, IElementType elementType, EmbeddedMarkupLanguageElement.ElementCategory elementCategory) {
        super(ruleName, elementType, elementCategory);
    }

    public LightningCompletionRule(String ruleName, IElementType elementType) {
        super(ruleName, elementType);
    }

    @Override
    protected boolean evaluateCompletionRules(PsiElement currentElement, PsiElement contextElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(currentElement);
        // The && short-circuit skips the inherited checks entirely for files that are not
        // Lightning files.
        return LightningFileType.isInstance(virtualFile) && super.evaluateCompletionRules(currentElement, contextElement, beforeElements, afterElements, existingElementTypes);
    }
}
