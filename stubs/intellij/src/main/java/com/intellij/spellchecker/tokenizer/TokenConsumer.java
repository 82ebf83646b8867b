// Stand-in for the IntelliJ Platform: receives the text a tokenizer wants spell checked.
package com.intellij.spellchecker.tokenizer;

import com.intellij.psi.PsiElement;
import com.intellij.spellchecker.inspections.Splitter;
import org.jetbrains.annotations.NotNull;

public abstract class TokenConsumer {
    public abstract void consumeToken(@NotNull PsiElement element, @NotNull Splitter splitter);
}
