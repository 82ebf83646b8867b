// Stand-in for the IntelliJ Platform: picks the text of an element to spell check.
package com.intellij.spellchecker.tokenizer;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public abstract class Tokenizer<T extends PsiElement> {
    public abstract void tokenize(@NotNull T element, TokenConsumer consumer);
}
