/*
 * Element type that converts between trigger declaration PSI elements and their stubs, leaving
 * everything else to the shared declaration element type. createPsi wraps a stub in the trigger
 * declaration implementation. The two doCreateStub overloads build a trigger stub either from a
 * parsed declaration or from a parent stub plus a name reference.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexTriggerDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexTriggerDeclarationElementType
        extends ApexDeclarationStubElementType<ApexTriggerDeclarationStub, ApexTriggerDeclaration> {

    public ApexTriggerDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    @Override
    public ApexTriggerDeclaration createPsi(@NotNull ApexTriggerDeclarationStub stub) {
        return new ApexTriggerDeclarationImpl(stub, this);
    }

    @Override
    public ApexTriggerDeclarationStub doCreateStub(@NotNull ApexTriggerDeclaration triggerDeclaration, StubElement parentStub) {
        return new ApexTriggerDeclarationStub(parentStub, this, triggerDeclaration);
    }

    @Override
    protected ApexTriggerDeclarationStub doCreateStub(StubElement parentStub, IStubElementType stubElementType, StringRef shortNameRef) {
        return new ApexTriggerDeclarationStub(parentStub, stubElementType, shortNameRef);
    }
}
