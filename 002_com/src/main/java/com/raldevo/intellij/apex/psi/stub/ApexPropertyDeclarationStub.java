/*
 * Stub for an Apex property declaration, with one constructor for a stored name and one for a live
 * PSI declaration.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexPropertyDeclarationStub extends ApexDeclarationStub<ApexPropertyDeclaration> {
    /**
     * Used when only the name is known and no PSI element exists.
     */
    public ApexPropertyDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    /**
     * Used when a parsed declaration is at hand.
     */
    public ApexPropertyDeclarationStub(StubElement parent, IStubElementType elementType, ApexPropertyDeclaration propertyDeclaration) {
        super(parent, elementType, propertyDeclaration);
    }
}
