/*
 * Smart Enter support for the `when` clause of an Apex switch statement. It applies only when the
 * element at the caret sits inside a `when` clause, and it reports that clause's code block as the
 * block to complete. The insertion anchor is the last part of the clause's condition that is
 * present. Once the block exists, a clause that is only the `when` keyword gets the caret placed
 * after that keyword, so the condition can be typed there. Every other case is handed to the base
 * class.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexSwitchEnumConstant;
import com.raldevo.intellij.apex.psi.ApexSwitchLiteral;
import com.raldevo.intellij.apex.psi.ApexSwitchSobjectDeclaration;
import com.raldevo.intellij.apex.psi.ApexSwitchStatement;
import com.raldevo.intellij.apex.psi.ApexSwitchWhen;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexSwitchStatementWhenClauseFixer extends AbstractApexStatementSmartEnterFixer {

    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        // Being inside a switch statement is not enough: the element must also lie within a `when`
        // clause, or this returns false.
        return statement instanceof ApexSwitchStatement &&
               IcPsiUtil.getParentOfType(currentElement, ApexSwitchWhen.class, false) != null;
    }

    @Override
    protected boolean canBeBlock(@NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        return false;
    }

    @Override
    protected boolean mustBeBlock(@NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        return true;
    }

    @Nullable
    @Override
    protected PsiElement getChildBlock(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        // Yields null, not the switch's own block, when no enclosing `when` clause is found.
        ApexSwitchWhen when = IcPsiUtil.getParentOfType(currentElement, ApexSwitchWhen.class, false);
        return when != null ? when.getCodeBlock() : null;
    }

    @NotNull
    @Override
    protected PsiElement adjustInsertAfterElement(@NotNull PsiElement insertAfterElement, @NotNull PsiElement currentElement) {
        // The anchor is chosen in a fixed order: `else`, then the sObject declaration, then the
        // last literal, then the last enum constant, then the bare `when` keyword. For example,
        // `when 1, 2` has no `else` or sObject part, so the literal `2` is returned and the block
        // is inserted after it.
        ApexSwitchWhen when = IcPsiUtil.getParentOfType(currentElement, ApexSwitchWhen.class, false);
        if (when != null) {
            PsiElement elseElement = when.getElse();
            if (elseElement != null) {
                return elseElement;
            }
            ApexSwitchSobjectDeclaration switchSobjectDeclaration = when.getSwitchSobjectDeclaration();
            if (switchSobjectDeclaration != null) {
                return switchSobjectDeclaration;
            }
            ApexSwitchLiteral lastLiteral = ContainerUtil.getLastItem(when.getSwitchLiteralList());
            if (lastLiteral != null) {
                return lastLiteral;
            }
            ApexSwitchEnumConstant lastEnumConstant = ContainerUtil.getLastItem(when.getSwitchEnumConstantList());
            if (lastEnumConstant != null) {
                return lastEnumConstant;
            }
            PsiElement whenElement = when.getWhen();
            if (whenElement != null) {
                return whenElement;
            }
        }
        // Reached when there is no enclosing `when` clause, or when that clause has none of the
        // parts checked above.
        return super.adjustInsertAfterElement(insertAfterElement, currentElement);
    }

    @Override
    protected void adjustCaretForBlock(@NotNull Editor editor, @NotNull TextRange textRange, @Nullable PsiElement blockElement) {
        // Every part stays null when no `when` clause encloses the block element, so the test
        // below then defers to the base class.
        ApexSwitchWhen when = blockElement != null ? IcPsiUtil.getParentOfType(blockElement, ApexSwitchWhen.class, false) : null;
        PsiElement whenElement = when != null ? when.getWhen() : null;
        PsiElement elseElement = when != null ? when.getElse() : null;
        ApexSwitchSobjectDeclaration sobjectDeclaration = when != null ? when.getSwitchSobjectDeclaration() : null;
        List<ApexSwitchLiteral> andLiterals = when != null ? when.getSwitchLiteralList() : null;
        List<ApexSwitchEnumConstant> enumConstants = when != null ? when.getSwitchEnumConstantList() : null;

        // The base caret handling is used unless the clause is a `when` keyword with no `else`, no
        // sObject declaration, no literals and no enum constants. For a bare `when` spanning
        // offsets 10 to 14, the caret moves to 14.
        if (whenElement == null || elseElement != null || sobjectDeclaration != null || !ContainerUtil.isEmpty(andLiterals) || !ContainerUtil.isEmpty(enumConstants)) {
            super.adjustCaretForBlock(editor, textRange, blockElement);
            return;
        }

        // A bare "when" with nothing after it: put the caret right after the keyword
        editor.getCaretModel().moveToOffset(whenElement.getTextRange().getEndOffset());
        // Brings the moved caret into view.
        editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);

    }

}
