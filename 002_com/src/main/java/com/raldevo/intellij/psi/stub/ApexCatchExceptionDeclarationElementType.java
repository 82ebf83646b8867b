/*
 * Element type for catch-clause exception declarations: it builds stubs either from a parsed
 * declaration or from a parent stub and name, turns stubs back into
 * ApexCatchExceptionDeclarationImpl instances, and opts every such stub out of indexing.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.psi.impl.ApexCatchExceptionDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexCatchExceptionDeclarationElementType extends ApexDeclarationStubElementType<ApexCatchExceptionDeclarationStub, ApexCatchExceptionDeclaration> {

    public ApexCatchExceptionDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    @Override
    protected boolean shouldIndexStub(@NotNull ApexCatchExceptionDeclarationStub stub) {
        // Returns false for every catch declaration stub, so none of them are handed to the base
        // type's indexing.
        return false;
    }

    @Override
    public ApexCatchExceptionDeclaration createPsi(@NotNull ApexCatchExceptionDeclarationStub stub) {
        return new ApexCatchExceptionDeclarationImpl(stub, this);
    }

    @Override
    public ApexCatchExceptionDeclarationStub doCreateStub(@NotNull ApexCatchExceptionDeclaration catchExceptionDeclaration, StubElement parentStub) {
        // Builds the stub from a parsed PSI declaration, letting the stub read what it needs from
        // it.
        return new ApexCatchExceptionDeclarationStub(parentStub, this, catchExceptionDeclaration);
    }

    @Override
    protected ApexCatchExceptionDeclarationStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        // Builds the stub from only a parent stub, element type and name, with no PSI available.
        return new ApexCatchExceptionDeclarationStub(parentStub, elementType, name);
    }
}
