/*
 * Supplies the naming side of function-name elements, so they can act as a PsiNamedElement while
 * the subclass adds the keyword getters. getName returns the element's source text upper-cased, so
 * concat gives CONCAT and names compare the same whatever case was typed.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFunctionName;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupFunctionNameMixin extends ASTWrapperPsiElement implements EmbeddedMarkupFunctionName, PsiNamedElement {
    public EmbeddedMarkupFunctionNameMixin(@NotNull ASTNode node) {
        super(node);
        if (node == null) {
            reportNullArgument(0);
        }
    }

    @Override
    public String getName() {
        return getText().toUpperCase();
    }

    public PsiElement setName(@NotNull final String name) {
        if (name == null) {
            reportNullArgument(1);
        }
        return this;
    }

    /**
     * Index 1 builds the message for setName's name parameter; any other index takes the default
     * branch, which reports the constructor.
     */
    private static void reportNullArgument(int index) {
        String message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        Object[] args = new Object[3];
        switch (index) {
            case 1:
                args[0] = "name";
                break;
            default:
                args[0] = "functionName";
        }
        args[1] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupFunctionNameMixin";
        switch (index) {
            case 1:
                args[2] = "setName";
                break;
            default:
                args[2] = "<init>";
        }
        String exceptionMessage = String.format(message, args);
        throw new IllegalArgumentException(exceptionMessage);
    }
}
