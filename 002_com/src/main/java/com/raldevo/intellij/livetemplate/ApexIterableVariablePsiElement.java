/*
 * Carries the iterable text chosen by ApexIterableVariableMacro as a template result. getText
 * reports that text and getParent reports the given declaration or file, without the element
 * belonging to the parsed tree.
 */
package com.raldevo.intellij.livetemplate;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.FakePsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexIterableVariablePsiElement extends FakePsiElement {

    private final PsiElement parent;
    private final String text;

    public ApexIterableVariablePsiElement(@NotNull PsiElement parent, @NotNull String text) {
        this.parent = parent;
        this.text = text;
    }

    @Override
    public PsiElement getParent() {
        return parent;
    }

    @Nullable
    @Override
    public String getText() {
        return text;
    }
}
