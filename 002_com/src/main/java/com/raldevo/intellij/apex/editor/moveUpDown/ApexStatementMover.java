/*
 * Moves one or more consecutive Apex statements up or down within the code block of their
 * enclosing declaration. checkAvailable maps the selection ends to statements and requires both to
 * share the same enclosing declaration. It refuses to move up past the line after the block's
 * start line or down into its closing line, and it proposes the single adjacent line as the
 * target. beforeMove then widens that target. If a nested code block is found, the target reaches
 * just inside its brace; otherwise it becomes the whole neighbouring statement, trimmed when that
 * statement encloses the selection.
 */
package com.raldevo.intellij.apex.editor.moveUpDown;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.editorActions.moveUpDown.LineMover;
import com.intellij.codeInsight.editorActions.moveUpDown.LineRange;
import com.intellij.codeInsight.editorActions.moveUpDown.StatementUpDownMover.MoveInfo;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One or more consecutive statements move together
 */
public class ApexStatementMover extends LineMover {

    @Override
    public boolean checkAvailable(@NotNull Editor editor, @NotNull PsiFile file, @NotNull MoveInfo info, boolean down) {

        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        if (!(file instanceof ApexSourceFile)) {
            return false;
        }

        info.toMove = getLineRangeFromSelection(editor);
        Pair<PsiElement, PsiElement> elementRange = getElementRange(editor, file, info.toMove);

        if (elementRange == null) {
            return false;
        }

        ApexStatement startStatement = getStatement(elementRange.getFirst());
        ApexStatement endStatement = getStatement(elementRange.getSecond());

        // If a selection end lies outside any statement, for example on a member declaration, this
        // mover declines and leaves the move to others.
        if (startStatement == null || endStatement == null) {
            return false;
        }

        ApexDeclaration startParent = IcPsiUtil.getParentOfType(startStatement, ApexDeclaration.class);
        ApexDeclaration endParent = IcPsiUtil.getParentOfType(endStatement, ApexDeclaration.class);

        // Make sure the beginning and ending element are in the same declaration
        if (startParent != endParent) {
            return info.prohibitMove();
        }

        // The declaration's direct code block is its body, and it bounds how far statements may
        // travel.
        ApexCodeBlock codeBlock = PsiTreeUtil.getChildOfType(startParent, ApexCodeBlock.class);

        if (codeBlock == null) {
            return false;
        }

        TextRange range = codeBlock.getTextRange();
        Document doc = editor.getDocument();
        int startLine = doc.getLineNumber(range.getStartOffset());
        int endLine = doc.getLineNumber(range.getEndOffset()) + 1;

        if (down && info.toMove.endLine >= endLine - 1 || !down && info.toMove.startLine <= startLine + 1) {
            return info.prohibitMove();
        }

        // This is a one-line target next to the selection; beforeMove widens it.
        if (down) {
            info.toMove2 = new LineRange(info.toMove.endLine, info.toMove.endLine + 1);
        } else {
            info.toMove2 = new LineRange(info.toMove.startLine - 1, info.toMove.startLine);
        }

        return true;
    }

