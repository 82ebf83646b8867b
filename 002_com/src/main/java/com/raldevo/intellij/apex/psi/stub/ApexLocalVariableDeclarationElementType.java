/*
 * Connects Apex local variable declarations to the stub layer while opting them out of indexing.
 * createPsi rebuilds an ApexLocalVariableDeclarationImpl from a stub, and the doCreateStub
 * overloads create stubs either from a parsed declaration or from parent, element type and name;
 * serialization is inherited unchanged.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexLocalVariableDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexLocalVariableDeclarationElementType extends ApexDeclarationStubElementType<ApexLocalVariableDeclarationStub, ApexLocalVariableDeclaration> {
    public ApexLocalVariableDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    /**
     * Returns false for every stub, so the base type's indexing hook skips all local variables
     * whatever their name.
     */
    @Override
    protected boolean shouldIndexStub(@NotNull ApexLocalVariableDeclarationStub stub) {
        return false;
    }

    @Override
    public ApexLocalVariableDeclaration createPsi(@NotNull ApexLocalVariableDeclarationStub stub) {
        return new ApexLocalVariableDeclarationImpl(stub, this);
    }

    @Override
    public ApexLocalVariableDeclarationStub doCreateStub(@NotNull ApexLocalVariableDeclaration localVariableDeclaration, StubElement parentStub) {
        return new ApexLocalVariableDeclarationStub(parentStub, this, localVariableDeclaration);
    }

    @Override
    protected ApexLocalVariableDeclarationStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        return new ApexLocalVariableDeclarationStub(parentStub, elementType, name);
    }
}
