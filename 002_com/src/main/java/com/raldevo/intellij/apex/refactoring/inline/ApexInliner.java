/*
 * Performs the per-usage rewrite of the Apex inline refactoring by replacing a simple variable
 * reference with a freshly parsed copy of the variable's initializer. getConflicts returns null,
 * so it reports no conflicts. inlineUsage acts only when the usage is an ApexSimpleRefExpression
 * and the referenced element is an ApexVariableDeclaration with an initializer, and leaves
 * anything else untouched.
 */
package com.raldevo.intellij.apex.refactoring.inline;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.util.ApexUtil;
import com.intellij.lang.refactoring.InlineHandler;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.containers.MultiMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexInliner implements InlineHandler.Inliner {
    @Nullable
    public MultiMap<PsiElement, String> getConflicts(@NotNull PsiReference reference, @NotNull PsiElement referenced) {
        if (reference == null) {
            $$$reportNull$$$0(0);
        }

        if (referenced == null) {
            $$$reportNull$$$0(1);
        }

        return null;
    }

    public void inlineUsage(@NotNull UsageInfo usage, @NotNull PsiElement referenced) {
        if (usage == null) {
            $$$reportNull$$$0(2);
        }

        if (referenced == null) {
            $$$reportNull$$$0(3);
        }

        PsiElement usageElement = usage.getElement();
        // Other usage shapes, such as references inside non-simple expressions, are left
        // unchanged.
        if (usageElement instanceof ApexSimpleRefExpression) {
            if (referenced instanceof ApexVariableDeclaration) {
                ApexVariableDeclaration declaration = (ApexVariableDeclaration) referenced;
                String inlinedText = null;
                ApexExpression expression = declaration.getExpression();
                if (expression != null) {
                    inlinedText = expression.getText();
                }

                if (inlinedText != null) {
                    // Parse the initializer inside a throwaway declaration to get a standalone expression element
                    String snippet = ApexDataType.OBJECT.getPreferredForm() + " foo = " + inlinedText + ";";
                    ApexVariableDeclaration newDeclaration = PsiTreeUtil.findChildOfType(ApexUtil.createApexFile(usageElement.getProject(), snippet), ApexVariableDeclaration.class);
                    ApexExpression newExpression = newDeclaration != null ? newDeclaration.getExpression() : null;
                    // If the snippet does not parse into a declaration with an expression, the
                    // usage stays as it was.
                    if (null != newExpression) {
                        usageElement.replace(newExpression);
                    }
                }
            }
        }

    }

    /**
     * Index 2 names 'usage', index 1 and 3 name 'referenced', and 0 names 'reference'. Index 2 and
     * 3 are reported against inlineUsage and the rest against getConflicts.
     */
    private static void $$$reportNull$$$0(int argNumber) {
        Object[] messageArgs = new Object[3];
        switch (argNumber) {
            case 2:
                messageArgs[0] = "usage";
                break;
            case 1:
            case 3:
                messageArgs[0] = "referenced";
                break;
            case 0:
            default:
                messageArgs[0] = "reference";
        }

        messageArgs[1] = "com/raldevo/intellij/apex/refactoring/inline/ApexInlineHandler$ApexInliner";
        switch (argNumber) {
            case 2:
            case 3:
                messageArgs[2] = "inlineUsage";
                break;
            case 0:
            case 1:
            default:
                messageArgs[2] = "getConflicts";
        }

        String exceptionMessage = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", messageArgs);
        throw new IllegalArgumentException(exceptionMessage);
    }
}
