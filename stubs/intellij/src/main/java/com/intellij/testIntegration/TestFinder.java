// Stand-in for the IntelliJ Platform: navigates between tests and tested classes.
package com.intellij.testIntegration;

import com.intellij.psi.PsiElement;

import java.util.Collection;

public interface TestFinder {
    PsiElement findSourceElement(PsiElement from);

    Collection<PsiElement> findTestsForClass(PsiElement element);

    Collection<PsiElement> findClassesForTest(PsiElement element);

    boolean isTest(PsiElement element);
}
