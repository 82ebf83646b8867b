// Stand-in for the IntelliJ Platform: creates pointers to PSI elements.
package com.intellij.psi;

import com.intellij.openapi.project.Project;

/**
 * Pointers hold the element; the platform's survive reparses.
 */
public class SmartPointerManager {
    private static final SmartPointerManager INSTANCE = new SmartPointerManager();

    public static SmartPointerManager getInstance(Project project) { return INSTANCE; }

    public static <E extends PsiElement> SmartPsiElementPointer<E> createPointer(E element) {
        return INSTANCE.createSmartPsiElementPointer(element);
    }

    public <E extends PsiElement> SmartPsiElementPointer<E> createSmartPsiElementPointer(E element) {
        return () -> element.isValid() ? element : null;
    }
}
