// Stand-in for the IntelliJ Platform: a tokenizer for string literals with escape sequences.
package com.intellij.spellchecker.tokenizer;

import com.intellij.psi.PsiElement;

public abstract class EscapeSequenceTokenizer<T extends PsiElement> extends Tokenizer<T> {
}
