/*
 * Stub element type for catch-clause exception declarations. It builds a stub from a PSI
 * declaration, or from a parent stub and a name, and turns a stub back into PSI. shouldIndexStub
 * returns false for every stub of this type.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexCatchExceptionDeclarationImpl;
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
        return false;
    }

    @Override
    public ApexCatchExceptionDeclaration createPsi(@NotNull ApexCatchExceptionDeclarationStub stub) {
        return new ApexCatchExceptionDeclarationImpl(stub, this);
    }

    /**
     * Builds the stub from a live PSI declaration; the stub constructor copies the name and other
     * declaration data from it.
     */
    @Override
    public ApexCatchExceptionDeclarationStub doCreateStub(@NotNull ApexCatchExceptionDeclaration catchExceptionDeclaration, StubElement parentStub) {
        return new ApexCatchExceptionDeclarationStub(parentStub, this, catchExceptionDeclaration);
    }

    /**
     * Builds a stub from only a parent and a name, and keeps the elementType argument rather than
     * passing this.
     */
    @Override
    protected ApexCatchExceptionDeclarationStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        return new ApexCatchExceptionDeclarationStub(parentStub, elementType, name);
    }

}
