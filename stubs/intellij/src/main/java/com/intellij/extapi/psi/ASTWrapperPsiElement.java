// Stand-in for the IntelliJ Platform: a PSI element wrapping a composite AST node.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;

public class ASTWrapperPsiElement extends ASTDelegatePsiElement {
    private final ASTNode node;

    public ASTWrapperPsiElement(ASTNode node) { this.node = node; }

    @Override
    public ASTNode getNode() { return node; }

    @Override
    public String toString() { return getClass().getSimpleName() + "(" + node.getElementType() + ")"; }
}
