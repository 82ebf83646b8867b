/*
 * Interface method stub with no fields of its own; the parameter count it exposes comes from
 * ApexInvokableDeclarationStub, filled from the parsed method's parameter list by the PSI
 * constructor or left at zero by the name constructor.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexInterfaceMethodDeclarationStub extends ApexInvokableDeclarationStub<ApexInterfaceMethodDeclaration> {
    public ApexInterfaceMethodDeclarationStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        super(parentStub, elementType, name);
    }

    public ApexInterfaceMethodDeclarationStub(StubElement parentStub, IStubElementType elementType, ApexInterfaceMethodDeclaration psi) {
        super(parentStub, elementType, psi);
    }
}
