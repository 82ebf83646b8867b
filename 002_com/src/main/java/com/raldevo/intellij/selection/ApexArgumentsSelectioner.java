/*
 * Adds an extend-selection step for Apex call arguments. From any single argument, it offers one
 * range running from the start of the first argument to the end of the last in the enclosing
 * argument list. canSelect requires an enabled product and an argument element. select returns
 * that span, or an empty list when no argument list encloses the element.
 */
package com.raldevo.intellij.selection;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The ApexArgumentsSelectioner selects Apex argument groups for extend/shrink selection operations
 */
public class ApexArgumentsSelectioner extends ApexSelectioner {

    public boolean canSelect(@NotNull PsiElement element) {
        return LicenseValidator.isProductEnabled() && element instanceof ApexArgument;
    }

    public List<TextRange> select(@NotNull PsiElement element, @NotNull CharSequence editorText,
                                  int cursorOffset, @NotNull Editor editor) {
        List<TextRange> result = new ArrayList<>();
        if (element instanceof ApexArgument) {
            ApexArgument argument = (ApexArgument) element;
            // When no ApexArguments ancestor is found, the result stays empty.
            ApexArguments arguments = ApexPsiUtil.getParentOfType(argument, ApexArguments.class);
            if (arguments != null) {
                List<ApexArgument> argumentList = arguments.getArgumentList();
                ApexArgument firstArgument = ContainerUtil.getFirstItem(argumentList);
                ApexArgument lastArgument = ContainerUtil.getLastItem(argumentList);
                if (firstArgument != null && lastArgument != null) {
                    // The range excludes the parentheses: in foo(a, bb) the first argument starts
                    // at 4 and bb ends at 9, giving 4..9, the text "a, bb"; a single argument
                    // gives its own range.
                    TextRange argumentsTextRange = TextRange.create(
                            firstArgument.getTextRange().getStartOffset(),
                            lastArgument.getTextRange().getEndOffset()
                    );
                    result.add(argumentsTextRange);
                }
            }
        }
        return result;
    }
}
