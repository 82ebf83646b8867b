/*
 * Stub for a catch-clause exception declaration. It adds no fields and relies on the base
 * declaration stub for its name, namespace, modifiers and file URL.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexCatchExceptionDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexCatchExceptionDeclarationStub extends ApexDeclarationStub<ApexCatchExceptionDeclaration> {

    /**
     * Name-only form; the other declaration fields stay unset until their setters are called.
     */
    public ApexCatchExceptionDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    /**
     * Copies all declaration data from the PSI node.
     */
    public ApexCatchExceptionDeclarationStub(StubElement parent, IStubElementType elementType, ApexCatchExceptionDeclaration catchExceptionDeclaration) {
        super(parent, elementType, catchExceptionDeclaration);
    }

}
