/*
 * Gives custom-syntax file types a comment handler driven by their syntax table, plus two static
 * checks that completion code can use to tell whether the caret sits in a comment or a string
 * literal. The type is its own Commenter, and its line and block comment getters read the markers
 * straight from the SyntaxTable given to the constructor. Both static checks build a highlighter
 * iterator at the completion offset, step back over one whitespace token, and compare the token
 * type found there with the custom highlighter's comment or string token types.
 */
package com.raldevo.intellij.common.fileType;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.ide.highlighter.custom.SyntaxTable;
import com.intellij.lang.Commenter;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.fileTypes.impl.AbstractFileType;
import com.intellij.psi.CustomHighlighterTokenType;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Defines abstract file type for Illuminated Cloud files,
 * providing common behavior such as comment handling.
 */
public abstract class AbstractRaldeVoFileType extends AbstractFileType implements Commenter {

  /**
   * The syntax table passed here is the only source of the comment markers returned below.
   */
  protected AbstractRaldeVoFileType(@NotNull final SyntaxTable syntaxTable) {
    super(syntaxTable);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Commenter getCommenter() {
    // Returning this routes the IDE's comment actions to the overrides in this class.
    return this;
  }

  /**
   * {@inheritDoc}
   */
  @Nullable
  @Override
  public String getLineCommentPrefix() {
    return getSyntaxTable().getLineComment();
  }

  /**
   * {@inheritDoc}
   */
  @Nullable
  @Override
  public String getBlockCommentPrefix() {
    return getSyntaxTable().getStartComment();
  }

  /**
   * {@inheritDoc}
   */
  @Nullable
  @Override
  public String getBlockCommentSuffix() {
    return getSyntaxTable().getEndComment();
  }

  /**
   * {@inheritDoc}
   */
  @Nullable
  @Override
  public String getCommentedBlockCommentPrefix() {
    // Null, here and in the suffix below, reports no special markers for commenting out a region
    // that already holds block comments.
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Nullable
  @Override
  public String getCommentedBlockCommentSuffix() {
    return null;
  }

  /**
   * Indicates whether the position of the specified completion parameters is within a comment.
   */
  public static boolean inComment(@NotNull final CompletionParameters parameters) {
    Editor editor = parameters.getEditor();
    // A missing editor or highlighter leaves the iterator null, so both checks fall through to
    // false.
    EditorHighlighter editorHighlighter = (editor != null ? editor.getHighlighter() : null);
    HighlighterIterator iterator = (editorHighlighter != null ? editorHighlighter.createIterator(parameters.getOffset()) : null);
    if (iterator != null && !iterator.atEnd()) {
      IElementType tokenType = iterator.getTokenType();
      // The caret often sits just after a token, for example in the space following a comment, so
      // one whitespace token is skipped to judge the token before it.
      if (tokenType == CustomHighlighterTokenType.WHITESPACE) {
        iterator.retreat();
        tokenType = iterator.getTokenType();
      }
      // For a caret in the space after "// note", the iterator lands on whitespace, retreats to
      // the LINE_COMMENT token and returns true.
      return tokenType == CustomHighlighterTokenType.LINE_COMMENT || tokenType == CustomHighlighterTokenType.MULTI_LINE_COMMENT;
    }
    return false;
  }

  /**
   * Indicates whether the position of the specified completion parameters is within a string literal.
   */
  public static boolean inStringLiteral(@NotNull final CompletionParameters parameters) {
    Editor editor = parameters.getEditor();
    EditorHighlighter editorHighlighter = (editor != null ? editor.getHighlighter() : null);
    HighlighterIterator iterator = (editorHighlighter != null ? editorHighlighter.createIterator(parameters.getOffset()) : null);
    if (iterator != null && !iterator.atEnd()) {
      IElementType tokenType = iterator.getTokenType();
      if (tokenType == CustomHighlighterTokenType.WHITESPACE) {
        iterator.retreat();
        tokenType = iterator.getTokenType();
      }
      return tokenType == CustomHighlighterTokenType.STRING || tokenType == CustomHighlighterTokenType.SINGLE_QUOTED_STRING;
    }
    return false;
  }
}
