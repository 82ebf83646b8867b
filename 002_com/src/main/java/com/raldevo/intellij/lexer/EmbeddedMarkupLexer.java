/*
 * Adapts the flex scanner _EmbeddedMarkupLexer to the IntelliJ Lexer interface.
 */
package com.raldevo.intellij.lexer;

import com.intellij.lexer.FlexAdapter;

public class EmbeddedMarkupLexer extends FlexAdapter {

  public EmbeddedMarkupLexer() {
    super(new _EmbeddedMarkupLexer());
  }
}
