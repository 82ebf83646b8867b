/*
 * Interface declaration stub that stores nothing beyond what ApexTypeDeclarationStub keeps; its
 * two constructors, by name and by parsed interface, only forward to that base.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexInterfaceDeclarationStub extends ApexTypeDeclarationStub<ApexInterfaceDeclaration> {
    public ApexInterfaceDeclarationStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        super(parentStub, elementType, name);
    }

    public ApexInterfaceDeclarationStub(StubElement parentStub, IStubElementType elementType, ApexInterfaceDeclaration psi) {
        super(parentStub, elementType, psi);
    }
}
