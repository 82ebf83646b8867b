/*
 * Stub for an enhanced-for loop variable declaration that adds nothing to the common declaration
 * stub and only chooses the PSI type.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexEnhancedForVariableDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexEnhancedForVariableDeclarationStub extends ApexDeclarationStub<ApexEnhancedForVariableDeclaration> {


    /**
     * Used when only the name is known, for example while reading stored stub data.
     */
    public ApexEnhancedForVariableDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    /**
     * Takes all of its fields from the loop variable's PSI declaration.
     */
    public ApexEnhancedForVariableDeclarationStub(StubElement parent, IStubElementType elementType, ApexEnhancedForVariableDeclaration variableDeclaration) {
        super(parent, elementType, variableDeclaration);
    }

}
