// Stand-in for the IntelliJ Platform: a language's contribution to code completion.
package com.intellij.codeInsight.completion;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public abstract class CompletionContributor {
    private record Registration(CompletionType type, ElementPattern<? extends PsiElement> place,
                                CompletionProvider<CompletionParameters> provider) {}

    private final List<Registration> registrations = new ArrayList<>();

    public void extend(CompletionType type, @NotNull ElementPattern<? extends PsiElement> place,
                       @NotNull CompletionProvider<CompletionParameters> provider) {
        registrations.add(new Registration(type, place, provider));
    }

    public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
        for (Registration r : registrations) {
            if (result.isStopped()) return;
            if ((r.type() == null || r.type() == parameters.getCompletionType()) && r.place().accepts(parameters.getPosition())) {
                // The provider gets a fresh ProcessingContext, while the platform passes the one
                // the place pattern was matched with.
                r.provider().addCompletions(parameters, new ProcessingContext(), result);
            }
        }
    }

    public void beforeCompletion(@NotNull CompletionInitializationContext context) {}
}
