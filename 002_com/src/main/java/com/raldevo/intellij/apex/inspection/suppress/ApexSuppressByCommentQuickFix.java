/*
 * Builds the quick fix that inserts a suppression comment in front of the Apex statement or
 * declaration that holds a flagged element. The element is kept from construction, and its runtime
 * class serves as the holder class. getText and createSuppression both find the container from
 * that stored element rather than from the arguments the platform passes in. After the comment is
 * inserted, a newline is added, the document is committed and indentation is fixed so the
 * container starts on its own line.
 */
package com.raldevo.intellij.apex.inspection.suppress;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.daemon.impl.actions.SuppressByCommentFix;
import com.intellij.openapi.diagnostic.Logger;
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
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexSuppressByCommentQuickFix extends SuppressByCommentFix {
    private static final Logger LOG = Logger.getInstance(ApexSuppressByCommentQuickFix.class);

    /**
     * Element the fix was created for. It is used in place of the ignored element and container
     * arguments that the platform passes.
     */
    private final PsiElement element;

    ApexSuppressByCommentQuickFix(@NotNull String toolId, @NotNull PsiElement element) {
        super(HighlightDisplayKey.findById(toolId), element.getClass());

        this.element = element;
    }

    @Nullable
    public PsiElement getContainer(PsiElement ignoredElement) {
        return IcPsiUtil.getParentOfType(this.element, mySuppressionHolderClass, false);
    }

    @NotNull
    @Override
    public String getText() {
        // For a type declaration whose declaration type name is "Class" and whose full name is
        // "Outer.Inner", the text is "Suppress for class 'Outer.Inner' with comment". Other
        // declarations omit the quoted name.
        PsiElement container = getContainer(this.element);

        if (container instanceof ApexStatement) {
            return "Suppress for statement with comment";
        }

        if (container instanceof ApexDeclaration) {
            ApexDeclaration declaration = (ApexDeclaration)container;

            return "Suppress for "
                    + declaration.getDeclarationTypeName().toLowerCase()
                    + (declaration instanceof ApexTypeDeclaration ? " '" + declaration.getFullName() + "'" : "")
                    + " with comment";
        }

        // Falls back to the generic text when no container is found or the container is neither a
        // statement nor a declaration.
        return super.getText();
    }

    @Override
    protected void createSuppression(@NotNull Project project, @NotNull PsiElement ignoredElement, @NotNull PsiElement ignoredContainer) {
        PsiElement container = getContainer(this.element);

        if (container != null) {
            // The superclass inserts the comment, so a comment is expected directly before the
            // container afterwards.
            super.createSuppression(project, this.element, container);

            // The line break and re-indent only happen when the previous sibling is a comment.
            // Otherwise the container is left as the superclass placed it.
            PsiElement commentElement = container.getPrevSibling();

            if (commentElement instanceof PsiComment) {
                // Put the container on its own line after the new comment and re-indent both
                PsiElement newlineElement = ArrayUtil.getFirstElement(ApexUtil.createApexFile(project, "\n").getChildren());
                // The newline node is taken from a throwaway Apex file parsed from "\n", because
                // PSI insertion needs a real element.
                container.getParent().addBefore(newlineElement, container);
                VirtualFile virtualFile = IcPsiUtil.getVirtualFile(this.element);

                if (virtualFile != null) {
                    Document document = FileDocumentManager.getInstance().getDocument(virtualFile);

                    // The document has to be unblocked from the pending PSI change before it can
                    // be committed. Committing makes getPsiFile and the offsets below reflect the
                    // inserted newline.
                    PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(document);
                    PsiDocumentManager.getInstance(project).commitDocument(document);

                    PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(document);
                    int startOffset = IcPsiUtil.getStartOffsetInAncestor(file, commentElement);
                    // The range spans the comment plus the newline, reaching the start of the
                    // container's line, so both lines are re-indented.
                    int endOffset = startOffset + commentElement.getTextLength() + newlineElement.getTextLength();

                    CodeStyleManager.getInstance(project).adjustLineIndent(file, TextRange.create(startOffset, endOffset));
                }
            }
        } else {
            LOG.warn("Failed to determine the container for element '" + this.element + "'.");
        }
    }
}
