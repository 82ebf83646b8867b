// Stand-in for the IntelliJ Platform: a pattern over PSI elements, narrowed step by step (class, element type, language).
package com.intellij.patterns;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Predicate;

public abstract class PsiElementPattern<T extends PsiElement, Self extends PsiElementPattern<T, Self>> implements ElementPattern<T> {
    private final Predicate<Object> condition;

    protected PsiElementPattern(@NotNull Predicate<Object> condition) { this.condition = condition; }

    @Override
    public boolean accepts(@Nullable Object o) { return condition.test(o); }

    /**
     * The context is ignored here.
     */
    @Override
    public boolean accepts(@Nullable Object o, ProcessingContext context) { return accepts(o); }

    protected abstract Self with(@NotNull Predicate<Object> condition);

    public Self withLanguage(@NotNull Language language) {
        return with(condition.and(o -> ((PsiElement) o).getLanguage().isKindOf(language)));
    }

    public Self with(@NotNull PatternCondition<? super T> pattern) {
        // The condition gets a null context in this stub, where the platform passes a
        // ProcessingContext.
        return with(condition.and(o -> pattern.accepts((T) o, null)));
    }

    public Self and(@NotNull ElementPattern<?> pattern) { return with(condition.and(pattern::accepts)); }

    public Self inFile(@NotNull ElementPattern<? extends PsiFile> filePattern) {
        return with(condition.and(o -> filePattern.accepts(((PsiElement) o).getContainingFile())));
    }

    public static class Capture<T extends PsiElement> extends PsiElementPattern<T, Capture<T>> {
        public Capture(@NotNull Predicate<Object> condition) { super(condition); }

        @Override
        protected Capture<T> with(@NotNull Predicate<Object> condition) { return new Capture<>(condition); }
    }
}
