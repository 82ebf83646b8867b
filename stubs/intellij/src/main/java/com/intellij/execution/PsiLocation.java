// Stand-in for the IntelliJ Platform: a location backed by a PSI element.
package com.intellij.execution;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public class PsiLocation<E extends PsiElement> extends Location<E> {
    private final Project project;
    private final E element;

    public PsiLocation(Project project, E element) {
        this.project = project;
        this.element = element;
    }

    public static <T extends PsiElement> Location<T> fromPsiElement(Project project, T element) {
        return element != null ? new PsiLocation<>(project, element) : null;
    }

    @Override
    public E getPsiElement() { return element; }

    @Override
    public Project getProject() { return project; }
}
