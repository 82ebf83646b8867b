// Stand-in for the IntelliJ Platform: a language's spell checking: which elements, which tokenizer.
package com.intellij.spellchecker.tokenizer;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.spellchecker.inspections.CommentSplitter;
import org.jetbrains.annotations.NotNull;

public class SpellcheckingStrategy {
    public static final Tokenizer<PsiElement> EMPTY_TOKENIZER = new Tokenizer<>() {
        @Override
        public void tokenize(@NotNull PsiElement element, TokenConsumer consumer) {}
    };
    public static final Tokenizer<PsiElement> TEXT_TOKENIZER = new Tokenizer<>() {
        @Override
        public void tokenize(@NotNull PsiElement element, TokenConsumer consumer) { consumer.consumeToken(element, CommentSplitter.getInstance()); }
    };

    /**
     * Only comments get tokenized here; the platform strategy also tokenizes declaration names and
     * plain text.
     */
    public @NotNull Tokenizer getTokenizer(PsiElement element) { return element instanceof PsiComment ? TEXT_TOKENIZER : EMPTY_TOKENIZER; }
}
