/*
 * Lets the statement up/down move shift Apex statements inside a declaration's body.
 * checkAvailable runs first. It lifts the selected lines to their enclosing statements and blocks
 * any move that spans two declarations or would cross the body's braces. It then proposes the
 * single adjacent line as the swap target. beforeMove widens that target from the PSI tree so the
 * selection swaps with a whole neighbouring statement, steps inside a neighbouring multi-line
 * block, or steps out past the edge of its own block. The two methods share state only through the
 * MoveInfo's toMove and toMove2 line ranges.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.editorActions.moveUpDown.LineMover;
import com.intellij.codeInsight.editorActions.moveUpDown.LineRange;
import com.intellij.codeInsight.editorActions.moveUpDown.StatementUpDownMover;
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

public class ApexStatementMover extends LineMover {
    /**
     * Returning false leaves the move to other movers, while prohibitMove() claims the move and
     * blocks it. Line ranges end exclusively, so toMove.endLine is the first line after the
     * selection.
     */
    public boolean checkAvailable(@NotNull Editor editor, @NotNull PsiFile file, @NotNull StatementUpDownMover.MoveInfo moveInfo, boolean moveDown) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        if (!(file instanceof ApexSourceFile)) {
            return false;
        }

        moveInfo.toMove = getLineRangeFromSelection(editor);
        Pair<PsiElement, PsiElement> sourceElementRange = getElementRange(editor, file, moveInfo.toMove);
        if (sourceElementRange == null) {
            return false;
        }
        // Both ends of the selection are lifted to whole statements. A line that lies in no
        // statement gives up and lets other movers try.
        ApexStatement firstStatement = getStatement(sourceElementRange.getFirst());
        ApexStatement lastStatement = getStatement(sourceElementRange.getSecond());
        if (firstStatement == null || lastStatement == null) {
            return false;
        }

        ApexDeclaration firstStatementDeclaration =
                ApexPsiUtil.getParentOfType(firstStatement, ApexDeclaration.class);
        ApexDeclaration lastStatementDeclaration =
                ApexPsiUtil.getParentOfType(lastStatement, ApexDeclaration.class);
        // A selection that spans two declarations is blocked rather than handed on to other
        // movers.
        if (firstStatementDeclaration != lastStatementDeclaration) {
            return moveInfo.prohibitMove();
        }

        // Only a code block that is a direct child of the declaration bounds the move. A
        // declaration without one is left to other movers.
        ApexCodeBlock codeBlock = PsiTreeUtil.getChildOfType(firstStatementDeclaration, ApexCodeBlock.class);
        if (codeBlock == null) {
            return false;
        }

        TextRange codeBlockTextRange = codeBlock.getTextRange();
        Document document = editor.getDocument();
        int codeBlockStartLine = document.getLineNumber(codeBlockTextRange.getStartOffset());
        int codeBlockEndLine= document.getLineNumber(codeBlockTextRange.getEndOffset()) + 1;
        if ((moveDown && moveInfo.toMove.endLine >= codeBlockEndLine - 1)
            || (!moveDown && moveInfo.toMove.startLine <= codeBlockStartLine + 1)) {
            return moveInfo.prohibitMove();
        }

        // The provisional target is the one line next to the selection. beforeMove replaces it
        // once the neighbouring PSI is known.
        if (moveDown) {
            moveInfo.toMove2 = new LineRange(moveInfo.toMove.endLine, moveInfo.toMove.endLine + 1);
        } else {
            moveInfo.toMove2 = new LineRange(moveInfo.toMove.startLine - 1, moveInfo.toMove.startLine);
        }

        return true;
    }

    /**
     * Re-derives the PsiFile from the document because this callback receives no file. On any
     * early return, toMove2 stays the single line chosen by checkAvailable.
     */
    public void beforeMove(@NotNull Editor editor, @NotNull StatementUpDownMover.MoveInfo moveInfo, boolean moveDown) {
        Document document = editor.getDocument();
        VirtualFile virtualFile = document != null? FileDocumentManager.getInstance().getFile(document) : null;
        PsiFile file = virtualFile != null? PsiManager.getInstance(editor.getProject()).findFile(virtualFile) : null;
        if (file == null) {
            return;
        }

        Pair<PsiElement, PsiElement> targetElementRange = getElementRange(editor, file, moveInfo.toMove2);
        if (targetElementRange == null) {
            return;
        }

        PsiElement firstTargetElement = targetElementRange.getFirst();
        ApexStatement targetFirstStatement = getStatement(firstTargetElement);
        PsiElement lastTargetElement = targetElementRange.getSecond();
        ApexStatement targetLastStatement = getStatement(lastTargetElement);
        if (targetFirstStatement == null && targetLastStatement == null) {
            return;
        }

        // When only one end of the target line lies in a statement, that statement stands for both
        // ends.
        targetFirstStatement = targetFirstStatement != null? targetFirstStatement : targetLastStatement;
        targetLastStatement = targetLastStatement != null? targetLastStatement : targetFirstStatement;

        // If moving statement into block, the new toMove2 should be the start/end of the inner statements
        boolean movedIntoCodeBlock = false;
        // Entering a block is skipped when the target is an opening-brace line above or a
        // closing-brace line below. Such a line belongs to the block that already holds the
        // selection, and the containment case further down handles it.
        if ((!moveDown && ApexPsiUtil.getElementType(lastTargetElement) != ApexTypes.LBRACE)
            || (moveDown && ApexPsiUtil.getElementType(firstTargetElement) != ApexTypes.RBRACE)) {
            List<ApexCodeBlock> codeBlocks = new ArrayList<>(PsiTreeUtil.findChildrenOfType(targetLastStatement,
                    ApexCodeBlock.class));
            // Moving down enters the first candidate block of the statement below, and moving up
            // enters the last one of the statement above. Blocks that getParentOfType finds
            // wrapped in another ApexCodeBlock under targetStatement are dropped.
            ApexStatement targetStatement = moveDown? targetFirstStatement : targetLastStatement;
            codeBlocks.removeIf(
                    codeBlock -> ApexPsiUtil.getParentOfType(codeBlock, targetStatement, ApexCodeBlock.class, true) != null);

            ApexCodeBlock codeBlock =
                    moveDown? ContainerUtil.getFirstItem(codeBlocks) : ContainerUtil.getLastItem(codeBlocks);
            if (codeBlock != null) {
                // The braces are searched inward from each end of the block, so any children that
                // precede the opening brace or follow the closing one are skipped.
                PsiElement openBrace = codeBlock.getFirstChild();
                while (openBrace != null && ApexPsiUtil.getElementType(openBrace) != ApexTypes.LBRACE) {
                    openBrace = openBrace.getNextSibling();
                }

                PsiElement closeBrace = codeBlock.getLastChild();
                while (closeBrace != null && ApexPsiUtil.getElementType(closeBrace) != ApexTypes.RBRACE) {
                    closeBrace = closeBrace.getPrevSibling();
                }

                if (openBrace != null && closeBrace != null) {
                    int openBraceLine = document.getLineNumber(openBrace.getTextRange().getStartOffset());
                    int closeBraceLine = document.getLineNumber(closeBrace.getTextRange().getEndOffset());
                    if (openBraceLine < closeBraceLine) {
                        if (moveDown) {
                            moveInfo.toMove2 = new LineRange(moveInfo.toMove2.startLine, openBraceLine + 1);
                        } else {
                            moveInfo.toMove2 = new LineRange(closeBraceLine, moveInfo.toMove.startLine);
                        }

                        movedIntoCodeBlock = true;
                    }
                }
            }
        }

        if (!movedIntoCodeBlock) {
            // Otherwise the target grows to every line of the neighbouring statement, so the
            // selection jumps over it whole.
            int targetStartLine = document.getLineNumber(targetFirstStatement.getTextRange().getStartOffset());
            int targetEndLine = document.getLineNumber(targetLastStatement.getTextRange().getEndOffset());
            moveInfo.toMove2 = new LineRange(targetStartLine, targetEndLine + 1);

            // Containment means the target statement encloses the selection, which happens at a
            // block edge. The target is then cut to the part of that statement beyond the
            // selection, so the selection moves out of the block.
            if (moveInfo.toMove2.contains(moveInfo.toMove)) {
                if (moveDown) {
                    // Last statement in a code block
                    moveInfo.toMove2 = new LineRange(moveInfo.toMove.endLine, moveInfo.toMove2.endLine);
                } else {
                    // First statement in a code block
                    LineRange originalToMove = moveInfo.toMove;
                    LineRange originalToMove2 = moveInfo.toMove2;
                    // toMove keeps its own bounds, and toMove2 runs from the enclosing statement's
                    // first line up to the selection.
                    moveInfo.toMove =
                            new LineRange(originalToMove.startLine, originalToMove.endLine);
                    moveInfo.toMove2 =
                            new LineRange(originalToMove2.startLine, originalToMove.startLine);
                }
            }
        }
    }

    /**
     * If the nearest ApexStatement at or above the element is an ApexCodeBlockAsStatement, the
     * next statement up is used instead. That way a brace of a nested block resolves to the
     * statement that holds the block.
     */
    @Nullable
    private static ApexStatement getStatement(@Nullable PsiElement element) {
        ApexStatement statement = ApexPsiUtil.getParentOfType(element, ApexStatement.class, false);
        if (statement instanceof ApexCodeBlockAsStatement) {
            statement = ApexPsiUtil.getParentOfType(statement, ApexStatement.class, true);
        }

        return statement;
    }
}
