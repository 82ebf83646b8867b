/*
 * Adapts an Apex invokable declaration to the platform's MethodDescriptor, the shape the
 * change-signature dialog reads to fill its fields and decide what may be edited. Name, parameters
 * and visibility are read from the declaration on each call rather than cached. Parameters become
 * ApexParameterInfo entries numbered by position. Constructors keep their name and return type,
 * and only methods and constructors may change visibility.
 */
package com.raldevo.intellij.apex.refactoring.changeSignature;

import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;
import com.intellij.refactoring.changeSignature.MethodDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexInvokableDeclarationDescriptor implements MethodDescriptor<com.raldevo.intellij.apex.refactoring.changeSignature.ApexParameterInfo, ApexDeclaration.Visibility> {
    private final ApexInvokableDeclaration invokableDeclaration;

    public ApexInvokableDeclarationDescriptor(@NotNull ApexInvokableDeclaration invokableDeclaration) {
        if(invokableDeclaration instanceof ApexPropertyAccessor) {
            // Fails at construction, so no descriptor ever wraps a property accessor; callers must
            // not pass one.
            throw new IllegalStateException("Change method signature not supported for property accessors.");
        }

        this.invokableDeclaration = invokableDeclaration;
    }

    @NotNull
    @Override
    public ApexInvokableDeclaration getMethod() {
        // Returns the same declaration given to the constructor, which is never null.
        ApexInvokableDeclaration method = this.invokableDeclaration;
        return method;
    }

    @Override
    public String getName() {
        return invokableDeclaration.getName();
    }

    @NotNull
    @Override
    public List<com.raldevo.intellij.apex.refactoring.changeSignature.ApexParameterInfo> getParameters() {
        List<ApexFormalParameter> parameters = invokableDeclaration.getParameters();

        final List<com.raldevo.intellij.apex.refactoring.changeSignature.ApexParameterInfo> paramInfos = new ArrayList<>(parameters.size());
        // Each entry gets its zero-based position in the declared list; for (a, b), a gets 0 and b
        // gets 1.
        int defaultIndex = 0;
        for (ApexFormalParameter parameter : parameters) {
            paramInfos.add(new com.raldevo.intellij.apex.refactoring.changeSignature.ApexParameterInfo(parameter, defaultIndex++));
        }

        return paramInfos;
    }

    @Override
    public int getParametersCount() {
        // Counts the declaration's parameters directly instead of building ApexParameterInfo
        // objects.
        return invokableDeclaration.getParameters().size();
    }

    @NotNull
    @Override
    public ApexDeclaration.Visibility getVisibility() {
        // Gives the declaration's visibility only when it has an explicit visibility modifier
        // element; with no modifier the result is null.
        ApexDeclaration.Visibility visibility = invokableDeclaration.getVisibilityModifierElement() != null ? invokableDeclaration.getVisibility(): null;
        return visibility;
    }

    @NotNull
    @Override
    public ReadWriteOption canChangeReturnType() {
        // Constructors get None, so the return type cannot be edited for them; every other
        // invokable gets ReadWrite.
        ReadWriteOption option = invokableDeclaration instanceof ApexConstructorDeclaration ? ReadWriteOption.None : ReadWriteOption.ReadWrite;
        return option;
    }

    @Override
    public boolean canChangeVisibility() {
        // Only constructors and methods can change visibility.
        return invokableDeclaration instanceof ApexConstructorDeclaration
                || invokableDeclaration instanceof ApexMethodDeclaration;
    }

    @Override
    public boolean canChangeParameters() {
        // No restrictions.
        return true;
    }

    @Override
    public boolean canChangeName() {
        // Constructors can't be renamed.
        return !(invokableDeclaration instanceof ApexConstructorDeclaration);
    }
}
