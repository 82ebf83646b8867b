/*
 * Wraps ApexParser.variableDeclarationsRecover as a Parser callback, calling it one nesting level
 * deeper than the caller's level.
 */
package com.raldevo.intellij.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

final class ApexParser$64 implements Parser {
    ApexParser$64() {
    }

    public final boolean parse(PsiBuilder builder_, int level_) {
        return ApexParser.variableDeclarationsRecover(builder_, level_ + 1);
    }
}
