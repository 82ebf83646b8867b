/*
 * Wraps _ApexLexer in a FlexAdapter, exposing it as a platform Lexer.
 */
package com.raldevo.intellij.apex.lexer;

import com.intellij.lexer.FlexAdapter;

public class ApexLexer extends FlexAdapter {
  public ApexLexer() {
    super(new _ApexLexer());
  }
}
