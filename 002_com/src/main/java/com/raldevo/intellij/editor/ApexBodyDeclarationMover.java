/*
 * Moves whole Apex class members up or down in the editor, extending the platform line mover.
 * checkAvailable runs first. It limits the feature to Apex source files and maps the selected
 * lines to the body declarations at either end. It refuses moves that cross type declarations or
 * go past the first or last member. beforeMove then recomputes both line ranges, so the moved
 * block carries its doc comment and nearby blank lines and the swapped block covers the whole
 * neighbouring declaration. getBodyDeclaration and getLineRange are shared by both steps.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A body declaration mover is very similar to the {@link LineMover}, but it will move all selected body declarations
 * (fields, methods, inner types) as a group, if the selection represents them, otherwise it will move the containing
 * body declaration that fully covers a selected fragment.
 */
public class ApexBodyDeclarationMover extends LineMover {

    @Override
    public boolean checkAvailable(@NotNull final Editor editor,
                                  @NotNull final PsiFile file,
                                  @NotNull StatementUpDownMover.MoveInfo moveInfo,
                                  final boolean moveDown) {
        // When the product is disabled this mover reports itself unavailable, leaving the move to
        // other movers.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        if (!(file instanceof ApexSourceFile)) {
            return false;
        }
        // Starts from the lines the selection covers; getElementRange then finds the first and
        // last PSI elements on those lines, or returns null when there are none.
        moveInfo.toMove = getLineRangeFromSelection(editor);

        final Pair<PsiElement, PsiElement> elementRange = getElementRange(editor, file, moveInfo.toMove);
        if (elementRange == null) return false;

        final ApexDeclaration bodyDeclaration1 = getBodyDeclaration(elementRange.getFirst());
        final ApexDeclaration bodyDeclaration2 = getBodyDeclaration(elementRange.getSecond());
        // Both ends must resolve to member declarations outside any statement; otherwise this
        // mover is not available.
        if (bodyDeclaration1 == null || bodyDeclaration2 == null) return false;

        final ApexTypeDeclaration typeDeclaration1 = bodyDeclaration1.getContainingTypeDeclaration();
        final ApexTypeDeclaration typeDeclaration2 = bodyDeclaration2.getContainingTypeDeclaration();
        // prohibitMove claims the move but blocks it, so a selection spanning members of two
        // different types is not moved at all.
        if (typeDeclaration1 != typeDeclaration2) {
            // Different type declarations
            return moveInfo.prohibitMove();
        }

        // The neighbour is the declaration after the last selected one when moving down, or the
        // one before the first when moving up; none means the selection is already at the edge of
        // its type.
        final ApexDeclaration neighborDeclaration =
                moveDown ? PsiTreeUtil.getNextSiblingOfType(bodyDeclaration2, ApexDeclaration.class) :
                        PsiTreeUtil.getPrevSiblingOfType(bodyDeclaration1, ApexDeclaration.class);
        if (neighborDeclaration == null) {
            return moveInfo.prohibitMove();
        }

        final Document document = editor.getDocument();
        final TextRange textRange = neighborDeclaration.getTextRange();
        final int startLine = document.getLineNumber(textRange.getStartOffset());
        final int endLine = document.getLineNumber(textRange.getEndOffset());

        if (moveDown) {
            moveInfo.toMove2 = new LineRange(endLine, endLine + 1);
        } else {
            moveInfo.toMove2 = new LineRange(startLine - 1, startLine);
        }

