package com.raldevo.intellij.lexer;

import com.intellij.lexer.FlexAdapter;

/**
 * The lexer for Apex.
 */
public class ApexLexer extends FlexAdapter {

  public ApexLexer() {
    // FlexAdapter lets the FlexLexer _ApexLexer serve as an IntelliJ Lexer.
    super(new _ApexLexer());
  }

}
