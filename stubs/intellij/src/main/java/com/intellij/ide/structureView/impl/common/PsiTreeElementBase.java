// Stand-in for the IntelliJ Platform: a structure view node for one PSI element that presents itself.
package com.intellij.ide.structureView.impl.common;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public abstract class PsiTreeElementBase<T extends PsiElement> implements StructureViewTreeElement, ItemPresentation {
    /**
     * Held directly here; the platform keeps a smart pointer, so a deleted element yields null.
     */
    private final T element;

    protected PsiTreeElementBase(T element) { this.element = element; }

    public T getElement() { return element; }

    public abstract @NotNull Collection<StructureViewTreeElement> getChildrenBase();

    @Override
    public @NotNull ItemPresentation getPresentation() { return this; }

    @Override
    public StructureViewTreeElement @NotNull [] getChildren() { return getChildrenBase().toArray(StructureViewTreeElement.EMPTY_ARRAY); }

    @Override
    public Object getValue() { return element; }

    @Override
    public void navigate(boolean requestFocus) {
        if (element instanceof Navigatable navigatable) navigatable.navigate(requestFocus);
    }

    @Override
    public boolean canNavigate() { return element instanceof Navigatable navigatable && navigatable.canNavigate(); }
}
