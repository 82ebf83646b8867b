/*
 * Base for the Lightning completion rules: it keeps the superclass's rule evaluation but first
 * requires the position to lie in a Lightning file. Subclasses choose the target token type
 * through the constructor and supply the completions.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.filetype.LightningFileType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;
import java.util.Set;

public class LightningCompletionRule extends EmbeddedMarkupCompletionRule {
    public LightningCompletionRule(String ruleName, IElementType targetIdentifier) {
        super(ruleName, targetIdentifier);
    }

    @Override
    protected boolean evaluateCompletionRules(PsiElement position, PsiElement contextElement, List<PsiElement> prefixElements, List<PsiElement> suffixElements, Set<IElementType> prefixElementTypes) {
        boolean hasResult = false;
        VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(position);

        // Outside a Lightning file the superclass rules are not evaluated and false is returned,
        // since hasResult is never changed.
        if (!LightningFileType.isInstance(virtualFile)) {
            return hasResult;
        }

        return super.evaluateCompletionRules(position, contextElement, prefixElements, suffixElements, prefixElementTypes);
    }
}
