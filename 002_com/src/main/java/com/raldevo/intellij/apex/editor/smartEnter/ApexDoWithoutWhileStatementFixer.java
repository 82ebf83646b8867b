/*
 * Smart-enter fixer for an Apex do statement whose trailing while part is missing or unterminated.
 * It accepts only do statements that have a body but lack a while clause or a closing semicolon.
 * For a body with no while clause, it prefixes the inherited terminator with an empty " while ()".
 * It then moves the caret between those parentheses so the condition can be typed. Block handling
 * is turned off, and insertion-point adjustment is left to the base class.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexDoWhileCondition;
import com.raldevo.intellij.apex.psi.ApexDoWhileStatement;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexWhileClause;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexDoWithoutWhileStatementFixer extends AbstractApexStatementSmartEnterFixer {
    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement element) {
        // Any statement kind other than do-while is left to other fixers.
        if (!(statement instanceof ApexDoWhileStatement)) {
            return false;
        }
        ApexDoWhileStatement statemnt = (ApexDoWhileStatement) statement;
        // Examples: "do { x++; }" has no while clause, so it matches; "do {} while (a)" ends
        // without a semicolon, so it matches; "do {} while (a);" is complete and is rejected. A do
        // with no code block never matches.
        return (statemnt.getCodeBlock() != null && (statemnt.getWhileClause() == null || IcPsiUtil.getElementType(statemnt.getLastChild()) != ApexTypes.SEMICOLON));
    }

    @Override
    protected boolean canBeBlock(@NotNull ApexStatement statement, @NotNull PsiElement element) {
        // The do body already exists, so this fixer never creates or wraps a block.
        return false;
    }

    @Override
    protected boolean mustBeBlock(@NotNull ApexStatement statement, @NotNull PsiElement element) {
        return false;
    }

    @Nullable
    @Override
    protected PsiElement getChildBlock(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement element) {
        return null;
    }

    @NotNull
    @Override
    protected PsiElement adjustInsertAfterElement(@NotNull PsiElement insertAfterElement, @NotNull PsiElement currentElement) {
        return super.adjustInsertAfterElement(insertAfterElement, currentElement);
    }

    @NotNull
    @Override
    protected String getTerminatorText(@NotNull PsiElement element) {
        // The inherited terminator is kept as the suffix so the statement still ends the way the
        // base class terminates it.
        String res = super.getTerminatorText(element);

        // The while text is only added when the element being terminated is the do body itself,
        // not some other element inside the statement.
        if (element instanceof ApexCodeBlockAsStatement || element instanceof ApexCodeBlock) {
            ApexDoWhileStatement doWhileStatement = IcPsiUtil.getParentOfType(element, ApexDoWhileStatement.class);
            if (doWhileStatement != null && doWhileStatement.getWhileClause() == null) {
                // With an inherited terminator T, the inserted text becomes " while ()" followed
                // by T. An existing while clause is never duplicated.
                res = " while ()" + res;
            }
        }
        return res;
    }

    @Override
    protected void adjustCaretForTerminator(@NotNull Editor editor, int elementOffset, @NotNull String terminatorText) {
        Project project = editor.getProject();
        Document doc = editor.getDocument();
        // The PSI is resolved again from the document by offset, because the terminator text has
        // just been inserted. Each lookup in this chain yields null if the step before it did,
        // which falls through to the base caret handling.
        VirtualFile vFile = FileDocumentManager.getInstance().getFile(doc);
        PsiFile file = vFile != null ? PsiManager.getInstance(project).findFile(vFile) : null;
        PsiElement elm = file != null ? file.findElementAt(elementOffset) : null;
        ApexDoWhileStatement doWhileStatement = (elm != null) ? IcPsiUtil.getParentOfType(elm, ApexDoWhileStatement.class, false) : null;
        ApexWhileClause whileClause = (doWhileStatement != null) ? doWhileStatement.getWhileClause() : null;
        ApexDoWhileCondition cond = (whileClause != null) ? whileClause.getDoWhileCondition() : null;
        ApexExpression expr = (cond != null) ? cond.getExpression() : null;

        // Only an empty condition (parentheses present, no expression) gets the caret. A condition
        // that already has an expression keeps the default caret placement.
        if (cond != null && expr == null) {
            //position caret within the parens of the while clause
            int caretOffset = cond.getTextRange().getStartOffset() + 1;
            // For example, if the condition "()" starts at offset 40, the caret lands at 41.
            editor.getCaretModel().moveToOffset(caretOffset);
            editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);
            return;
        }
        // Reached when there is no do-while, while clause or condition at the offset, or the
        // condition already holds an expression.
        super.adjustCaretForTerminator(editor, elementOffset, terminatorText);
    }
}
