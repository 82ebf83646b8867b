// Stand-in for the IntelliJ Platform: a commenter that knows the comment tokens and documentation comments.
package com.intellij.lang;

import com.intellij.psi.PsiComment;
import com.intellij.psi.tree.IElementType;

public interface CodeDocumentationAwareCommenter extends Commenter {
    IElementType getLineCommentTokenType();

    IElementType getBlockCommentTokenType();

    IElementType getDocumentationCommentTokenType();

    String getDocumentationCommentPrefix();

    String getDocumentationCommentLinePrefix();

    String getDocumentationCommentSuffix();

    boolean isDocumentationComment(PsiComment element);
}
