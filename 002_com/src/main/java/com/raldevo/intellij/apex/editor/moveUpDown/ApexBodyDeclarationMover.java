/*
 * Moves whole member declarations of an Apex type (fields, methods, nested types) up or down past
 * the neighbouring member declaration, and carries any documentation comment along. checkAvailable
 * maps the first and last selected lines onto member declarations. It claims the move only when
 * both belong to the same type and a neighbouring declaration exists in the move direction.
 * beforeMove then widens the selection to whole declarations and replaces both line ranges, so the
 * selection swaps with the entire neighbouring declaration. When either end of the selection lies
 * inside a statement, the mover declines and another mover can take the selection.
 */
package com.raldevo.intellij.apex.editor.moveUpDown;

import com.raldevo.intellij.apex.editor.documentation.ApexDocumentationProvider;
import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handles moving up/down body declarations (variables, functions, and nested class definitions)
 */
public class ApexBodyDeclarationMover extends LineMover {

    @Override
    public boolean checkAvailable(@NotNull Editor editor, @NotNull PsiFile file, @NotNull MoveInfo info, boolean down) {

        // Returning false declines the move, so the platform can fall back to its other movers;
        // prohibitMove below instead claims the move and blocks it.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        if (!(file instanceof ApexSourceFile)) {
            return false;
        }

        // This covers every line the selection touches; getElementRange gives the first and last
        // elements found in those lines, or null when it finds none.
        info.toMove = getLineRangeFromSelection(editor);
        Pair<PsiElement, PsiElement> elementRange = getElementRange(editor, file, info.toMove);

        if (elementRange == null) {
            return false;
        }

        ApexDeclaration startDeclaration = getBodyDeclaration(elementRange.getFirst());
        ApexDeclaration endDeclaration = getBodyDeclaration(elementRange.getSecond());

        // If either end is outside a member declaration, or inside a statement such as a local
        // variable, this mover does not apply.
        if (startDeclaration == null || endDeclaration == null) {
            return false;
        }

        // Make sure the beginning and ending element are in the same container
        if (startDeclaration.getContainingTypeDeclaration() != endDeclaration.getContainingTypeDeclaration()) {
            return info.prohibitMove();
        }

        // Only ApexDeclaration siblings count, so a member swaps with the next or previous member
        // even when other nodes lie between them.
        PsiElement elementToMoveTo = down
                ? PsiTreeUtil.getNextSiblingOfType(endDeclaration, ApexDeclaration.class)
                : PsiTreeUtil.getPrevSiblingOfType(startDeclaration, ApexDeclaration.class);

        // Can't move if there's no element
        if (elementToMoveTo == null) {
            return info.prohibitMove();
        }

        Document doc = editor.getDocument();

        TextRange sibling = elementToMoveTo.getTextRange();

        int siblingStartLine = doc.getLineNumber(sibling.getStartOffset());
        int siblingEndLine = doc.getLineNumber(sibling.getEndOffset());

