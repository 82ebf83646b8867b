/*
 * Describes the usage view shown for a change-signature refactoring: the single declaration whose
 * signature changes, a header naming its kind, and the text for the count of code references.
 */
package com.raldevo.intellij.apex.refactoring.changeSignature;

import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.usageView.UsageViewBundle;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.usageView.UsageViewUtil;

import org.jetbrains.annotations.NotNull;

public class ApexChangeSignatureViewDescriptor implements UsageViewDescriptor {
    private final ApexInvokableDeclaration invokableDeclaration;
    private final String processedElementsHeader;

    public ApexChangeSignatureViewDescriptor(@NotNull ApexInvokableDeclaration invokableDeclaration) {
        this.invokableDeclaration = invokableDeclaration;
        // The header is computed once, from the platform's type name for the declaration passed to
        // the message, then capitalized.
        this.processedElementsHeader = StringUtil.capitalize(RefactoringBundle.message("0.to.change.signature", new Object[]{UsageViewUtil.getType(invokableDeclaration)}));
    }

    @NotNull
    public PsiElement[] getElements() {
        // Always exactly one element, the declaration being changed.
        PsiElement[] elements = new PsiElement[]{this.invokableDeclaration};
        return elements;
    }

    public String getProcessedElementsHeader() {
        return this.processedElementsHeader;
    }

    @NotNull
    public String getCodeReferencesText(int usagesCount, int filesCount)
    {
        // The platform's references string combines both counts, and the message wraps it as
        // references to be changed.
        String text = RefactoringBundle.message("references.to.be.changed", new Object[]{UsageViewBundle.getReferencesString(usagesCount, filesCount)});
        return text;
    }

    public String getCommentReferencesText(int usagesCount, int filesCount) {
        // Returns null, so no separate text is given for references found in comments.
        return null;
    }
}
