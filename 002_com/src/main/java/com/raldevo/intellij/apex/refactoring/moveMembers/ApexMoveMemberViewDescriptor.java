/*
 * Describes a pending member move to the usage view. It holds the declarations being moved and
 * supplies the header and reference-count text shown in the preview.
 */
package com.raldevo.intellij.apex.refactoring.moveMembers;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.usageView.UsageViewBundle;
import com.intellij.usageView.UsageViewDescriptor;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ApexMoveMemberViewDescriptor implements UsageViewDescriptor {
    private final Set<ApexDeclaration> members;

    public ApexMoveMemberViewDescriptor(@NotNull Collection<ApexDeclaration> memberDeclarations) {
        // Copying into a LinkedHashSet drops duplicate declarations and keeps the first-seen
        // order, which getElements then returns as an array.
        this.members = new LinkedHashSet<ApexDeclaration>(memberDeclarations);
    }

    @NotNull
    public PsiElement[] getElements() {
        PsiElement[] memberDeclarationArray = this.members.toArray(PsiElement.EMPTY_ARRAY);

        return memberDeclarationArray;
    }

    public String getProcessedElementsHeader() {
        return RefactoringBundle.message("move.members.elements.header");
    }

    @Nls
    @NotNull
    public String getCodeReferencesText(int usagesCount, int filesCount) {
        String codeReferencesText = RefactoringBundle.message("references.to.be.changed", UsageViewBundle.getReferencesString(usagesCount, filesCount));

        return codeReferencesText;
    }
}
