/*
 * Smart-enter completion for Apex local variable declaration statements, which never take a block,
 * so only a terminator is inserted. A dangling "=" gets a space before the terminator. After
 * insertion the caret position is recomputed from the updated file: if the last declared variable
 * still has no initializer, the caret goes back before the statement's last element so the value
 * can be typed. Otherwise it falls back to the base placement.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexArrayInitializer;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexLocalVariableDeclarationStatementFixer extends AbstractApexStatementSmartEnterFixer {

    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        return statement instanceof ApexLocalVariableDeclarationStatement;
    }

    @Override
    protected boolean canBeBlock(@NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        return false;
    }

    @Override
    protected boolean mustBeBlock(@NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        return false;
    }

    @Nullable
    @Override
    protected PsiElement getChildBlock(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        return null;
    }

    @NotNull
    @Override
    protected String getTerminatorText(@NotNull PsiElement insertAfterElement) {
        String text = super.getTerminatorText(insertAfterElement);
        // With "Integer x =" the result is a space plus the base terminator, so the value can
        // later be typed between "=" and the terminator.
        if (IcPsiUtil.getElementType(insertAfterElement) == ApexTypes.EQ) {
            text = " " + text;
        }
        return text;
    }

    @Override
    protected void adjustCaretForTerminator(@NotNull Editor editor, int terminatorOffset, @NotNull String terminatorText) {
        Project project = editor.getProject();
        Document editorDocument = editor.getDocument();

        // The file is looked up again from the editor's document so the element search below sees
        // the text as it now stands after the terminator was inserted; a document with no backing
        // file leaves everything null and reaches the base placement.
        VirtualFile virtualFile = FileDocumentManager.getInstance().getFile(editorDocument);
        PsiFile psiFile = virtualFile != null ? PsiManager.getInstance(project).findFile(virtualFile) : null;
        PsiElement elementAtOffset = psiFile == null ? null : psiFile.findElementAt(terminatorOffset);
        // When the offset falls on whitespace, the search steps back to the preceding significant
        // element so that the enclosing statement can still be found.
        PsiElement currentElement = elementAtOffset instanceof PsiWhiteSpace ? PsiTreeUtil.skipWhitespacesAndCommentsBackward(elementAtOffset) : elementAtOffset;

        ApexLocalVariableDeclarationStatement statement =
                currentElement == null ? null : IcPsiUtil.getParentOfType(currentElement, ApexLocalVariableDeclarationStatement.class, false);
        PsiElement lastElement = statement == null ? null : statement.getLastChild();
        // A null here means no enclosing declaration statement was found, so only the base
        // placement applies.
        if (lastElement != null) {
            ApexLocalVariableDeclaration declaration = statement == null ? null : statement.getLocalVariableDeclaration();
            List<ApexVariableDeclaration> declarations = declaration == null
                    ? Collections.emptyList() : declaration.getVariableDeclarationList();
            // Only the last variable of a comma list such as "Integer a = 1, b =" is checked,
            // since the terminator follows it; an empty list gives null and skips the check.
            ApexVariableDeclaration variableDeclaration = ContainerUtil.getLastItem(declarations);
            PsiElement variableLastElement = variableDeclaration != null ? variableDeclaration.getLastChild() : null;
            // The variable counts as unfinished when its last child is a dangling "=" or a parse
            // error element.
            if (IcPsiUtil.getElementType(variableLastElement) == ApexTypes.EQ || variableLastElement instanceof PsiErrorElement) {
                ApexExpression expression = variableDeclaration == null ? null : variableDeclaration.getExpression();
                ApexArrayInitializer arrayInitializer = variableDeclaration == null ? null : variableDeclaration.getArrayInitializer();
                // Neither an expression nor an array initializer is present, so the caret moves to
                // the start of the statement's last child, for instance the inserted terminator,
                // leaving it just after "= ".
                if (expression == null && arrayInitializer == null) {
                    editor.getCaretModel().moveToOffset(lastElement.getTextRange().getStartOffset());
                    editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);
                    return;
                }
            }
        }
        // A completed initializer, or any lookup that came back null, uses the base placement.
        super.adjustCaretForTerminator(editor, terminatorOffset, terminatorText);
    }
}
