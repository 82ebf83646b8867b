/*
 * Base class for the Visualforce completion rules. It adds one condition to the inherited
 * embedded-markup rule evaluation: the rule applies only when the file is a Visualforce file.
 * Subclasses supply doGetCompletions and choose their element type through one of the two
 * constructors.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletionRule;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguageElement.ElementCategory;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceFileType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;
import java.util.Set;

public class VisualforceCompletionRule extends EmbeddedMarkupCompletionRule {
    /**
     * Also passes an element category to the parent; the two-argument form below leaves the
     * category to the parent constructor.
     */
    public VisualforceCompletionRule(String name, IElementType psiElementType, ElementCategory elementCategory) {
        super(name, psiElementType, elementCategory);
    }

    public VisualforceCompletionRule(String name, IElementType psiElementType) {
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
        // The file-type test comes first and && short-circuits, so the parent's sibling and
        // front-matter rules are evaluated only for Visualforce files.
        return VisualforceFileType.isInstance(IcPsiUtil.getVirtualFile(file))
            && super.evaluateCompletionRules(file, element, leftSiblings, rightSiblings, frontMatter);
    }
}