        // These one-line targets only make the move available; beforeMove replaces both toMove and
        // toMove2 with whole-declaration ranges, where endLine is exclusive.
        if (down) {
            info.toMove2 = new LineRange(siblingEndLine, siblingEndLine + 1);
        } else {
            info.toMove2 = new LineRange(siblingStartLine - 1, siblingStartLine);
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

        // This expands the selection to whole declarations, including the doc comment, with
        // endLine one past the last declaration line.
        LineRange range = getLineRange(editor, file, info.toMove);

        if (range == null) {
            return;
        }

        // There is no null check here because a non-null result from getLineRange already required
        // a non-null element range.
        Pair<PsiElement, PsiElement> elementRange = getElementRange(editor, file, info.toMove);
        ApexDeclaration startDeclaration = getBodyDeclaration(elementRange.getFirst());
        ApexDeclaration endDeclaration = getBodyDeclaration(elementRange.getSecond());
        ApexDeclaration nextDeclaration = PsiTreeUtil.getNextSiblingOfType(endDeclaration, ApexDeclaration.class);
        ApexDeclaration previousDeclaration = PsiTreeUtil.getPrevSiblingOfType(startDeclaration, ApexDeclaration.class);

        if (down) {

            PsiElement doc1 = ApexDocumentationProvider.getDocumentationCommentElement(startDeclaration);
            PsiElement commentOrBody = doc1 != null ? doc1 : startDeclaration;

            PsiElement prevWhitespace = IcPsiUtil.getPreviousNonWhitespaceSibling(commentOrBody);
            int startLine = prevWhitespace != null
                    ? doc.getLineNumber(prevWhitespace.getTextRange().getEndOffset()) + 1
                    : range.startLine;

            int endLine = range.endLine;

            // nextDeclaration is expected to exist here because checkAvailable blocks a downward
            // move when no such sibling is found.
            int endOfSibling = doc.getLineNumber(nextDeclaration.getTextRange().getEndOffset()) + 1;


            info.toMove = new LineRange(startLine, endLine);
            info.toMove2 = new LineRange(endLine, endOfSibling);
        } else {
            int startLine = range.startLine;
            // The moved block extends to the line where the next non-whitespace sibling starts, so
            // blank lines below the selection move with it.
            PsiElement endElement = IcPsiUtil.getNextNonWhitespaceSibling(endDeclaration);
            int endLine = endElement != null
                    ? doc.getLineNumber(endElement.getTextRange().getStartOffset())
                    : range.endLine;

            PsiElement doc1 = ApexDocumentationProvider.getDocumentationCommentElement(previousDeclaration);
            // The upper range runs from the first line of the previous declaration, or of its doc
            // comment, up to the selection.
            TextRange topRange = doc1 != null ? doc1.getTextRange() : previousDeclaration.getTextRange();
            int topStart = doc.getLineNumber(topRange.getStartOffset());

            info.toMove = new LineRange(startLine, endLine);
            info.toMove2 = new LineRange(topStart, startLine);
        }
    }

    /**
     * Gets the body declaration containing the element (a field declaration for field variables)
     *
     * @param element - the starting or ending element in the selection
     * @return the declaration, or null if there isn't one or it is inside a statement
     */
    private static @Nullable ApexDeclaration getBodyDeclaration(@Nullable PsiElement element) {
        ApexDeclaration declaration = IcPsiUtil.getParentOfType(element, ApexDeclaration.class, false);

        // A variable that is a field is widened to its field declaration, so the whole field
        // declaration moves rather than one variable of it.
        if (ApexDeclarationUtil.isFieldVariableDeclaration(declaration)) {
            declaration = ((ApexVariableDeclaration) declaration).getFieldDeclaration();
        }

        // Declarations nested in statements, such as locals in a method body, are not members and
        // are rejected.
        ApexStatement statement = IcPsiUtil.getParentOfType(declaration, ApexStatement.class);
        if (statement != null) {
            return null;
        }

        return declaration;
    }

    /**
     * Maps a line range to whole member declarations, from the first line of the start
     * declaration's doc comment (or of the declaration itself) to one past the end declaration's
     * last line. When only one end is a declaration, that declaration serves as both ends; when
     * neither end is, the result is null.
     */
    private static @Nullable LineRange getLineRange(@NotNull Editor editor, @NotNull PsiFile file, @NotNull LineRange lineRange) {
        Pair<PsiElement, PsiElement> pair = getElementRange(editor, file, lineRange);

        if (pair == null) {
            return null;
        }

        ApexDeclaration startDeclaration = getBodyDeclaration(pair.getFirst());
        ApexDeclaration endDeclaration = getBodyDeclaration(pair.getSecond());

        if (startDeclaration == null && endDeclaration == null) {
            return null;
        }

        final ApexDeclaration start = startDeclaration != null ? startDeclaration : endDeclaration;
        final ApexDeclaration end = endDeclaration != null ? endDeclaration : start;

        Document document = editor.getDocument();

        PsiElement doc = ApexDocumentationProvider.getDocumentationCommentElement(start);
        TextRange topRange = doc != null ? doc.getTextRange() : start.getTextRange();
        int startLine = document.getLineNumber(topRange.getStartOffset());
        int endLine = document.getLineNumber(end.getTextRange().getEndOffset());


        return new LineRange(startLine, endLine + 1);
    }
}
