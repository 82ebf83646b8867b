/*
 * Creates stubs and PSI for enum declarations, built on ApexTypeDeclarationElementType rather than
 * directly on the declaration base. It pairs ApexEnumDeclarationImpl with ApexEnumDeclarationStub
 * in both directions.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexEnumDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexEnumDeclarationElementType extends ApexTypeDeclarationElementType<ApexEnumDeclarationStub, ApexEnumDeclaration> {
    public ApexEnumDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    @Override
    public ApexEnumDeclaration createPsi(@NotNull ApexEnumDeclarationStub stub) {
        return new ApexEnumDeclarationImpl(stub, this);
    }

    /**
     * Runs inside the final createStub wrapper, so getStub yields null on this thread while the
     * stub constructor runs.
     */
    @Override
    public ApexEnumDeclarationStub doCreateStub(@NotNull ApexEnumDeclaration enumDeclaration, StubElement parentStub) {
        return new ApexEnumDeclarationStub(parentStub, this, enumDeclaration);
    }

    /**
     * Called from the inherited deserialize with the first stored name; the later fields are set
     * afterward by setters.
     */
    @Override
    protected ApexEnumDeclarationStub doCreateStub(StubElement parent, IStubElementType<?, ?> elementType, StringRef ref) {
        return new ApexEnumDeclarationStub(parent, elementType, ref);
    }
}
