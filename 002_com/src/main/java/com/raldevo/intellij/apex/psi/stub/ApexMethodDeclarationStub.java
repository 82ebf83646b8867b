/*
 * Method declaration stub adding no fields; the parameter count comes from
 * ApexInvokableDeclarationStub, whose PSI constructor reads it from the parsed method's parameter
 * list.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexMethodDeclarationStub extends ApexInvokableDeclarationStub<ApexMethodDeclaration> {
    public ApexMethodDeclarationStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        super(parentStub, elementType, name);
    }

    public ApexMethodDeclarationStub(StubElement parentStub, IStubElementType elementType, ApexMethodDeclaration psi) {
        super(parentStub, elementType, psi);
    }
}
