/*
 * A find-usages handler whose primary elements are a fixed set of declarations taken at
 * construction, not only the element the search started from. The factory fills that set with the
 * chosen declaration and all of its derived declarations.
 */
package com.raldevo.intellij.usages;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.psi.PsiElement;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexFindUsagesHandler extends FindUsagesHandler {
    /**
     * Holds its own set, so later changes to the caller's set do not reach this handler, and
     * duplicates collapse.
     */
    private final Set<ApexDeclaration> declarations = new HashSet<>();

    public ApexFindUsagesHandler(PsiElement element, Set<ApexDeclaration> declarations) {
        super(element);
        this.declarations.addAll(declarations);
    }

    @NotNull
    public PsiElement[] getPrimaryElements() {
        // The array order follows HashSet iteration, not the order in which the declarations were
        // given.
        PsiElement[] elements = this.declarations.toArray(new PsiElement[this.declarations.size()]);
        if (elements == null) {
            $$$reportNull$$$0(0);
        }

        return elements;
    }

    private static void $$$reportNull$$$0(int index) {
        String message = String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/usages/ApexFindUsagesHandler", "getPrimaryElements");
        throw new IllegalStateException(message);
    }
}
