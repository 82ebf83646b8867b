/*
 * Builds a highlighting lexer that runs the base embedded-markup lexer and hands each apostrophe-
 * or quote-delimited string literal token to an IntelliJ string literal lexer for a second pass
 * over its contents.
 */
package com.raldevo.intellij.embeddedMarkup.lexer;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.intellij.lexer.LayeredLexer;
import com.intellij.lexer.StringLiteralLexer;
import com.intellij.psi.tree.IElementType;

public class EmbeddedMarkupHighlightingLexer extends LayeredLexer {

    public EmbeddedMarkupHighlightingLexer() {
        super(new EmbeddedMarkupLexer());

        // Each quote character is paired with its own token type, so a layer only ever re-lexes
        // literals opened with that character.
        this.registerSelfStoppingLayer(new StringLiteralLexer('\'', EmbeddedMarkupTypes.STRING_LITERAL_APOS),
                new IElementType[] { EmbeddedMarkupTypes.STRING_LITERAL_APOS }, IElementType.EMPTY_ARRAY);
        this.registerSelfStoppingLayer(new StringLiteralLexer('"', EmbeddedMarkupTypes.STRING_LITERAL_QUOT),
                new IElementType[] { EmbeddedMarkupTypes.STRING_LITERAL_QUOT }, IElementType.EMPTY_ARRAY);
    }

}
