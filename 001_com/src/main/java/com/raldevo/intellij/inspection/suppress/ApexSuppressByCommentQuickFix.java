/*
 * Offers a quick fix that suppresses an inspection on an Apex element by putting a comment before
 * the nearest enclosing container of the same PSI class as that element. The label names the
 * container kind: statement, a declaration's lowercased type name, or the base text. The base
 * class writes the comment. The override then puts a line break after that comment, commits the
 * document and re-indents the container so it starts on its own line.
 */
package com.raldevo.intellij.inspection.suppress;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.daemon.impl.actions.SuppressByCommentFix;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexSuppressByCommentQuickFix extends SuppressByCommentFix {
    private final PsiElement element;

    ApexSuppressByCommentQuickFix(@NotNull final String toolId,
                                  @NotNull final PsiElement element) {
        // The element's runtime class becomes the suppression holder class, so getContainer looks
        // for an ancestor of exactly that class.
        super(HighlightDisplayKey.findById(toolId), element.getClass());
        // The element is kept so getText can find its container before any suppression is applied.
        this.element = element;
    }

    @Nullable
    public PsiElement getContainer(final PsiElement context) {
        return ApexPsiUtil.getParentOfType(context, mySuppressionHolderClass, false);
    }

    @NotNull
    @Override
    public String getText() {
        PsiElement container = getContainer(element);
        if (container instanceof ApexStatement) {
            return "Suppress for statement with comment";
        }
        else if (container instanceof ApexDeclaration) {
            ApexDeclaration declaration = (ApexDeclaration) container;
            String typeName = declaration.getDeclarationTypeName();
            // For example, a declaration type name of "Method" gives "Suppress for method with
            // comment".
            return "Suppress for " + typeName.toLowerCase() + " " + "with comment";
        }
        else {
            return super.getText();
        }
    }

    @Override
    protected void createSuppression(@NotNull Project project,
                                     @NotNull PsiElement element,
                                     @NotNull PsiElement container) {
        // The base class has inserted the suppression comment before the container, so a comment
        // is expected as the container's previous sibling.
        super.createSuppression(project, element, container);

        // Add a new line between the comment and the code element
        PsiElement prevSiblingComment = container.getPrevSibling();
        if (prevSiblingComment instanceof PsiComment) {
            VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(element);
            if (virtualFile != null) {
                Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
                // Pending PSI changes from the base insertion must be flushed before editing the
                // document directly; otherwise the document stays blocked for text changes.
                PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(document);

                int insertLineOffset = prevSiblingComment.getTextRange().getEndOffset();
                document.insertString(insertLineOffset, "\n");
                // Committing brings the PSI back in line with the new text, so the indent step
                // works on an up-to-date file.
                PsiDocumentManager.getInstance(project).commitDocument(document);

                // Re-indent the code element that follows the new line
                PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(document);
                // The container now starts one character after the comment's end. For example, a
                // comment ending at 40 and a container 20 characters long give the range 41 to 60.
                int indentStartOffset = insertLineOffset + 1;
                int indentEndOffset = indentStartOffset + container.getTextLength() - 1;
                CodeStyleManager.getInstance(project)
                                .adjustLineIndent(psiFile, TextRange.create(indentStartOffset, indentEndOffset));
            }
        }
    }
}
