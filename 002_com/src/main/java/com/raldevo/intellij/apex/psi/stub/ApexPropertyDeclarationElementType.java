/*
 * Defines the stub element type for Apex property declarations, converting in both directions
 * between property PSI elements and their lightweight stubs. createPsi rebuilds the PSI element
 * from a stub, and the two doCreateStub overloads build a stub either from a live declaration or
 * from a stored name alone.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexPropertyDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexPropertyDeclarationElementType extends ApexDeclarationStubElementType<ApexPropertyDeclarationStub, ApexPropertyDeclaration> {
    public ApexPropertyDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    @Override
    public ApexPropertyDeclaration createPsi(@NotNull ApexPropertyDeclarationStub stub) {
        // Passing this as the element type ties the new PSI element back to the type that produced
        // it.
        return new ApexPropertyDeclarationImpl(stub, this);
    }

    @Override
    public ApexPropertyDeclarationStub doCreateStub(@NotNull ApexPropertyDeclaration propertyDeclaration, StubElement parentStub) {
        // Builds the stub from a parsed declaration, taking its data from the PSI element.
        return new ApexPropertyDeclarationStub(parentStub, this, propertyDeclaration);
    }

    @Override
    protected ApexPropertyDeclarationStub doCreateStub(StubElement parentStub, IStubElementType nodeType, StringRef name) {
        // Builds a stub with no PSI element behind it, using only the parent, node type and name.
        return new ApexPropertyDeclarationStub(parentStub, nodeType, name);
    }
}
