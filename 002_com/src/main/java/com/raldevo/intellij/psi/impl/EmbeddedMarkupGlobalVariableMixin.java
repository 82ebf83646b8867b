/*
 * Abstract base giving global-variable PSI elements a name taken from the first child AST node,
 * upper-cased, or null if there is none; renaming is a no-op.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupGlobalVariable;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupGlobalVariableMixin extends ASTWrapperPsiElement implements EmbeddedMarkupGlobalVariable {
    public EmbeddedMarkupGlobalVariableMixin(@NotNull ASTNode globalVariable) {
        super(globalVariable);
    }

    @Override
    public String getName() {
        ASTNode node = getNode();
        if(node != null) {
            // getChildren(null) applies no type filter, so children[0] is whichever node comes
            // first; a first child with the text 'user' gives 'USER'.
            ASTNode[] children = node.getChildren(null);
            if(children != null && children.length > 0) {
                return children[0].getText().toUpperCase();
            }
        }
        return null;
    }

    // Renaming is not supported; the element is returned unchanged
    public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
        return this;
    }
}
