/*
 * Stub holding the data of an ApexCatchExceptionDeclaration and adding nothing to the shared
 * declaration stub. One constructor takes only a stored name; the other copies namespace, names,
 * annotations, modifiers and file URL from the parsed declaration.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexCatchExceptionDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexCatchExceptionDeclarationStub extends ApexDeclarationStub<ApexCatchExceptionDeclaration> {

    public ApexCatchExceptionDeclarationStub(final StubElement parent, final IStubElementType elementType,
                                             final StringRef name) {
        super(parent, elementType, name);
    }

    public ApexCatchExceptionDeclarationStub(final StubElement parent, final IStubElementType elementType,
                                             final ApexCatchExceptionDeclaration declaration) {
        super(parent, elementType, declaration);
    }
}
