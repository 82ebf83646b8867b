// Stand-in for the IntelliJ Platform: collects the reference providers of the contributors.
package com.intellij.psi;

import com.intellij.patterns.ElementPattern;

import java.util.ArrayList;
import java.util.List;

public class PsiReferenceRegistrar {
    public static final double DEFAULT_PRIORITY = 0.0;

    record Registration(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider) {}

    final List<Registration> registrations = new ArrayList<>();

    public void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider) {
        registerReferenceProvider(pattern, provider, DEFAULT_PRIORITY);
    }

    /**
     * priority is dropped, so providers run in registration order, unlike IntelliJ, which ranks
     * them by priority.
     */
    public void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider, double priority) {
        registrations.add(new Registration(pattern, provider));
    }
}
