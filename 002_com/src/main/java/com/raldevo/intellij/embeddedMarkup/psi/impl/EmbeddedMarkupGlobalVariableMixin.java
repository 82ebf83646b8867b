/*
 * Gives global variable nodes a name taken from the text of their first AST child, upper-cased.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupGlobalVariable;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupGlobalVariableMixin extends ASTWrapperPsiElement implements EmbeddedMarkupGlobalVariable {

    public EmbeddedMarkupGlobalVariableMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public String getName() {
        ASTNode node = this.getNode();
        if(node != null){
            // Passing null as the filter returns every child, so children[0] is simply the first
            // node of any kind under this element.
            ASTNode[] children = node.getChildren(null);
            if(children != null && children.length > 0){
                // For example, a first child with the text $User yields the name $USER.
                final String name = children[0].getText();
                // Global variables are case-insensitive
                return name.toUpperCase();
            }
        }
        // Null is returned when the node has no children.
        return null;
    }

    public PsiElement setName(@NotNull String name) {
        // Renaming leaves the tree unchanged and returns this element.
        return this;
    }
}
