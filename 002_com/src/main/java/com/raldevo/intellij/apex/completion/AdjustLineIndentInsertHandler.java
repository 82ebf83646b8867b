/*
 * Re-indents the lines of the nearest enclosing element of a configured PSI class after a
 * completion item is inserted. The handler finds the element at the insertion start, climbs to an
 * element of that class, and reformats only that element's text range.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;

import org.jetbrains.annotations.NotNull;

public class AdjustLineIndentInsertHandler implements InsertHandler<LookupElement> {

    /**
     * The PSI class whose nearest instance around the inserted text sets the range to re-indent.
     */
    private final Class<? extends PsiElement> contextElementClass;

    public AdjustLineIndentInsertHandler(@NotNull Class<? extends PsiElement> contextElementClass) {
        this.contextElementClass = contextElementClass;
    }

    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement lookupElement) {
        PsiFile file = context.getFile();
        // With no file, element or enclosing element there is nothing to re-indent, so the handler
        // leaves the document as inserted.
        if (file == null) {
            return;
        }
        PsiElement element = file.findElementAt(context.getStartOffset());
        if (element == null) {
            return;
        }
        PsiElement enclosingStatement =
                IcPsiUtil.getParentOfType(element, contextElementClass, false);
        if (enclosingStatement == null) {
            return;
        }
        // Changing indentation edits the document, so it runs inside a write action; the range is
        // read there, at the time the edit runs.
        ApplicationManager.getApplication()
                .runWriteAction(
                        () -> {
                            Project project = context.getProject();
                            TextRange statementTextRange = enclosingStatement.getTextRange();
                            CodeStyleManager.getInstance(project)
                                    .adjustLineIndent(file, statementTextRange);
                        });
    }

}
