/*
 * Local variable declaration backed by stubs, so its data can be read from the stub tree as well
 * as from a full parse. Its type and modifiers are always present, and the list result allows one
 * declaration to introduce several variables.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.psi.stub.ApexLocalVariableDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexLocalVariableDeclaration extends ApexLocalVariableDeclarationExt,
        StubBasedPsiElement<ApexLocalVariableDeclarationStub> {
    /**
     * Overridden to promise a non-null type.
     */
    @Override
    @NotNull
    ApexType getType();

    @NotNull
    List<ApexVariableDeclaration> getVariableDeclarationList();

    @NotNull
    ApexVariableModifiers getVariableModifiers();
}
