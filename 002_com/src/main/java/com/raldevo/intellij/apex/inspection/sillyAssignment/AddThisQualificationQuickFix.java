/*
 * Quick fix that prefixes a simple reference with the language's 'this' keyword and a dot, turning
 * it into an explicit member access. On apply it takes the element again from the superclass and
 * returns silently if the element, its file or its document is gone. Otherwise it inserts the text
 * at the reference's start offset and commits the document.
 */
package com.raldevo.intellij.apex.inspection.sillyAssignment;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

class AddThisQualificationQuickFix extends AbstractApexLocalQuickFix<ApexSimpleRefExpression> {
    AddThisQualificationQuickFix(@NotNull ApexSimpleRefExpression simpleRefExpression) {
        super(simpleRefExpression);
    }

    @IntentionFamilyName
    @NotNull
    @Override
    public String getFamilyName() {return "Add 'this.' qualification";}

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        ApexSimpleRefExpression simpleRefExpression = getElement();
        if (simpleRefExpression == null) return;

        PsiFile psiFile = IcPsiUtil.getContainingFile(simpleRefExpression);
        if (psiFile == null) return;

        PsiDocumentManager documentManager = PsiDocumentManager.getInstance(project);
        Document document = documentManager.getDocument(psiFile);
        if (document == null) return;

        // The keyword text comes from getApexForm for the THIS token in this project rather than
        // from a literal. If that form is "this", a reference "name" becomes "this.name".
        String newExpressionCode = ApexLanguageElement.getApexForm(project, ApexTypes.THIS) + ".";
        // This is an insert rather than a replace, so the original name stays after the new
        // prefix. The offset is the reference's start, read before the document is changed.
        document.insertString(simpleRefExpression.getTextRange().getStartOffset(), newExpressionCode);

        // Commit the new document
        documentManager.commitDocument(document);
    }
}
