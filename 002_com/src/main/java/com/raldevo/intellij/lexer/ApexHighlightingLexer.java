package com.raldevo.intellij.lexer;

import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.lexer.LayeredLexer;
import com.intellij.lexer.StringLiteralLexer;
import com.intellij.psi.tree.IElementType;

public class ApexHighlightingLexer extends LayeredLexer {

  public ApexHighlightingLexer() {
    // ApexLexer tokens form the base layer. Only STRING_LITERAL tokens are re-lexed by the string
    // layer below.
    super(new ApexLexer());

    // Single-quoted string literals get their own layer so escape sequences are highlighted
    registerSelfStoppingLayer(
        new StringLiteralLexer('\'', ApexTypes.STRING_LITERAL),
        new IElementType[]{ApexTypes.STRING_LITERAL},
        IElementType.EMPTY_ARRAY
    );
  }
}
