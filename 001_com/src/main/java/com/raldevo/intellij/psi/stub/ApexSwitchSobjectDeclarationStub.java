/*
 * Stub for an ApexSwitchSobjectDeclaration that can be built from a declaration element or from a
 * stored name, with both constructors handing straight to ApexDeclarationStub.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexSwitchSobjectDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexSwitchSobjectDeclarationStub extends ApexDeclarationStub<ApexSwitchSobjectDeclaration> {
    public ApexSwitchSobjectDeclarationStub(StubElement parent, IStubElementType elementType, ApexSwitchSobjectDeclaration declaration) {
        super(parent, elementType, declaration);
    }

    /**
     * Takes the name alone as a StringRef, for when there is no declaration element.
     */
    public ApexSwitchSobjectDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }
}
