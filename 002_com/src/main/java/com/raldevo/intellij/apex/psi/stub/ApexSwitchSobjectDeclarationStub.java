/*
 * Stub node for a switch sObject declaration that adds nothing of its own to the shared
 * declaration stub. Its two constructors pass straight through, one from a name reference and one
 * from a PSI element.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexSwitchSobjectDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexSwitchSobjectDeclarationStub extends ApexDeclarationStub<ApexSwitchSobjectDeclaration> {
    /**
     * Builds the stub from a parent stub and a name reference alone, with no PSI element at hand.
     */
    public ApexSwitchSobjectDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }
    /**
     * Builds the stub from a parsed switch sObject declaration under the given parent stub.
     */
    public ApexSwitchSobjectDeclarationStub(StubElement parent, IStubElementType elementType,
                                      ApexSwitchSobjectDeclaration psi) {
        super(parent, elementType, psi);
    }
}
