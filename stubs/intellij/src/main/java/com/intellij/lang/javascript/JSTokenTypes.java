// Stand-in for the IntelliJ Platform: the token types of the JavaScript lexer.
package com.intellij.lang.javascript;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;

public interface JSTokenTypes {
    IElementType STRING_LITERAL = new IElementType("STRING_LITERAL", Language.ANY);
    IElementType PLUS = new IElementType("PLUS", Language.ANY);
    IElementType FUNCTION_KEYWORD = new IElementType("FUNCTION_KEYWORD", Language.ANY);
}
