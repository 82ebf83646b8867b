/*
 * A lightweight PSI element that carries only a parent and a text. ApexIterableVariableMacro
 * returns it inside a PsiElementResult, so the template receives the chosen variable text,
 * anchored under the enclosing invokable or file.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.FakePsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link PsiElement} that represents an Apex variable that can be iterated.
 */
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
