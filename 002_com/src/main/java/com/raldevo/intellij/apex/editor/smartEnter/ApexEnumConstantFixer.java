/*
 * Smart-enter fixer that ends an Apex enum constant with a comma. If a comma already follows the
 * constant, the insertion point moves past that comma. The terminator text depends on the next
 * significant token after the constant. When the terminator ends in a newline, the caret goes to
 * the re-indented new line.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexEnumConstantFixer extends AbstractApexDeclarationSmartEnterFixer {

    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        // Only enum constant declarations are handled; block-related hooks below are all disabled.
        return declaration instanceof ApexEnumConstant;
    }

    @Override
    protected boolean canBeBlock(@NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        return false;
    }

    @Override
    protected boolean mustBeBlock(@NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        return false;
    }

    @Nullable
    @Override
    protected PsiElement getChildBlock(@NotNull Editor editor, @NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        return null;
    }

    @NotNull
    @Override
    protected PsiElement adjustInsertAfterElement(@NotNull PsiElement insertAfterElement, @NotNull PsiElement currentElement) {
        PsiElement res = insertAfterElement;

        // Lookup starts at the insertion element itself so a constant's own token or the constant
        // node both resolve.
        ApexEnumConstant enumConst = IcPsiUtil.getParentOfType(insertAfterElement, ApexEnumConstant.class, false);
        if (enumConst != null) {

            PsiElement next = PsiTreeUtil.skipWhitespacesAndCommentsForward(enumConst);
            if (IcPsiUtil.getElementType(next) == ApexTypes.COMMA) {
                res = next;
            }
        }

        return res;
    }

    @NotNull
    @Override
    protected String getTerminatorText(@NotNull PsiElement element) {
        ApexEnumConstant enumConst = IcPsiUtil.getParentOfType(element, ApexEnumConstant.class, false);
        if (enumConst != null) {
            PsiElement next = PsiTreeUtil.skipWhitespacesAndCommentsForward(enumConst);

            // At the end of the enum (closing brace), before a comma, or at end of input, a new
            // line is opened for the next constant. For example, "enum E { A| }" yields ",\n". Any
            // other following token gets a bare ",".
            if (next == null || IcPsiUtil.getElementType(next) == ApexTypes.COMMA || IcPsiUtil.getElementType(next) == ApexTypes.RBRACE) {
                return ",\n";
            } else {
                return ",";
            }
        }
        // Elements outside any enum constant get no terminator.
        return "";
    }

    @Override
    protected void adjustCaretForTerminator(@NotNull Editor editor, int elementOffset, @NotNull String terminatorText) {
        // A bare "," terminator leaves the caret where the base flow put it. No super call is
        // made.
        if (terminatorText.endsWith("\n")) {
            // Example: element offset 20 plus ",\n" (length 2) gives 22, the start of the new
            // line.
            int lineEndOffset = elementOffset + terminatorText.length();
            CodeStyleManager codeStyle = CodeStyleManager.getInstance(editor.getProject());
            int newCaretOffset = codeStyle.adjustLineIndent(editor.getDocument(), lineEndOffset);
            editor.getCaretModel().moveToOffset(newCaretOffset);
        }
    }
}
