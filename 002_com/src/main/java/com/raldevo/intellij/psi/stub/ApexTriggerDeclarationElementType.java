/*
 * Element type for Apex trigger declarations. It builds trigger stubs either from a parsed
 * declaration or from a parent stub and a stored name. It also turns a stub back into a PSI
 * element that is backed by that stub.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.impl.ApexTriggerDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexTriggerDeclarationElementType extends ApexDeclarationStubElementType<ApexTriggerDeclarationStub, ApexTriggerDeclaration> {
    public ApexTriggerDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    /**
     * Every trigger stub is marked as indexable, whatever its name or parent.
     */
    @Override
    protected boolean shouldIndexStub(@NotNull ApexTriggerDeclarationStub stub) {
        return true;
    }

    @Override
    public ApexTriggerDeclaration createPsi(@NotNull ApexTriggerDeclarationStub stub) {
        return new ApexTriggerDeclarationImpl(stub, this);
    }

    /**
     * Used when the stub is rebuilt from a stored name alone; the element type is handed in rather
     * than taken from this instance.
     */
    @Override
    protected ApexTriggerDeclarationStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        return new ApexTriggerDeclarationStub(parentStub, elementType, name);
    }

    /**
     * Used while the stub tree is built from a parsed trigger declaration, and the new stub
     * records this element type.
     */
    @Override
    public ApexTriggerDeclarationStub doCreateStub(@NotNull ApexTriggerDeclaration triggerDeclaration, StubElement parentStub) {
        return new ApexTriggerDeclarationStub(parentStub, this, triggerDeclaration);
    }
}
