// Stand-in for the IntelliJ Platform: a documentation-aware commenter that recognises documentation text.
package com.intellij.lang;

import com.intellij.psi.PsiElement;

public interface CodeDocumentationAwareCommenterEx extends CodeDocumentationAwareCommenter {
    boolean isDocumentationCommentText(PsiElement element);
}
