/*
 * Moves Apex statements up or down for the editor's move-statement action while keeping them
 * inside the code block of their enclosing declaration. checkAvailable runs first: it records the
 * selected lines in toMove, refuses selections that span two declarations or would cross the
 * block's braces, and proposes the single adjacent line as toMove2. beforeMove then widens toMove2
 * to the whole neighbouring statement, or to the part of a neighbouring block up to its brace so
 * the moved lines enter that block. It also reshapes the ranges when the selection lies inside the
 * neighbouring statement. getStatement maps any element to the statement that both steps reason
 * about.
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

public class ApexStatementMover extends LineMover {

    /**
     * Returning false leaves the action to other movers, while info.prohibitMove() claims it and
     * blocks the move; true with toMove2 set lets the move proceed.
     */
    @Override
    public boolean checkAvailable(@NotNull Editor editor, @NotNull PsiFile file, @NotNull MoveInfo info, boolean down) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        } else if (!(file instanceof ApexSourceFile)) {
            return false;
        } else {
            info.toMove = this.getLineRangeFromSelection(editor);
            // getElementRange gives the first and last PSI elements on the selected lines, or null
            // when none are found, and then the action is left to other movers.
            Pair pair = getElementRange(editor, file, info.toMove);
            if (pair == null) {
                return false;
            } else {
                ApexStatement stmt1 = getStatement((PsiElement)pair.getFirst());
                ApexStatement stmt2 = getStatement((PsiElement)pair.getSecond());
                if (stmt1 != null && stmt2 != null) {
                    ApexDeclaration decl1 = ApexPsiUtil.getParentOfType(stmt1, ApexDeclaration.class);
                    ApexDeclaration decl2 = ApexPsiUtil.getParentOfType(stmt2, ApexDeclaration.class);
                    // Statements in two different declarations, e.g. the end of one method and the
                    // start of the next, are never moved together.
                    if (decl1 != decl2) {
                        return info.prohibitMove();
                    } else {
                        ApexCodeBlock codeBlock = (ApexCodeBlock)PsiTreeUtil.getChildOfType(decl1, ApexCodeBlock.class);
                        if (codeBlock == null) {
                            return false;
                        } else {
                            TextRange r = codeBlock.getTextRange();
                            Document doc = editor.getDocument();
                            int startLine = doc.getLineNumber(r.getStartOffset());
                            int endLine = doc.getLineNumber(r.getEndOffset()) + 1;
                            if ((!down || info.toMove.endLine < endLine - 1) && (down || info.toMove.startLine > startLine + 1)) {
                                if (down) {
                                    // LineRange end is exclusive, so these are exactly the one
                                    // line below or above the selection; beforeMove may widen it
                                    // later.
                                    info.toMove2 = new LineRange(info.toMove.endLine, info.toMove.endLine + 1);
                                } else {
                                    info.toMove2 = new LineRange(info.toMove.startLine - 1, info.toMove.startLine);
                                }

                                return true;
                            } else {
                                return info.prohibitMove();
                            }
                        }
                    }
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Runs after checkAvailable has approved the move and refines toMove2, and sometimes toMove,
     * so whole statements are swapped rather than single lines.
     */
    @Override
    public void beforeMove(@NotNull final Editor editor, @NotNull MoveInfo info, final boolean down) {
        final Document doc = editor.getDocument();
        VirtualFile vfile = doc != null ? FileDocumentManager.getInstance().getFile(doc) : null;
        final PsiFile file = vfile != null ? PsiManager.getInstance(editor.getProject()).findFile(vfile) : null;
        if (file == null) {
            return;
        }

        // The elements examined are those on the neighbouring lines in toMove2, not on the
        // selection.
        Pair pair = getElementRange(editor, file, info.toMove2);
        if (pair == null) {
            return;
        }

        PsiElement el1 = (PsiElement)pair.getFirst();
        PsiElement el2 = (PsiElement)pair.getSecond();
        ApexStatement stmt1 = getStatement(el1);
        ApexStatement stmt2 = getStatement(el2);
        if (stmt1 == null && stmt2 == null) {
            return;
        }

        // When only one end lies in a statement, that statement stands for both ends.
        stmt1 = stmt1 != null ? stmt1 : stmt2;
        stmt2 = stmt2 != null ? stmt2 : stmt1;
        boolean moved = false;
        // Entering a neighbouring block is attempted unless the neighbour line is the brace of the
        // block enclosing the selection, that is, an opening brace just above when moving up or a
        // closing brace just below when moving down.
        if ((!down && ApexPsiUtil.getElementType(el2) != ApexTypes.LBRACE) ||
            (down && ApexPsiUtil.getElementType(el1) != ApexTypes.RBRACE)) {
            ApexStatement parentStatement = down ? stmt1 : stmt2;
            List blocks = new ArrayList(PsiTreeUtil.<ApexCodeBlock>findChildrenOfType(stmt2, ApexCodeBlock.class));
            // Keep only blocks that are not nested inside another code block of the statement
            blocks.removeIf(codeBlock -> ApexPsiUtil.getParentOfType(codeBlock, parentStatement, ApexCodeBlock.class, true) != null);
            // The block nearest the selection is chosen: the first one when moving down and the
            // last one when moving up.
            ApexCodeBlock codeBlock = down ? (ApexCodeBlock)ContainerUtil.getFirstItem(blocks) : (ApexCodeBlock)ContainerUtil.getLastItem(blocks);
            if (codeBlock != null) {
                PsiElement lbrace = codeBlock.getFirstChild();

                while(lbrace != null && ApexPsiUtil.getElementType(lbrace) != ApexTypes.LBRACE) {
                    lbrace = lbrace.getNextSibling();
                }

                PsiElement rbrace = codeBlock.getLastChild();

                while(rbrace != null && ApexPsiUtil.getElementType(rbrace) != ApexTypes.RBRACE) {
                    rbrace = rbrace.getPrevSibling();
                }

                if (lbrace != null && rbrace != null) {
                    int startLine = doc.getLineNumber(lbrace.getTextRange().getStartOffset());
                    int endLine = doc.getLineNumber(rbrace.getTextRange().getEndOffset());
                    // Only blocks spanning several lines are entered; a block whose braces share a
                    // line falls back to a whole-statement swap below.
                    if (startLine < endLine) {
                        if (down) {
                            // Moving down over "if (x) {", the range now ends on the opening-brace
                            // line, so the selection lands just after the brace, inside the block.
                            info.toMove2 = new LineRange(info.toMove2.startLine, startLine + 1);
                        } else {
                            // Moving up, the range runs from the closing-brace line to the
                            // selection, so the selection lands just before that brace, inside the
                            // block.
                            info.toMove2 = new LineRange(endLine, info.toMove.startLine);
                        }

                        moved = true;
                    }
                }
            }
        }

        if (!moved) {
            int startLine = doc.getLineNumber(stmt1.getTextRange().getStartOffset());
            int endLine = doc.getLineNumber(stmt2.getTextRange().getEndOffset());
            // The neighbour range covers every line of the neighbouring statement or statements,
            // end exclusive.
            info.toMove2 = new LineRange(startLine, endLine + 1);
            // The neighbour can contain the selection when the adjacent line is the brace of an
            // enclosing statement. Only the part of that statement beyond the selection is
            // swapped, which moves the selection out past the brace.
            if (info.toMove2.contains(info.toMove)) {
                LineRange lineRange;
                if (down) {
                    lineRange = info.toMove2;
                    info.toMove2 = new LineRange(info.toMove.endLine, lineRange.endLine);
                } else {
                    lineRange = info.toMove;
                    LineRange lineRange2 = info.toMove2;
                    info.toMove = new LineRange(lineRange.startLine, lineRange.endLine);
                    info.toMove2 = new LineRange(lineRange2.startLine, lineRange.startLine);
                }
            }

        }
    }

    /**
     * Returns the nearest statement around the element, or null when there is none. A code block
     * standing as a statement is replaced by the statement that contains it, so a bare block is
     * moved together with its owner.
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
