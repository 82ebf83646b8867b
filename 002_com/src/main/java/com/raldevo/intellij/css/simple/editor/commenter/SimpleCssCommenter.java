/*
 * Supplies the platform's commenter with CSS block comment delimiters and no line comment prefix,
 * through one shared instance.
 */
package com.raldevo.intellij.css.simple.editor.commenter;

import com.intellij.lang.Commenter;

import org.jetbrains.annotations.Nullable;

/**
 * CSS comment syntax (block comments only), used where no CSS plugin supplies a commenter.
 */
public class SimpleCssCommenter implements Commenter {
  public static final SimpleCssCommenter INSTANCE = new SimpleCssCommenter();

  private SimpleCssCommenter() {
  }

  @Nullable
  @Override
  public String getLineCommentPrefix() {
    // Null means CSS has no line comment syntax.
    return null;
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
