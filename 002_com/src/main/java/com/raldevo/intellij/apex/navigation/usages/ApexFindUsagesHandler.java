/*
 * Find-usages handler whose primary elements are a set of Apex declarations fixed at construction,
 * so one search covers a declaration and its related declarations.
 */
package com.raldevo.intellij.apex.navigation.usages;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.psi.PsiElement;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexFindUsagesHandler extends FindUsagesHandler {

    /**
     * Holds its own copy of the declarations, so later changes to the caller's set do not reach
     * it.
     */
    private final Set<ApexDeclaration> declarations = new HashSet<>();

    public ApexFindUsagesHandler(PsiElement psiElement, Set<ApexDeclaration> declarations) {
        super(psiElement);

        this.declarations.addAll(declarations);
    }

    @Override
    public @NotNull PsiElement[] getPrimaryElements() {
        // Array order follows HashSet iteration order, not the order in which declarations were
        // added.
        return declarations.toArray(new PsiElement[0]);
    }
}
