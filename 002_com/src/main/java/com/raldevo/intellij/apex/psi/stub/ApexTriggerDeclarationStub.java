/*
 * Stub node for an Apex trigger declaration that adds nothing beyond the shared declaration stub.
 * Both constructors pass straight through, one from a name reference and one from a PSI element.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexTriggerDeclarationStub extends ApexDeclarationStub<ApexTriggerDeclaration> {

    /**
     * Used when only the stored short name is available, not a PSI element.
     */
    public ApexTriggerDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexTriggerDeclarationStub(StubElement parent, IStubElementType elementType,
                                      ApexTriggerDeclaration psi) {
        super(parent, elementType, psi);
    }
}
