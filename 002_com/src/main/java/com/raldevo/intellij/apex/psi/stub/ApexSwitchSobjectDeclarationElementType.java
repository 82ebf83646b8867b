/*
 * Defines the stub element type for the declaration introduced by a switch on an sObject,
 * converting between its PSI element and its stub. Unlike the property types, it opts out of
 * indexing through shouldIndexStub. createPsi and the two doCreateStub overloads otherwise follow
 * the same pattern, building a stub from a live declaration or from a stored name alone.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexSwitchSobjectDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexSwitchSobjectDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexSwitchSobjectDeclarationElementType extends ApexDeclarationStubElementType<ApexSwitchSobjectDeclarationStub, ApexSwitchSobjectDeclaration> {
    public ApexSwitchSobjectDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    @Override
    protected boolean shouldIndexStub(@NotNull ApexSwitchSobjectDeclarationStub stub) {
        return false;
    }

    @Override
    public ApexSwitchSobjectDeclaration createPsi(@NotNull ApexSwitchSobjectDeclarationStub stub) {
        // Passing this as the element type ties the new PSI element back to the type that produced
        // it.
        return new ApexSwitchSobjectDeclarationImpl(stub, this);
    }

    @Override
    public ApexSwitchSobjectDeclarationStub doCreateStub(@NotNull ApexSwitchSobjectDeclaration switchSobjectDeclaration, StubElement parentStub) {
        // Builds the stub from a parsed switch sObject declaration.
        return new ApexSwitchSobjectDeclarationStub(parentStub, this, switchSobjectDeclaration);
    }

    @Override
    protected ApexSwitchSobjectDeclarationStub doCreateStub(StubElement parentStub, IStubElementType nodeType, StringRef name) {
        // Builds a stub with no PSI element behind it, from the parent, node type and name only.
        return new ApexSwitchSobjectDeclarationStub(parentStub, nodeType, name);
    }
}
