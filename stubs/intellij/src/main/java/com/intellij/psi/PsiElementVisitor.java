// Stand-in for the IntelliJ Platform: the base PSI visitor.
package com.intellij.psi;

/**
 * This stub has no visitDirectory or visitBinaryFile callbacks, unlike IntelliJ's visitor.
 */
public abstract class PsiElementVisitor {
    public static final PsiElementVisitor EMPTY_VISITOR = new PsiElementVisitor() { };

    public void visitElement(PsiElement element) {}

    public void visitFile(PsiFile file) { visitElement(file); }

    public void visitWhiteSpace(PsiWhiteSpace space) { visitElement(space); }

    public void visitComment(PsiComment comment) { visitElement(comment); }

    public void visitErrorElement(PsiErrorElement element) { visitElement(element); }

    public void visitPlainText(PsiPlainText content) { visitElement(content); }
}
