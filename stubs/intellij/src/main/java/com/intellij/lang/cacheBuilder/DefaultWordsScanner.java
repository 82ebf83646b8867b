// Stand-in for the IntelliJ Platform: a words scanner driven by a lexer and the token sets of identifiers, comments and literals (no word index here).
package com.intellij.lang.cacheBuilder;

import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.TokenSet;

public class DefaultWordsScanner implements WordsScanner {
    public DefaultWordsScanner(Lexer lexer, TokenSet identifierTokenSet, TokenSet commentTokenSet, TokenSet literalTokenSet) {}
}
