// Stand-in for the IntelliJ Platform: one item of a completion list.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.Set;

public abstract class LookupElement extends UserDataHolderBase {
    public static final LookupElement[] EMPTY_ARRAY = new LookupElement[0];

    public abstract @NotNull String getLookupString();

    public Set<String> getAllLookupStrings() { return Collections.singleton(getLookupString()); }

    public @NotNull Object getObject() { return this; }

    public @Nullable PsiElement getPsiElement() {
        // Only a PsiElement object counts here; the platform also unwraps resolve results and
        // smart pointers.
        Object o = getObject();
        return o instanceof PsiElement ? (PsiElement) o : null;
    }

    public boolean isCaseSensitive() { return true; }

    public void handleInsert(@NotNull InsertionContext context) {}

    @Override
    public String toString() { return getLookupString(); }
}
