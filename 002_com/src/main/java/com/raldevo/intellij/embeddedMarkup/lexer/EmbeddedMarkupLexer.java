/*
 * Wraps the _EmbeddedMarkupLexer flex scanner in a FlexAdapter so it can serve as an IntelliJ
 * lexer.
 */
package com.raldevo.intellij.embeddedMarkup.lexer;

import com.intellij.lexer.FlexAdapter;

public class EmbeddedMarkupLexer extends FlexAdapter {

    public EmbeddedMarkupLexer() {
        super(new _EmbeddedMarkupLexer());
    }

}
