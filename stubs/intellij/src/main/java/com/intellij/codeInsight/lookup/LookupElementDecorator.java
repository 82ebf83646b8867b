// Stand-in for the IntelliJ Platform: a completion item that wraps another.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

public abstract class LookupElementDecorator<T extends LookupElement> extends LookupElement {
    private final T delegate;

    protected LookupElementDecorator(@NotNull T delegate) { this.delegate = delegate; }

    public @NotNull T getDelegate() { return delegate; }

    @Override
    public @NotNull String getLookupString() { return delegate.getLookupString(); }

    @Override
    public Set<String> getAllLookupStrings() { return delegate.getAllLookupStrings(); }

    @Override
    public @NotNull Object getObject() { return delegate.getObject(); }

    @Override
    public boolean isCaseSensitive() { return delegate.isCaseSensitive(); }

    @Override
    public void handleInsert(@NotNull InsertionContext context) { delegate.handleInsert(context); }
}
