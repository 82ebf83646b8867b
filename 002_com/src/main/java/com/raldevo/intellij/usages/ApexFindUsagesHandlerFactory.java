/*
 * Decides whether find usages applies to an element, and builds the handler for it. Only
 * Apex-language elements qualify, and only while the license validator reports the product
 * enabled. For a non-highlighting search on a method that overrides or implements another, the
 * user is asked whether to search the topmost base method instead. The chosen declaration and all
 * of its derived declarations, collected recursively, become the handler's primary elements. In
 * every other case the factory returns FindUsagesHandler.NULL_HANDLER.
 */
package com.raldevo.intellij.usages;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.find.findUsages.FindUsagesHandlerFactory;
import com.intellij.openapi.ui.Messages;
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
    public boolean canFindUsages(@NotNull PsiElement element) {
        if (element == null) {
            $$$reportNull$$$0(0);
        }

        // Both conditions must hold: an Apex element is refused while the product is disabled, and
        // a non-Apex element is refused even while it is enabled.
        return LicenseValidator.isProductEnabled() && element.getLanguage() == ApexLanguage.getInstance();
    }

    @Nullable
    public FindUsagesHandler createFindUsagesHandler(@NotNull PsiElement element, boolean forHighlightUsages) {
        if (element == null) {
            $$$reportNull$$$0(1);
        }

        if (LicenseValidator.isProductDisabled()) {
            return FindUsagesHandler.NULL_HANDLER;
        } else {
            Set<ApexDeclaration> declarations = new HashSet<>();
            // Usage highlighting and elements that are not declarations skip the dialog and the
            // derived lookup, and fall through to NULL_HANDLER.
            if (!forHighlightUsages && element instanceof ApexDeclaration) {
                ApexDeclaration declaration = (ApexDeclaration)element;
                ApexDeclaration searchDeclaration;
                if (declaration != null) {
                    searchDeclaration = declaration;
                    if (declaration instanceof ApexMethodDeclaration) {
                        ApexDeclaration baseDeclaration = null;

                        // Walk up to the topmost base declaration
                        for(List<? extends ApexDeclaration> baseDeclarations = declaration.getBaseDeclarations(); !ContainerUtil.isEmpty(baseDeclarations); baseDeclarations = baseDeclaration.getBaseDeclarations()) {
                            baseDeclaration = (ApexDeclaration)ContainerUtil.getFirstItem(baseDeclarations);
                        }

                        if (baseDeclaration != null) {
                            String baseDeclarationName = baseDeclaration instanceof ApexInvokableDeclaration ? ((ApexInvokableDeclaration)baseDeclaration).getPresentableText(false) : baseDeclaration.getName();
                            ApexTypeDeclaration baseParentTypeDeclaration = baseDeclaration.getContainingTypeDeclaration();
                            // Both wording choices depend on whether the base's containing type is
                            // an interface, giving for example "implements method of interface X"
                            // or "overrides method of class X".
                            String interfaceOrClass = baseParentTypeDeclaration instanceof ApexInterfaceDeclaration ? "interface" : "class";
                            String implementsOrOverrides = baseParentTypeDeclaration instanceof ApexInterfaceDeclaration ? "implements" : "overrides";
                            int result = Messages.showYesNoCancelDialog(element.getProject(), "Method " + baseDeclarationName + " " + implementsOrOverrides + " method of " + interfaceOrClass + " " + baseParentTypeDeclaration.getFullName() + "." + RaldeVoConstants.LINE_SEPARATOR + "Do you want to find usages of the base method?", "Find Usages", Messages.getQuestionIcon());
                            // With the Messages constants, 0 is Yes and switches the search to the
                            // base method, and 2 is Cancel and aborts with NULL_HANDLER. 1 is No
                            // and keeps the originally selected method.
                            if (result == 0) {
                                searchDeclaration = baseDeclaration;
                            } else if (result == 2) {
                                return FindUsagesHandler.NULL_HANDLER;
                            }
                        }
                    }

                    declarations.add(searchDeclaration);
                    // Derived declarations of the chosen target are included, so choosing the base
                    // method also searches every override below it.
                    declarations.addAll(this.getDerivedDeclarations(searchDeclaration));
                    return new ApexFindUsagesHandler(element, declarations);
                }
            }

            return FindUsagesHandler.NULL_HANDLER;
        }
    }

    private Set<ApexDeclaration> getDerivedDeclarations(final ApexDeclaration declaration) {
        // The key includes the declaration's full name, so each declaration is guarded separately.
        // If the same key is already being computed on this thread, doPreventingRecursion returns
        // null, which becomes an empty set and ends cycles.
        Set<ApexDeclaration> allDerivedDeclarations = (Set)RecursionManager.doPreventingRecursion(ApexFindUsagesHandlerFactory.class.getSimpleName() + ".getDerivedDeclarations." + declaration.getFullName(), true, () -> {
            Set<ApexDeclaration> currentDerivedDeclarations = new HashSet<>();
            List<? extends ApexDeclaration> derivedDeclarations = declaration.getDerivedDeclarations();
            if (!ContainerUtil.isEmpty(derivedDeclarations)) {
                // Collects depth-first: each derived declaration is added, then its own
                // descendants. A chain A to B to C gives {B, C} for A, and a declaration reached
                // by two paths is kept once.
                for (ApexDeclaration derivedDeclaration : derivedDeclarations) {
                    currentDerivedDeclarations.add(derivedDeclaration);
                    currentDerivedDeclarations.addAll(this.getDerivedDeclarations(derivedDeclaration));
                }
            }

            return currentDerivedDeclarations;
        });
        return allDerivedDeclarations != null ? allDerivedDeclarations : Collections.emptySet();
    }

    /**
     * Index 1 names createFindUsagesHandler and any other index names canFindUsages. The parameter
     * is always element, and the method always throws.
     */
    private static void $$$reportNull$$$0(int index) {
        Object[] args = new Object[3];
        args[0] = "element";
        args[1] = "com/raldevo/intellij/usages/ApexFindUsagesHandlerFactory";
        switch(index) {
            case 1:
                args[2] = "createFindUsagesHandler";
                break;
            default:
                args[2] = "canFindUsages";
                break;
        }

        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(message);
    }
}
