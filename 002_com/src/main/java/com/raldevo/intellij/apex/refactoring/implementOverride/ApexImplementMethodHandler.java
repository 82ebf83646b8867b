package com.raldevo.intellij.apex.refactoring.implementOverride;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;

import org.jetbrains.annotations.NotNull;

/**
 * {@code ApexImplementMethodHandler} implements the ability to generate implementing methods as specified by the parent type.
 */
public class ApexImplementMethodHandler
        extends AbstractApexImplementOverrideMethodHandler {

    /**
     * Returns {@code true} if an invokable declaration (constructor/method) is a candidate for being implemented.  Candidate invokable
     * declarations include abstract methods and methods within an interface.
     *
     * @param classDeclaration     the class declaration from which the declaration is being implemented
     * @param invokableDeclaration the invokable declaration being evaluated
     * @return {@code true} if the invokable declaration is a candidate for being implemented, regardless of accessibility; {@code false}
     * otherwise
     */
    @Override
    protected boolean isCandidateInvokableDeclaration(@NotNull ApexClassDeclaration classDeclaration,
                                                      @NotNull ApexInvokableDeclaration invokableDeclaration) {
        // Interface methods and abstract methods are candidates.
        return invokableDeclaration instanceof ApexInterfaceMethodDeclaration || invokableDeclaration.hasModifier(ApexTypes.ABSTRACT);
    }
}
