/*
 * Links Apex method declarations to the stub layer via ApexInvokableDeclarationElementType, which
 * adds the parameter count to each serialized stub. createPsi builds an ApexMethodDeclarationImpl
 * around a stub; doCreateStub either captures a parsed method, counting its parameters, or builds
 * a stub from parent, element type and name.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexMethodDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexMethodDeclarationElementType extends ApexInvokableDeclarationElementType<ApexMethodDeclarationStub, ApexMethodDeclaration> {
    public ApexMethodDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    @Override
    public ApexMethodDeclaration createPsi(@NotNull ApexMethodDeclarationStub stub) {
        return new ApexMethodDeclarationImpl(stub, this);
    }

    @Override
    public ApexMethodDeclarationStub doCreateStub(@NotNull ApexMethodDeclaration methodDeclaration, StubElement parentStub) {
        return new ApexMethodDeclarationStub(parentStub, this, methodDeclaration);
    }

    /**
     * The name-only path leaves the parameter count at zero for the caller or the inherited
     * deserialize to set.
     */
    @Override
    protected ApexMethodDeclarationStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        return new ApexMethodDeclarationStub(parentStub, elementType, name);
    }
}
