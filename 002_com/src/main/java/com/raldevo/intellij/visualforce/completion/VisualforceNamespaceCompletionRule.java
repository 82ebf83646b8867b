/*
 * Limits the inherited embedded-markup namespace completion to Visualforce files with the same
 * file-type check the other Visualforce rules use; everything else is inherited. It extends a
 * different base class from VisualforceCompletionRule, so the check is repeated here.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupNamespaceCompletionRule;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceFileType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;
import java.util.Set;

// Namespace completion rule that only applies within Visualforce files.
public class VisualforceNamespaceCompletionRule extends EmbeddedMarkupNamespaceCompletionRule {
    public VisualforceNamespaceCompletionRule(String name, IElementType psiElementType) {
        super(name, psiElementType);
    }

    @Override
    protected boolean evaluateCompletionRules(
        PsiElement file,
        PsiElement element,
        List<PsiElement> leftSiblings,
        List<PsiElement> rightSiblings,
        Set<IElementType> frontMatter
    ) {
        // The file-type test runs first and && short-circuits, so the parent's rules are checked
        // only inside Visualforce files.
        return VisualforceFileType.isInstance(IcPsiUtil.getVirtualFile(file))
            && super.evaluateCompletionRules(file, element, leftSiblings, rightSiblings, frontMatter);
    }
}
