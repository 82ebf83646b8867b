// Stand-in for the IntelliJ Platform: a visitor that walks the whole subtree.
package com.intellij.psi;

public abstract class PsiRecursiveElementVisitor extends PsiElementVisitor {
    @Override
    public void visitElement(PsiElement element) { element.acceptChildren(this); }
}
