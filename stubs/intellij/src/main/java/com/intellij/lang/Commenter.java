// Stand-in for the IntelliJ Platform: the comment syntax of a language.
package com.intellij.lang;

public interface Commenter {
    String getLineCommentPrefix();

    String getBlockCommentPrefix();

    String getBlockCommentSuffix();

    String getCommentedBlockCommentPrefix();

    String getCommentedBlockCommentSuffix();
}
