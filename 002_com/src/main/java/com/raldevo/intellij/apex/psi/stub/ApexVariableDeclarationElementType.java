/*
 * Element type for variable declarations that converts between their PSI elements and stubs and
 * narrows which stubs get indexed. createPsi wraps a stub in the variable declaration
 * implementation, and the doCreateStub overloads build stubs from a parsed declaration or from a
 * name reference. shouldIndexStub accepts a variable only when its parent stub is a field
 * declaration stub, so variables under any other parent are never indexed.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexVariableDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexVariableDeclarationElementType
        extends ApexDeclarationStubElementType<ApexVariableDeclarationStub, ApexVariableDeclaration> {

    public ApexVariableDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    @Override
    protected boolean shouldIndexStub(@NotNull ApexVariableDeclarationStub stub) {
        // Both conditions must hold. For example, a variable stub directly under a field
        // declaration stub is indexed when the inherited check passes, while the same stub under
        // any other parent is refused.
        return super.shouldIndexStub(stub) && stub.getParentStub() instanceof ApexFieldDeclarationStub;
    }

    @Override
    public ApexVariableDeclaration createPsi(@NotNull ApexVariableDeclarationStub stub) {
        return new ApexVariableDeclarationImpl(stub, this);
    }

    @Override
    public ApexVariableDeclarationStub doCreateStub(@NotNull ApexVariableDeclaration variableDeclaration,
                                                    StubElement parentStub) {
        return new ApexVariableDeclarationStub(parentStub, this, variableDeclaration);
    }

    @Override
    protected ApexVariableDeclarationStub doCreateStub(StubElement parentStub, IStubElementType stubElementType, StringRef shortNameRef) {
        // Passes the caller's element type through rather than this one.
        return new ApexVariableDeclarationStub(parentStub, stubElementType, shortNameRef);
    }
}
