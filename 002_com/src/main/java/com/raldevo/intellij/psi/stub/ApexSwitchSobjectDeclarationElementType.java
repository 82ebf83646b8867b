/*
 * Stub element type for switch sObject declarations, converting a parsed declaration to a stub and
 * a stub back to a PSI implementation. Unlike other declaration element types, it overrides the
 * indexing check to return false. These stubs therefore still exist in the stub tree, but the
 * superclass does not index them.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexSwitchSobjectDeclaration;
import com.raldevo.intellij.psi.impl.ApexSwitchSobjectDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexSwitchSobjectDeclarationElementType extends ApexDeclarationStubElementType<ApexSwitchSobjectDeclarationStub, ApexSwitchSobjectDeclaration> {

    public ApexSwitchSobjectDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    /**
     * Returns false for every stub, whatever it holds, so any indexing the declaration superclass
     * guards with this check is skipped for this kind of declaration.
     */
    @Override
    protected boolean shouldIndexStub(@NotNull ApexSwitchSobjectDeclarationStub stub) {
        return false;
    }

    /**
     * Returns a new implementation object on each call, backed by the given stub and this element
     * type.
     */
    @Override
    public ApexSwitchSobjectDeclaration createPsi(@NotNull ApexSwitchSobjectDeclarationStub stub) {
        return new ApexSwitchSobjectDeclarationImpl(stub, this);
    }

    /**
     * Passes this element type to the stub, so stubs made from parsed code are always tagged with
     * this type.
     */
    @Override
    public ApexSwitchSobjectDeclarationStub doCreateStub(@NotNull ApexSwitchSobjectDeclaration switchSobjectDeclaration, StubElement parentStub) {
        return new ApexSwitchSobjectDeclarationStub(parentStub, this, switchSobjectDeclaration);
    }

    /**
     * Builds a stub from a name alone, with no PSI element; the element type comes from the
     * caller.
     */
    @Override
    protected ApexSwitchSobjectDeclarationStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        return new ApexSwitchSobjectDeclarationStub(parentStub, elementType, name);
    }
}
