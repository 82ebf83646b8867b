/*
 * Stub for a switch sObject declaration. It adds no fields and keeps its data in the shared
 * declaration stub base, giving this declaration its own stub type for the element type to create
 * and read.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexSwitchSobjectDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexSwitchSobjectDeclarationStub extends ApexDeclarationStub<ApexSwitchSobjectDeclaration> {

    /**
     * Used when the stub is built from a parsed switch sObject declaration.
     */
    public ApexSwitchSobjectDeclarationStub(StubElement parent, IStubElementType elementType, ApexSwitchSobjectDeclaration switchSobjectDeclaration) {
        super(parent, elementType, switchSobjectDeclaration);
    }

    /**
     * Used when only a name is known, with no PSI element to read from.
     */
    public ApexSwitchSobjectDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }
}
