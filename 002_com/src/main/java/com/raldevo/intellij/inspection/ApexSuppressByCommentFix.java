/*
 * Offers a quick fix that suppresses an inspection by adding a suppression comment before an Apex
 * statement or declaration, then tidies the layout. The holder class is fixed at construction to
 * the runtime class of the given element. getContainer uses that class both for the label built in
 * getText and, through the base class, to choose where the comment goes. After the base class
 * writes the comment, createSuppression moves the container onto its own line and re-indents it.
 */
package com.raldevo.intellij.inspection;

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
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSuppressByCommentFix extends SuppressByCommentFix
{
    /**
     * Kept only so getText can find the container that the label describes.
     */
    private final PsiElement element;

    public ApexSuppressByCommentFix(@NotNull String toolId, @NotNull PsiElement element)
    {
        // Passing the element's runtime class makes the fix target the nearest element of exactly
        // that class, which is the same class the suppressor checks.
        super(HighlightDisplayKey.findById(toolId), element.getClass());
        this.element = element;
    }

    @Nullable
    @Override
    public PsiElement getContainer(PsiElement context)
    {
        return ApexPsiUtil.getParentOfType(context, mySuppressionHolderClass, false);
    }

    @NotNull
    @Override
    public String getText()
    {
        // The label names the kind of container found, falling back to the base class wording for
        // anything else.
        PsiElement container = getContainer(element);
        if (container instanceof ApexStatement)
        {
            return "Suppress for statement with comment";
        }
        else if (container instanceof ApexDeclaration)
        {
            ApexDeclaration declaration = (ApexDeclaration) container;
            String declarationType = declaration.getDeclarationTypeName();
            // A declaration type name such as "Method" becomes "Suppress for method with comment".
            String suppressionText = "Suppress for " + declarationType.toLowerCase() + " with comment";
            return suppressionText;
        }
        else
        {
            String text = super.getText();
            return text;
        }
    }

    @Override
    protected void createSuppression(@NotNull Project project, @NotNull PsiElement element, @NotNull PsiElement container)
            throws IncorrectOperationException
    {
        super.createSuppression(project, element, container);

        // Put the suppressed container on its own line after the suppression comment and
        // re-indent it so that it is aligned with the desired indentation.
        PsiElement previousElement = container.getPrevSibling();
        // The newline step is skipped when the comment does not sit directly before the container.
        if (previousElement instanceof PsiComment)
        {
            VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(element);
            if (virtualFile != null)
            {
                Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
                // The base class edited the PSI, so the document must be unblocked before it can
                // be changed as plain text.
                PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(document);

                int commentEndOffset = previousElement.getTextRange().getEndOffset();
                document.insertString(commentEndOffset, "\n");
                // Committing syncs the PSI with the new newline so the file and offsets below
                // match the text.
                PsiDocumentManager.getInstance(project).commitDocument(document);

                PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(document);

                // The newline fills commentEndOffset, so the container now starts one character
                // later.
                int containerStartOffset = commentEndOffset + 1;
                // For a comment ending at 40 and a container 10 characters long, the range is 41
                // to 50.
                int containerEndOffset = containerStartOffset + container.getTextLength() - 1;
                CodeStyleManager.getInstance(project)
                        .adjustLineIndent(file, TextRange.create(containerStartOffset, containerEndOffset));
            }
        }
    }
}
