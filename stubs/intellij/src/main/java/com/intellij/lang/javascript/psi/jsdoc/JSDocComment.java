// Stand-in for the IntelliJ Platform: a JSDoc comment.
package com.intellij.lang.javascript.psi.jsdoc;

import com.intellij.psi.PsiComment;

public interface JSDocComment extends PsiComment {
    /** The type given by the comment's @type tag, or null. */
    com.intellij.psi.PsiElement getType();
}
