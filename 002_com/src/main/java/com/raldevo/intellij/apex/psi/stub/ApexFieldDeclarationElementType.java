/*
 * Builds ApexFieldDeclarationStub and ApexFieldDeclarationImpl for field declarations and keeps
 * fields out of the declaration index. Their stubs are still created and serialized with the
 * inherited seven fields.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexFieldDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexFieldDeclarationElementType extends ApexDeclarationStubElementType<ApexFieldDeclarationStub, ApexFieldDeclaration> {
    public ApexFieldDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    /**
     * A constant false means indexStub records nothing for any field, whatever file it comes from,
     * and no VirtualFile lookup is made.
     */
    @Override
    protected boolean shouldIndexStub(@NotNull ApexFieldDeclarationStub stub) {
        return false;
    }

    @Override
    public ApexFieldDeclaration createPsi(@NotNull ApexFieldDeclarationStub stub) {
        return new ApexFieldDeclarationImpl(stub, this);
    }

    @Override
    public ApexFieldDeclarationStub doCreateStub(@NotNull ApexFieldDeclaration fieldDeclaration, StubElement parentStub) {
        return new ApexFieldDeclarationStub(parentStub, this, fieldDeclaration);
    }

    /**
     * Used by the inherited deserialize, which then fills the remaining stored fields through
     * setters.
     */
    @Override
    protected ApexFieldDeclarationStub doCreateStub(StubElement parent, IStubElementType<?, ?> elementType, StringRef ref) {
        return new ApexFieldDeclarationStub(parent, elementType, ref);
    }
}
