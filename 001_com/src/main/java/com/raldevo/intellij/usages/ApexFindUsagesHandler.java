/*
 * Find-usages handler whose primary elements are a fixed set of Apex name identifiers. The search
 * therefore covers every declaration the factory collected, not only the element the action
 * started from.
 */
package com.raldevo.intellij.usages;

import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.psi.PsiElement;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexFindUsagesHandler extends FindUsagesHandler {

    private final Set<ApexNameIdentifier> nameIdentifiers = new HashSet<>();

    public ApexFindUsagesHandler(final PsiElement psiElement,
                                 final Set<ApexNameIdentifier> declarations) {
        super(psiElement);
        // The identifiers are copied into this handler's own set, so duplicates collapse and later
        // changes to the caller's set do not reach it.
        nameIdentifiers.addAll(declarations);
    }

    @Override
    @NotNull
    public PsiElement[] getPrimaryElements() {
        // The order of the returned array follows the HashSet's iteration order, not the order in
        // which identifiers were added.
        final PsiElement[] elements = nameIdentifiers.toArray(new PsiElement[nameIdentifiers.size()]);
        return elements;
    }
}
