// Stand-in for the IntelliJ Platform: the token types of custom (syntax-table) file types.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;

public interface CustomHighlighterTokenType {
    IElementType WHITESPACE = new IElementType("WHITESPACE", Language.ANY);
    IElementType LINE_COMMENT = new IElementType("LINE_COMMENT", Language.ANY);
    IElementType MULTI_LINE_COMMENT = new IElementType("MULTI_LINE_COMMENT", Language.ANY);
    IElementType NUMBER = new IElementType("NUMBER", Language.ANY);
    IElementType STRING = new IElementType("STRING", Language.ANY);
    IElementType SINGLE_QUOTED_STRING = new IElementType("SINGLE_QUOTED_STRING", Language.ANY);
    IElementType KEYWORD_1 = new IElementType("KEYWORD_1", Language.ANY);
    IElementType KEYWORD_2 = new IElementType("KEYWORD_2", Language.ANY);
    IElementType KEYWORD_3 = new IElementType("KEYWORD_3", Language.ANY);
    IElementType KEYWORD_4 = new IElementType("KEYWORD_4", Language.ANY);
    IElementType IDENTIFIER = new IElementType("IDENTIFIER", Language.ANY);
    IElementType PUNCTUATION = new IElementType("PUNCTUATION", Language.ANY);
}
