package com.raldevo.intellij.pmd.inspection.pmd;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.daemon.impl.actions.SuppressByCommentFix;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PMDApexSuppressByCommentQuickFix extends SuppressByCommentFix {


    private static final String SUPPRESSION_COMMENT = "// NOPMD";


    /**
     * A smart pointer lets the element be followed across PSI changes. getElement can return null
     * once it is gone.
     */
    private final SmartPsiElementPointer<PsiElement> reportedElementPtr;
    /**
     * Offsets here are relative to the reported element's start, since createSuppression adds them
     * to that start.
     */
    private final TextRange reportedTextRange;


    public PMDApexSuppressByCommentQuickFix(@NotNull PsiElement reportedElement, @NotNull TextRange reportedTextRange) {
        // Binds the fix to the inspection registered under the id "PMDApex".
        super(HighlightDisplayKey.findById("PMDApex"), reportedElement.getClass());

        this.reportedElementPtr = SmartPointerManager.getInstance(reportedElement.getProject()).createSmartPsiElementPointer(reportedElement);
        this.reportedTextRange = reportedTextRange;
    }


    @Nullable
    private PsiElement getReportedElement() {
        return reportedElementPtr.getElement();
    }


    @Override
    @Nullable
    public PsiElement getContainer(PsiElement context) {
        final ApexStatement apexStatement = IcPsiUtil.getParentOfType(context, ApexStatement.class, false);
        if (apexStatement != null) {
            return apexStatement;
        }
        ApexDeclaration apexDeclaration = IcPsiUtil.getParentOfType(context, ApexDeclaration.class, false);
        if (apexDeclaration != null) {
            // A field variable is lifted to its whole field declaration, so both the container and
            // the fix text refer to the field.
            if (ApexDeclarationUtil.isFieldVariableDeclaration(apexDeclaration)) {
                apexDeclaration = ((ApexVariableDeclaration) apexDeclaration).getFieldDeclaration();
            }
            return apexDeclaration;
        }
        return null;
    }

    @Override
    public @NotNull String getText() {
        PsiElement container = getContainer(getReportedElement());
        if (container instanceof ApexStatement) {
            return "Suppress for statement with comment";
        }
        if (container instanceof ApexDeclaration) {
            // A declaration type name of "Method" gives "Suppress for method with comment".
            String text = "Suppress for " + ((ApexDeclaration) container).getDeclarationTypeName().toLowerCase() + " with comment";
            return text;
        }

        // With no statement or declaration around the element, the inherited text is used.
        String text = super.getText();
        return text;
    }

    @Override
    protected void createSuppression(@NotNull Project project, @NotNull PsiElement element, @NotNull PsiElement container) {
        PsiElement reportedElement = getReportedElement();
        VirtualFile virtualFile = reportedElement != null ? IcPsiUtil.getVirtualFile(reportedElement) : null;
        Document document = virtualFile != null ?
                FileDocumentManager.getInstance().getDocument(virtualFile) : null;
        // If the element is gone or its file has no document, nothing is inserted and no message
        // is shown.
        if (document != null) {
            // For an element starting at offset 120 with a range start of 5, offset 125 picks the
            // line. The comment lands at that line's end, so a multi-line finding is marked on its
            // first line.
            int referenceLine = document.getLineNumber(
                    reportedElement.getTextRange().getStartOffset() +
                            reportedTextRange.getStartOffset());
            int endRefLineOffset = document.getLineEndOffset(referenceLine);
            document.insertString(endRefLineOffset, " " + SUPPRESSION_COMMENT);
            PsiDocumentManager.getInstance(project).commitDocument(document);
        }
    }

}
