/*
 * Quick fix that wraps the body of an if, else, for or while statement in braces. It finds the
 * body with the same lookup the inspection uses, inserts the opening and closing braces straight
 * into the editor Document, commits it so the PSI matches the new text, and then reformats from
 * the statement start to the closing brace. Because it works on the Document rather than the PSI
 * tree, it offers an empty preview.
 */
package com.raldevo.intellij.apex.inspection.missingBraces;

import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class AddBracesAroundStatementQuickFix implements LocalQuickFix {
    /**
     * The newline after the opening brace and before the closing brace puts the body on its own
     * line before the formatter runs.
     */
    private static final String BLOCK_OPEN = "{\n";
    private static final String BLOCK_CLOSE = "\n}";

    /**
     * Keyword text taken from the highlighted problem, such as "if", and used only in the
     * displayed name.
     */
    private final String statementName;

    public AddBracesAroundStatementQuickFix(@NotNull String statementName) {
        this.statementName = statementName;
    }

    @NotNull
    @Override
    @Nls
    public String getName() {
        return "Add braces to '" + statementName + "' statement";
    }

    @NotNull
    @Override
    @Nls
    public String getFamilyName() {
        return "Add braces to statements";
    }

    @NotNull
    @Override
    public IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
        // No preview diff is shown for this fix.
        return IntentionPreviewInfo.EMPTY;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        PsiElement element = problemDescriptor.getPsiElement();
        if (element == null) {
            return;
        }
        PsiFile file = IcPsiUtil.getContainingFile(element);
        if (file == null) {
            return;
        }
        Document document = PsiDocumentManager.getInstance(project).getDocument(file);
        if (document == null) {
            return;
        }
        // Null for an else followed by an if, and for element types the lookup does not handle; in
        // both cases the file is left untouched.
        ApexStatement bodyStatement = ApexControlFlowStatementWithoutBracesInspection.getFlowControlBodyStatement(element);
        if (bodyStatement == null) {
            return;
        }

        // Captured before any insertion, so these are the original offsets and later steps must
        // add the inserted lengths themselves.
        TextRange bodyTextRange = bodyStatement.getTextRange();

        document.insertString(bodyTextRange.getStartOffset(), BLOCK_OPEN);
        // The end offset has shifted by the inserted opening brace.
        document.insertString(bodyTextRange.getEndOffset() + BLOCK_OPEN.length(), BLOCK_CLOSE);

        // Commits so the PSI tree reflects the braces; the file fetched next and the reformat both
        // work on the updated text.
        PsiDocumentManager.getInstance(project).commitDocument(document);

        PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(document);

        // The statement starts before its body and nothing was inserted before the body, so this
        // start offset is unchanged by the edits.
        int formatterStartOffset = element.getTextRange().getStartOffset();
        // Body 50..60 becomes 52..62 after "{\n", and the closing "\n}" ends it at 64, which is 60
        // + 2 + 2.
        int formatterEndOffset = bodyTextRange.getEndOffset() + BLOCK_OPEN.length() + BLOCK_CLOSE.length();
        CodeStyleManager.getInstance(project).reformatText(psiFile, formatterStartOffset, formatterEndOffset);
    }
}
