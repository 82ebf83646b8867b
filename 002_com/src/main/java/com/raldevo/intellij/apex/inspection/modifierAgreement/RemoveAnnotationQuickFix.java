/*
 * Offers a quick fix that deletes one annotation element from an Apex source file. getName builds
 * the label shown to the user from the annotation's text, cut at its first parenthesis, and from
 * the enclosing declaration when there is one. applyFix edits the document text directly and then
 * commits it so the PSI tree matches the new text.
 */
package com.raldevo.intellij.apex.inspection.modifierAgreement;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class RemoveAnnotationQuickFix extends AbstractApexLocalQuickFix<PsiElement> {
    RemoveAnnotationQuickFix(@NotNull final PsiElement annotationElement) {
        super(annotationElement);
    }

    @Override
    @Nls
    @NotNull
    public String getName() {
        final PsiElement startElement = getElement();
        if (startElement != null) {
            String annotationName = startElement.getText();
            // Argument lists are dropped from the label, so text such as '@Future(callout=true)'
            // becomes '@Future'.
            if (annotationName != null && annotationName.contains("(")) {
                annotationName = StringUtil.substringBefore(annotationName, "(");
            }

            // With an enclosing declaration the label names its kind and full name; without one a
            // shorter label is used, and when getElement() yields null the label falls back to the
            // family name.
            final ApexDeclaration declaration = IcPsiUtil.getParentOfType(startElement, ApexDeclaration.class);
            if (declaration != null) {
                return "Remove " + annotationName + " annotation from " + declaration.getDeclarationTypeName() + " '" + declaration.getFullName() + "'";
            } else {
                return "Remove @" + annotationName + " annotation";
            }
        } else {
            return "Remove annotation";
        }
    }

    @Override
    @Nls
    @NotNull
    public String getFamilyName() {
        return "Remove annotation";
    }

    @Override
    public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor problemDescriptor) {

        final PsiElement startElement = getElement();
        final PsiFile file = IcPsiUtil.getContainingFile(startElement);
        if (file != null) {
            final Document document = PsiDocumentManager.getInstance(project).getDocument(file);
            if (document != null) {
                final int startOffset = startElement.getTextRange().getStartOffset();
                // Also remove the character after the annotation and any whitespace that follows it
                int endOffset = startElement.getTextRange().getEndOffset() + 1;
                final String documentText = document.getText();
                // Example: for an annotation spanning offsets 10 to 17, followed by a space and a
                // newline, the end starts at 18 so the space goes. The newline at 18 moves the end
                // to 19, so the annotated declaration joins the line where the annotation began.
                while (endOffset < documentText.length() && Character.isWhitespace(documentText.charAt(endOffset))) {
                    endOffset++;
                }

                document.deleteString(startOffset, endOffset);

                // Committing makes the PSI reflect the deleted range before other code reads the
                // file again.
                PsiDocumentManager.getInstance(project).commitDocument(document);
            }
        }
    }
}
