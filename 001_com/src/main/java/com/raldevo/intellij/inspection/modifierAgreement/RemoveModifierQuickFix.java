/*
 * Removes one modifier keyword from an Apex declaration, along with the whitespace after it, as an
 * inspection quick fix. getName uses the modifier's own text and, when an enclosing declaration is
 * found, that declaration's type name and full name. applyFix edits the containing file's document
 * and commits it.
 */
package com.raldevo.intellij.inspection.modifierAgreement;

import com.raldevo.intellij.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class RemoveModifierQuickFix extends AbstractApexLocalQuickFix<PsiElement> {
    RemoveModifierQuickFix(@NotNull final PsiElement modifierElement) {
        super(modifierElement);
    }

    @Nls
    @NotNull
    @Override
    public String getName() {
        @Nullable final PsiElement modifierElement = this.getElement();
        if (modifierElement != null) {
            // An enclosing declaration adds its type name and quoted full name to the label;
            // without one, only the modifier text is shown.
            final ApexDeclaration parentDeclaration = ApexPsiUtil.getParentOfType(modifierElement, ApexDeclaration.class);
            if (parentDeclaration != null) {
                final String declarationType = parentDeclaration.getDeclarationTypeName();
                final String fullDeclarationName = parentDeclaration.getFullName();
                return "Remove " + modifierElement.getText() + " modifier from " + declarationType + " '" + fullDeclarationName
                        + "'";
            } else {
                return "Remove " + modifierElement.getText() + " modifier";
            }
        } else {
            return "Remove modifier";
        }
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        return "Remove modifier";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        @Nullable final PsiElement modifierElement = this.getElement();
        @Nullable final PsiFile psiFile = ApexPsiUtil.getContainingFile(modifierElement);
        @Nullable final Document document;
        // Both the containing file and its document must exist, or the fix does nothing.
        if ((psiFile != null) && ((document = PsiDocumentManager.getInstance(project).getDocument(psiFile)) != null)) {
            final int modifierRemovalLocation = modifierElement.getTextRange().getStartOffset();
            int modifierFinalRemovalLocation = modifierElement.getTextRange().getEndOffset() + 1; //remove subsequent space
            final String documentText = document.getText();
            // Extends the range over all following whitespace, stopping at the document end. For
            // 'static  void' with the modifier at 0 to 6, the end starts at 7, absorbs the space
            // there and stops at 'v' at 8, leaving 'void'.
            while ((modifierFinalRemovalLocation < documentText.length()) && (Character.isWhitespace(documentText.charAt(
                    modifierFinalRemovalLocation)))) {
                modifierFinalRemovalLocation++;
            }
            document.deleteString(modifierRemovalLocation, modifierFinalRemovalLocation /* includes whitespace after modifier */);
            // Committing keeps the PSI tree in step with the edited text, so later lookups see the
            // modifier gone.
            PsiDocumentManager.getInstance(project).commitDocument(document);
        }
    }
}
