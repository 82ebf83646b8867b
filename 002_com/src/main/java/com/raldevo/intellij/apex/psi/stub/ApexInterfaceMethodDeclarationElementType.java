/*
 * Binds interface method declarations to the stub layer through
 * ApexInvokableDeclarationElementType, so each stub also stores a parameter count after the
 * inherited fields. createPsi wraps a stub in ApexInterfaceMethodDeclarationImpl, while the
 * doCreateStub overloads build stubs from a parsed method or from parent, element type and name.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexInterfaceMethodDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexInterfaceMethodDeclarationElementType extends ApexInvokableDeclarationElementType<ApexInterfaceMethodDeclarationStub, ApexInterfaceMethodDeclaration> {
    public ApexInterfaceMethodDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    @Override
    public ApexInterfaceMethodDeclaration createPsi(@NotNull ApexInterfaceMethodDeclarationStub stub) {
        return new ApexInterfaceMethodDeclarationImpl(stub, this);
    }

    @Override
    public ApexInterfaceMethodDeclarationStub doCreateStub(@NotNull ApexInterfaceMethodDeclaration interfaceMethodDeclaration, StubElement parentStub) {
        return new ApexInterfaceMethodDeclarationStub(parentStub, this, interfaceMethodDeclaration);
    }

    /**
     * A stub made from a name alone has a parameter count of zero until setNumParameters is
     * called, as the inherited deserialize does.
     */
    @Override
    protected ApexInterfaceMethodDeclarationStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        return new ApexInterfaceMethodDeclarationStub(parentStub, elementType, name);
    }
}
