// Stand-in for the IntelliJ Platform: the usual base of hand-written lexers.
package com.intellij.lexer;

public abstract class LexerBase extends Lexer {
}
