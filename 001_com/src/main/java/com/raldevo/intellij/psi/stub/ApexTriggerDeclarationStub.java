/*
 * Stub for a trigger declaration that stores nothing of its own; both constructors delegate to
 * ApexDeclarationStub, one with only a name and one with the trigger's PSI declaration.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexTriggerDeclarationStub
        extends ApexDeclarationStub<ApexTriggerDeclaration> {

    public ApexTriggerDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexTriggerDeclarationStub(StubElement parent, IStubElementType elementType, ApexTriggerDeclaration triggerDeclaration) {
        super(parent, elementType, triggerDeclaration);
    }
}
