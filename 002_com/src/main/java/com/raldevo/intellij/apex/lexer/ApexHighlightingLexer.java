/*
 * Highlighting lexer that runs ApexLexer and re-lexes each STRING_LITERAL token with a layer that
 * splits single-quoted strings into parts, so escape sequences can be colored separately.
 */
package com.raldevo.intellij.apex.lexer;

import com.raldevo.intellij.apex.psi.ApexTypes;
import com.intellij.lexer.LayeredLexer;
import com.intellij.lexer.StringLiteralLexer;
import com.intellij.psi.tree.IElementType;

public class ApexHighlightingLexer extends LayeredLexer {
  public ApexHighlightingLexer() {
    super(new ApexLexer());
    // Special lexer for string literals.
    registerSelfStoppingLayer(new StringLiteralLexer('\'', ApexTypes.STRING_LITERAL),
                              new IElementType[] {ApexTypes.STRING_LITERAL},
                              IElementType.EMPTY_ARRAY);
  }
}
