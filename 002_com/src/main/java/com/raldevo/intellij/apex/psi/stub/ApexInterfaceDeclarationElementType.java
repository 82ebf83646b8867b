/*
 * Connects Apex interface declarations to the stub layer, extending the type-declaration element
 * type. createPsi rebuilds an ApexInterfaceDeclarationImpl around a stub, doCreateStub with a PSI
 * element captures a parsed interface as a stub, and the protected overload builds one from
 * parent, element type and name.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexInterfaceDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexInterfaceDeclarationElementType extends ApexTypeDeclarationElementType<ApexInterfaceDeclarationStub, ApexInterfaceDeclaration> {
    public ApexInterfaceDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    @Override
    public ApexInterfaceDeclaration createPsi(@NotNull ApexInterfaceDeclarationStub stub) {
        return new ApexInterfaceDeclarationImpl(stub, this);
    }

    @Override
    public ApexInterfaceDeclarationStub doCreateStub(@NotNull ApexInterfaceDeclaration interfaceDeclaration, StubElement parentStub) {
        return new ApexInterfaceDeclarationStub(parentStub, this, interfaceDeclaration);
    }

    /**
     * Passes the given element type through rather than this, so the stub carries whichever type
     * the caller supplies.
     */
    @Override
    protected ApexInterfaceDeclarationStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        return new ApexInterfaceDeclarationStub(parentStub, elementType, name);
    }
}
