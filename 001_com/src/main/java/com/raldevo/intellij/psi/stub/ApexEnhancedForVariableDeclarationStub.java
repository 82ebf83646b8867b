/*
 * Stub for an ApexEnhancedForVariableDeclaration with nothing beyond the shared declaration
 * fields. The declaration constructor copies those fields from the parsed variable and upper-cases
 * its name for the stub name.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexEnhancedForVariableDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexEnhancedForVariableDeclarationStub extends ApexDeclarationStub<ApexEnhancedForVariableDeclaration> {

    public ApexEnhancedForVariableDeclarationStub(final StubElement parent, final IStubElementType elementType,
                                                  final StringRef name) {
        super(parent, elementType, name);
    }

    public ApexEnhancedForVariableDeclarationStub(final StubElement parent, final IStubElementType elementType,
                                                  final ApexEnhancedForVariableDeclaration declaration) {
        super(parent, elementType, declaration);
    }
}
