// Stand-in for the IntelliJ Platform: converts between AST nodes and PSI elements.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

public final class SourceTreeToPsiMap {
    private SourceTreeToPsiMap() {}

    public static PsiElement treeElementToPsi(ASTNode node) { return node == null ? null : node.getPsi(); }

    public static ASTNode psiElementToTree(PsiElement element) { return element == null ? null : element.getNode(); }
}
