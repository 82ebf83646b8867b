/*
 * Quick fix that rewrites one text range of a file with a new API version. The file, range and
 * version are captured when the fix is created. applyFix replaces that range in the file's
 * document inside its own write action, keeping any quotes, then commits the document so the PSI
 * matches. getName builds a short or long label from the message setting and the file name.
 */
package com.raldevo.intellij.metadata.inspection.apiVersion;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class ChangeFileApiVersionQuickFix extends AbstractInconsistentFileApiVersionQuickFix {
    /**
     * Start and end offsets in the file's document of the text to replace, which may include
     * surrounding quotes.
     */
    private final TextRange textRange;
    private final String apiVersion;

    ChangeFileApiVersionQuickFix(@NotNull PsiFile file, @NotNull TextRange textRange, @NotNull String apiVersion) {
        super(file);
        this.textRange = textRange;
        this.apiVersion = apiVersion;
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getName() {
        String fileName = this.getFileName();
        String msg;
        if (this.useShortMessage()) {
            msg = "Change file API version to " + this.apiVersion;
        } else {
            msg = "Change API version for ";
            // When no name is available this reads "Change API version for file to 60.0";
            // otherwise the name appears in single quotes.
            msg = msg + (fileName != null ? "'" + fileName + "'" : "file") + " to " + this.apiVersion;
        }

        return msg;
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getFamilyName() {
        return "Change file API versions";
    }

    // The fix runs its own write action in applyFix
    public boolean startInWriteAction() {
        return false;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        PsiFile file = this.getFile();
        final Document document = file != null ? PsiDocumentManager.getInstance(project).getDocument(file) : null;
        // Nothing happens when the file is gone or has no document.
        if (document != null) {
            ApplicationManager.getApplication().runWriteAction(new Runnable() {
                public void run() {
                    // Keep the surrounding quotes if the original value was quoted
                    String replaceString = StringUtil.isQuotedString(document.getText(ChangeFileApiVersionQuickFix.this.textRange)) ? StringUtil.wrapWithDoubleQuote(ChangeFileApiVersionQuickFix.this.apiVersion) : ChangeFileApiVersionQuickFix.this.apiVersion;
                    document.replaceString(ChangeFileApiVersionQuickFix.this.textRange.getStartOffset(), ChangeFileApiVersionQuickFix.this.textRange.getEndOffset(), replaceString);
                    // Committing makes the PSI reflect the edit right away.
                    PsiDocumentManager.getInstance(project).commitDocument(document);
                }
            });
        }

    }
}
