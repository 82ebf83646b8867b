/*
 * Wraps the embedded markup lexer in a layered lexer so that string tokens are lexed again during
 * highlighting, which lets escape sequences inside them be shown separately from the plain text
 * around them.
 */
package com.raldevo.intellij.lexer;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.lexer.LayeredLexer;
import com.intellij.lexer.StringLiteralLexer;
import com.intellij.psi.tree.IElementType;

/**
 * Highlighting lexer for embedded markup.
 */
public class EmbeddedMarkupHighlightingLexer extends LayeredLexer {

  public EmbeddedMarkupHighlightingLexer() {
    super(new EmbeddedMarkupLexer());

    // String tokens
    registerSelfStoppingLayer(
        new StringLiteralLexer('\'', EmbeddedMarkupTypes.STRING_LITERAL_APOS),
        new IElementType[]{EmbeddedMarkupTypes.STRING_LITERAL_APOS},
        IElementType.EMPTY_ARRAY
    );

    // Double-quoted strings need a layer of their own because each StringLiteralLexer handles just
    // one delimiter character.
    registerSelfStoppingLayer(
        new StringLiteralLexer('"', EmbeddedMarkupTypes.STRING_LITERAL_QUOT),
        new IElementType[]{EmbeddedMarkupTypes.STRING_LITERAL_QUOT},
        IElementType.EMPTY_ARRAY
    );
  }
}
