/*
 * Wraps ApexParser.classicForUpdateRecover as a Parser callback, calling it one nesting level
 * deeper than the caller's level.
 */
package com.raldevo.intellij.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

final class ApexParser$9 implements Parser {
    ApexParser$9() {
    }

    public final boolean parse(PsiBuilder builder_, int level_) {
        return ApexParser.classicForUpdateRecover(builder_, level_ + 1);
    }
}
