// Stand-in for the IntelliJ Platform: a completion item with a sort priority.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementDecorator;
import org.jetbrains.annotations.NotNull;

public final class PrioritizedLookupElement<T extends LookupElement> extends LookupElementDecorator<T> {
    private final double priority;

    private PrioritizedLookupElement(@NotNull T delegate, double priority) {
        super(delegate);
        this.priority = priority;
    }

    public static @NotNull LookupElement withPriority(@NotNull LookupElement element, double priority) {
        // Unwraps only when the outer element is itself prioritized, while the platform also finds
        // a prioritized element nested inside other decorators.
        LookupElement delegate = element instanceof PrioritizedLookupElement ? ((PrioritizedLookupElement<?>) element).getDelegate() : element;
        return new PrioritizedLookupElement<>(delegate, priority);
    }

    public double getPriority() { return priority; }
}
