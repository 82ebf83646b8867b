/*
 * Wraps EmbeddedMarkupParser.formulaBodyRecover as a Parser callback, calling it one nesting level
 * deeper than the caller's level.
 */
package com.raldevo.intellij.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

final class EmbeddedMarkupParser$1 implements Parser {
    EmbeddedMarkupParser$1() {
    }

    public final boolean parse(PsiBuilder builder_, int level_) {
        return EmbeddedMarkupParser.formulaBodyRecover(builder_, level_ + 1);
    }
}
