/*
 * Stub for an Apex constructor declaration. It adds no fields and relies on the invokable
 * declaration stub for everything it stores.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexConstructorDeclarationStub extends ApexInvokableDeclarationStub<ApexConstructorDeclaration> {

    /**
     * Name-only form; the other fields stay unset until their setters are called.
     */
    public ApexConstructorDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    /**
     * Copies the data from the constructor PSI node.
     */
    public ApexConstructorDeclarationStub(StubElement parent, IStubElementType elementType, ApexConstructorDeclaration constructorDeclaration) {
        super(parent, elementType, constructorDeclaration);
    }

}
