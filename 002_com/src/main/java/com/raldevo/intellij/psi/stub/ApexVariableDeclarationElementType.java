/*
 * Element type for variable declarations. It builds variable stubs from parsed declarations or
 * from a stored name, and rebuilds stub-backed PSI elements from those stubs.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexVariableDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexVariableDeclarationElementType extends ApexDeclarationStubElementType<ApexVariableDeclarationStub, ApexVariableDeclaration> {
    public ApexVariableDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    /**
     * Only variables whose parent stub is a field declaration stub are indexable; a variable under
     * any other parent stub, or with no parent stub, is not, because instanceof is false for null.
     */
    @Override
    protected boolean shouldIndexStub(@NotNull ApexVariableDeclarationStub stub) {
        return stub.getParentStub() instanceof ApexFieldDeclarationStub;
    }

    @Override
    public ApexVariableDeclaration createPsi(@NotNull ApexVariableDeclarationStub stub) {
        return new ApexVariableDeclarationImpl(stub, this);
    }

    @Override
    protected ApexVariableDeclarationStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        return new ApexVariableDeclarationStub(parentStub, elementType, name);
    }

    /**
     * Called while the stub tree is built from source, and the resulting stub records this element
     * type.
     */
    @Override
    public ApexVariableDeclarationStub doCreateStub(@NotNull ApexVariableDeclaration variableDeclaration, StubElement parentStub) {
        return new ApexVariableDeclarationStub(parentStub, this, variableDeclaration);
    }
}
