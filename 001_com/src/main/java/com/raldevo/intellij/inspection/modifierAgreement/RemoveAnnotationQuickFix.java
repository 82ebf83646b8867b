/*
 * Deletes a single annotation from Apex source, together with the whitespace that follows it, as
 * an inspection quick fix. getName builds a label from the annotation's text with any argument
 * list cut off, and names the enclosing declaration when one is found. applyFix edits the
 * containing file's document directly and commits it.
 */
package com.raldevo.intellij.inspection.modifierAgreement;

import com.raldevo.intellij.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class RemoveAnnotationQuickFix extends AbstractApexLocalQuickFix<PsiElement> {
    RemoveAnnotationQuickFix(@NotNull final PsiElement annotationElement) {
        super(annotationElement);
    }

    @Nls
    @NotNull
    @Override
    public String getName() {
        @Nullable final PsiElement annotationElement = this.getElement();
        if (annotationElement != null) {
            @Nullable final String annotationText = annotationElement.getText();
            // Drops the argument list for the label: text '@Future(callout=true)' becomes
            // '@Future', while text without '(' is used whole.
            @Nullable final @NonNls String annotationName = (annotationText != null) && annotationText.contains("(")
                                                            ? StringUtil.substringBefore(annotationText, "(")
                                                            : annotationText;
            // The nearest enclosing declaration supplies the type name and full name that make the
            // label specific.
            @Nullable final ApexDeclaration parentDeclaration = ApexPsiUtil.getParentOfType(
                    annotationElement,
                    ApexDeclaration.class
            );
            if (parentDeclaration != null) {
                final String declarationType = parentDeclaration.getDeclarationTypeName();
                final String fullDeclarationName = parentDeclaration.getFullName();
                return "Remove " + annotationName + " annotation from " + declarationType + " '" + fullDeclarationName
                        + "'";
            } else {
                return "Remove @" + annotationName + " annotation";
            }
        } else {
            return "Remove annotation";
        }
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        return "Remove annotation";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        @Nullable final PsiElement annotationElement = this.getElement();

        @Nullable final PsiFile annotationFile = ApexPsiUtil.getContainingFile(annotationElement);
        @Nullable final Document document;
        // Without a containing file or its document, the fix does nothing.
        if ((annotationFile != null) && ((document = PsiDocumentManager.getInstance(project)
                                                                        .getDocument(annotationFile)) != null)) {
            final int annotationRemovalLocation = annotationElement.getTextRange().getStartOffset();
            // Deletion runs from the annotation's start to one past its end and then on over any
            // further whitespace, so the following token moves up into its place. For '@Future
            // static' the annotation spans 0 to 7, the end starts at 8, skips the space at 8 and
            // stops at 's' at 9, leaving 'static'.
            int annotationFinalRemoval = annotationElement.getTextRange().getEndOffset() + 1;
            final String documentText = document.getText();
            // The length check stops the scan at the end of the document.
            while ((annotationFinalRemoval < documentText.length()) && (Character.isWhitespace(documentText.charAt(
                    annotationFinalRemoval)))) {
                annotationFinalRemoval++;
            }
            document.deleteString(annotationRemovalLocation, annotationFinalRemoval /* includes space after annotation */);
            // Committing keeps the PSI tree in step with the edited text.
            PsiDocumentManager.getInstance(project).commitDocument(document);
        }
    }

}