        return true;
    }

    @Override
    public void beforeMove(@NotNull final Editor editor,
                           @NotNull final StatementUpDownMover.MoveInfo moveInfo,
                           final boolean moveDown) {
        final Document document = editor.getDocument();
        // The PSI file is looked up again from the document because this callback receives only
        // the editor and the move info.
        final VirtualFile file = document != null ? FileDocumentManager.getInstance().getFile(document) : null;
        final PsiFile psiFile = file != null ? PsiManager.getInstance(editor.getProject()).findFile(file) : null;
        if (psiFile == null) return;

        // getLineRange widens toMove to whole declarations, including the first one's doc comment;
        // null means the selection no longer maps to any member.
        final LineRange range = getLineRange(editor, psiFile, moveInfo.toMove);
        if (range == null) return;

        // body declarations covered by the selected lines and their neighbors
        final Pair<PsiElement, PsiElement> elementRange = getElementRange(editor, psiFile, moveInfo.toMove);
        final ApexDeclaration bodyDeclaration1 = getBodyDeclaration(elementRange.getFirst());
        final ApexDeclaration bodyDeclaration2 = getBodyDeclaration(elementRange.getSecond());
        // Both neighbours are computed, but only the one in the move direction is used;
        // checkAvailable lets the move proceed only when that one exists.
        final ApexDeclaration nextDeclaration = PsiTreeUtil.getNextSiblingOfType(bodyDeclaration2, ApexDeclaration.class);
        final ApexDeclaration prevDeclaration = PsiTreeUtil.getPrevSiblingOfType(bodyDeclaration1, ApexDeclaration.class);
        if (moveDown) {
            // moving next declaration up, extending what will be moved down
            final PsiElement firstDocComment = ApexDocumentationProvider.getDocumentationCommentElement(bodyDeclaration1);
            // The block starts on the line after the previous non-whitespace element before the
            // first declaration or its doc comment, so blank lines above the block move with it.
            final PsiElement prev = ApexPsiUtil.getPreviousNonWhitespaceSibling(firstDocComment != null ? firstDocComment : bodyDeclaration1);
            int l1 = prev != null ? document.getLineNumber(prev.getTextRange().getEndOffset()) + 1 : range.startLine;
            int l2 = range.endLine;
            int l3 = 1 + document.getLineNumber(nextDeclaration.getTextRange().getEndOffset());
            moveInfo.toMove = new LineRange(l1, l2);
            moveInfo.toMove2 = new LineRange(l2, l3);
        } else {
            final int l1 = range.startLine;

            // The moved block extends down to the line where the next non-whitespace element
            // starts, so trailing blank lines travel with it.
            final PsiElement next = ApexPsiUtil.getNextNonWhitespaceSibling(bodyDeclaration2);
            final int l2 = next != null ? document.getLineNumber(next.getTextRange().getStartOffset()) : range.endLine;

            // The block that is swapped downward starts at the previous declaration's doc comment
            // if it has one, and ends where the moved block begins.
            final PsiElement prevDocComment = ApexDocumentationProvider.getDocumentationCommentElement(prevDeclaration);
            final TextRange prevTextRange = prevDocComment != null ? prevDocComment.getTextRange() : prevDeclaration.getTextRange();
            final int l0 = document.getLineNumber(prevTextRange.getStartOffset());
            moveInfo.toMove = new LineRange(l1, l2);
            moveInfo.toMove2 = new LineRange(l0, l1);
        }
    }

    @Nullable
    private static ApexDeclaration getBodyDeclaration(@Nullable final PsiElement element) {
        ApexDeclaration bodyDeclaration = ApexPsiUtil.getParentOfType(element, ApexDeclaration.class, false);
        // A variable declaration counts only when it is a field, and it is then replaced by its
        // field declaration; any other variable yields null.
        if (bodyDeclaration instanceof ApexVariableDeclaration) {
            final ApexVariableDeclaration currentDeclaration = (ApexVariableDeclaration) bodyDeclaration;
            bodyDeclaration = currentDeclaration.isFieldDeclaration() ? currentDeclaration.getFieldDeclaration() : null;
        }

        // Declarations nested inside a statement are rejected, so only members of a type body
        // qualify.
        final ApexStatement parentStatement = ApexPsiUtil.getParentOfType(bodyDeclaration, ApexStatement.class);
        return parentStatement == null ? bodyDeclaration : null;
    }

    @Nullable
    private static LineRange getLineRange(@NotNull final Editor editor,
                                          @NotNull final PsiFile file,
                                          @NotNull final LineRange range) {
        final Pair<PsiElement, PsiElement> elementRange = getElementRange(editor, file, range);
        if (elementRange == null) return null;

        final ApexDeclaration bodyDeclaration1 = getBodyDeclaration(elementRange.getFirst());
        final ApexDeclaration bodyDeclaration2 = getBodyDeclaration(elementRange.getSecond());
        if (bodyDeclaration1 == null && bodyDeclaration2 == null) {
            return null;
        }
        // If only one end maps to a declaration, that declaration serves as both start and end.
        final ApexDeclaration start = bodyDeclaration1 != null ? bodyDeclaration1 : bodyDeclaration2;
        final ApexDeclaration end = bodyDeclaration2 != null ? bodyDeclaration2 : bodyDeclaration1;

        final Document document = editor.getDocument();
        final PsiElement docComment = ApexDocumentationProvider.getDocumentationCommentElement(start);
        final TextRange startRange = docComment != null ? docComment.getTextRange() : start.getTextRange();
        final int firstLine = document.getLineNumber(startRange.getStartOffset());
        final int lastLine = 1 + document.getLineNumber(end.getTextRange().getEndOffset());
        return new LineRange(firstLine, lastLine);
    }
}
