/*
 * Supplies the platform's commenter with JavaScript line and block comment delimiters, through one
 * shared instance created by the private constructor.
 */
package com.raldevo.intellij.javascript.simple.editor.commenter;

import com.intellij.lang.Commenter;

import org.jetbrains.annotations.Nullable;

/**
 * JavaScript comment syntax, used where no JavaScript plugin supplies a commenter.
 */
public class SimpleJavaScriptCommenter implements Commenter {
  public static final SimpleJavaScriptCommenter INSTANCE = new SimpleJavaScriptCommenter();

  private SimpleJavaScriptCommenter() {
  }

  @Override
  public String getLineCommentPrefix() {
    // Line commenting puts this prefix in front of each selected line.
    return "//";
  }

  @Override
  public String getBlockCommentPrefix() {
    return "/*";
  }

  @Override
  public String getBlockCommentSuffix() {
    return "*/";
  }

  @Nullable
  @Override
  public String getCommentedBlockCommentPrefix() {
    // No replacement markers are given for block comments nested inside a commented block.
    return null;
  }

  @Nullable
  @Override
  public String getCommentedBlockCommentSuffix() {
    return null;
  }
}