    @Override
    public void beforeMove(@NotNull Editor editor, @NotNull MoveInfo info, boolean down) {

        Document doc = editor.getDocument();
        VirtualFile document = doc != null ? FileDocumentManager.getInstance().getFile(doc) : null;
        PsiFile file = document != null ? PsiManager.getInstance(editor.getProject()).findFile(document) : null;

        if (file == null) {
            return;
        }

        // This works from the elements on the adjacent target line chosen in checkAvailable, not
        // from the selection.
        Pair<PsiElement, PsiElement> range = getElementRange(editor, file, info.toMove2);

        if (range == null) {
            return;
        }

        PsiElement topElement = range.getFirst();
        ApexStatement topStatement = getStatement(topElement);
        PsiElement bottomElement = range.getSecond();
        ApexStatement bottomStatement = getStatement(bottomElement);

        if (topStatement == null && bottomStatement == null) {
            return;
        }

        // When only one end of the target line lies in a statement, that statement stands for both
        // ends.
        ApexStatement newTopStatement = topStatement != null ? topStatement : bottomStatement;
        ApexStatement newBottomStatement = bottomStatement != null ? bottomStatement : newTopStatement;

        // Try and enclose just inside a code block
        boolean done = false;
        // A closing brace below or an opening brace above marks the edge of the block holding the
        // selection. In that case the nested-block search is skipped and the statement-based range
        // below applies. The brace's statement encloses the selection, so that range gets trimmed.
        if (down && IcPsiUtil.getElementType(topElement) == ApexTypes.RBRACE
                || !down && IcPsiUtil.getElementType(bottomElement) == ApexTypes.LBRACE) {

            // The target line is a brace of the enclosing block
            // Do nothing
        } else {
            // Candidates are the code blocks inside the bottom statement; any block for which an
            // enclosing ApexCodeBlock is found within bounding is dropped. The first remaining
            // block is entered when moving down, the last when moving up.
            List<ApexCodeBlock> children = new ArrayList<>(
                    PsiTreeUtil.findChildrenOfType(newBottomStatement, ApexCodeBlock.class));
            ApexStatement bounding = down ? newTopStatement : newBottomStatement;
            children.removeIf(child -> IcPsiUtil.getParentOfType(child, bounding, ApexCodeBlock.class, true) != null);

            ApexCodeBlock newBlock = (down ? ContainerUtil.getFirstItem(children) : ContainerUtil.getLastItem(children));
            if (newBlock != null) {
                // The brace tokens are searched among the block's direct children, skipping
                // anything before the opening brace or after the closing brace.
                PsiElement first = newBlock.getFirstChild();
                while (first != null && IcPsiUtil.getElementType(first) != ApexTypes.LBRACE) {
                    first = first.getNextSibling();
                }

                PsiElement last = newBlock.getLastChild();
                while (last != null && IcPsiUtil.getElementType(last) != ApexTypes.RBRACE) {
                    last = last.getPrevSibling();
                }

                if (first != null && last != null) {
                    int firstLine = doc.getLineNumber(first.getTextRange().getStartOffset());
                    int lastLine = doc.getLineNumber(last.getTextRange().getEndOffset());
                    // A block whose braces share a line has no inner line to move into, so the
                    // statement-based range below is used instead.
                    if (firstLine >= lastLine) {
                        // Skip weird one-line blocks
                    } else if (down) {
                        info.toMove2 = new LineRange(info.toMove2.startLine, firstLine + 1);
                        done = true;
                    } else {
                        // The target runs from the closing-brace line to the selection, so the
                        // selection lands just above that brace as the block's last inner line.
                        info.toMove2 = new LineRange(lastLine, info.toMove.startLine);
                        done = true;
                    }
                }
            }
        }

        if (!done) {
            // As a fallback, the selection swaps with the full lines of the statement or
            // statements under the target line.
            int startLine = doc.getLineNumber(newTopStatement.getTextRange().getStartOffset());
            int endLine = doc.getLineNumber(newBottomStatement.getTextRange().getEndOffset());
            info.toMove2 = new LineRange(startLine, endLine + 1);
            if (info.toMove2.contains(info.toMove)) { // Swapping two statements, one of which is a subset of the compound statement
                // Trimming to the part of the compound statement beyond the selection lets the
                // selection cross that statement's boundary line instead of swapping with a range
                // that contains itself.
                if (down) {
                    info.toMove2 = new LineRange(info.toMove.endLine, info.toMove2.endLine);
                } else {
                    LineRange r = info.toMove;
                    LineRange r2 = info.toMove2;
                    info.toMove = new LineRange(r.startLine, r.endLine);
                    info.toMove2 = new LineRange(r2.startLine, r.startLine);
                }
            }
        }
    }

    /**
     * Gets the parent apex statement when the selection is one (the selection could just be an opening or closing brace)
     *
     * @param element - the starting or ending element in the selection
     * @return the statement or null if there isn't one in the selection
     */
    private static @Nullable ApexStatement getStatement(@Nullable PsiElement element) {
        ApexStatement statement = IcPsiUtil.getParentOfType(element, ApexStatement.class, false);

        // A code block standing as a statement is replaced by the statement around it, so a brace
        // line maps to the statement that owns the block.
        if (statement instanceof ApexCodeBlockAsStatement) {
            statement = IcPsiUtil.getParentOfType(statement, ApexStatement.class, true);
        }

        return statement;
    }
}
