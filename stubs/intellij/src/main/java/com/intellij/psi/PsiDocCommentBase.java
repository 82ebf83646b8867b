// Stand-in for the IntelliJ Platform: a documentation comment.
package com.intellij.psi;

public interface PsiDocCommentBase extends PsiComment {
    PsiElement getOwner();
}
