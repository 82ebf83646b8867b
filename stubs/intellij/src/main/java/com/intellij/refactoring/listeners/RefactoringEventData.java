// Stand-in for the IntelliJ Platform: the data sent with refactoring events.
package com.intellij.refactoring.listeners;

import com.intellij.openapi.util.UserDataHolderBase;

public class RefactoringEventData extends UserDataHolderBase {
    /** Records an element the refactoring touches (no refactoring listener reads it here). */
    public void addElement(com.intellij.psi.PsiElement element) {}

    public void addElements(java.util.Collection<? extends com.intellij.psi.PsiElement> elements) {}
}
