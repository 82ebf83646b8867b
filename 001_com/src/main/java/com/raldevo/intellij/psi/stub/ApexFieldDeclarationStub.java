/*
 * Stub for a field declaration with only the shared declaration data. The declaration constructor
 * copies namespace, names, annotations, modifiers and file URL from the parsed field.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexFieldDeclarationStub extends ApexDeclarationStub<ApexFieldDeclaration> {

    public ApexFieldDeclarationStub(final StubElement parent, final IStubElementType elementType, final StringRef name) {
        super(parent, elementType, name);
    }

    public ApexFieldDeclarationStub(final StubElement parent, final IStubElementType elementType,
                                    final ApexFieldDeclaration declaration) {
        super(parent, elementType, declaration);
    }
}
