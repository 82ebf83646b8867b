/*
 * Decides whether Apex elements support find usages, and builds handlers that search a declaration
 * together with everything derived from it. For invokables, a check may swap in the overridden
 * declaration or cancel the search. The chosen declaration and its whole derived tree, gathered
 * recursively, become the handler's primary elements. Highlight-usages requests and
 * non-declaration elements get the null handler.
 */
package com.raldevo.intellij.apex.navigation.usages;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.find.findUsages.FindUsagesHandlerFactory;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexFindUsagesHandlerFactory extends FindUsagesHandlerFactory {

    @Override
    public boolean canFindUsages(@NotNull PsiElement element) {
        // Only elements whose language is the Apex language instance qualify, and only while the
        // product is enabled.
        return LicenseValidator.isProductEnabled() && element.getLanguage() == ApexLanguage.INSTANCE;
    }

    @Nullable
    @Override
    public FindUsagesHandler createFindUsagesHandler(@NotNull PsiElement element, boolean forHighlightUsages) {

        if (LicenseValidator.isProductDisabled()) {
            return FindUsagesHandler.NULL_HANDLER;
        }

        Set<ApexDeclaration> declarations = new HashSet<>();

        // Highlight-usages requests fall through to the null handler, as do elements that are not
        // declarations.
        if (!forHighlightUsages && element instanceof ApexDeclaration) {
            ApexDeclaration declaration = (ApexDeclaration) element;
            ApexDeclaration overriddenDeclaration = declaration;

            if (declaration instanceof ApexInvokableDeclaration) {
                // A null result from the check means there is no declaration to search, so the
                // null handler is returned.
                overriddenDeclaration = ApexDeclarationUtil.checkForInvocationOnOverriddenDeclaration((ApexInvokableDeclaration) declaration,"Find Usages", "find usages of");

                if (overriddenDeclaration == null) {
                    return FindUsagesHandler.NULL_HANDLER;
                }
            }

            // The primary set is the chosen declaration plus every transitively derived one; for
            // example, A with derived B, and B with derived C, yields {A, B, C}.
            declarations.add(overriddenDeclaration);
            declarations.addAll(getDerivedDeclarations(overriddenDeclaration));

            return new ApexFindUsagesHandler(element, declarations);

        }

        return FindUsagesHandler.NULL_HANDLER;
    }

    private Set<ApexDeclaration> getDerivedDeclarations(ApexDeclaration declaration) {
        // The recursion key joins this class's name with the declaration's full name, so
        // re-entering for the same declaration, as on an inheritance cycle, is blocked and returns
        // null.
        final Set<ApexDeclaration> result = RecursionManager.doPreventingRecursion(ApexFindUsagesHandlerFactory.class.getSimpleName() + ".getDerivedDeclarations." + declaration.getFullName(), true, () -> {
            Set<ApexDeclaration> derivedDeclarations = new HashSet<>();
            List<? extends ApexDeclaration> declarations = declaration.getDerivedDeclarations();

            if (!ContainerUtil.isEmpty(declarations)) {
                for (ApexDeclaration derivedDeclaration : declarations) {
                    derivedDeclarations.add(derivedDeclaration);

                    // NOTE: WARNING: This can possibly get expensive.  There is no limit on how many levels of inheritance a user might want/have.  This
                    //  could potentially get called many times when it is not needed drastically slowing down find usages.
                    derivedDeclarations.addAll(getDerivedDeclarations(derivedDeclaration));
                }
            }

            return derivedDeclarations;
        });

        // A blocked recursive call becomes an empty set, so callers can add it without a null
        // check.
        return result != null ? result : Collections.emptySet();
    }
}
