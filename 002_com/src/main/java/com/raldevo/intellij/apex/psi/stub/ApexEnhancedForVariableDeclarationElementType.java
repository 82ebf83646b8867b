/*
 * Creates stubs and PSI for enhanced-for loop variable declarations. It overrides shouldIndexStub
 * to return false, so the inherited indexStub never adds these variables to the declaration index.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexEnhancedForVariableDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexEnhancedForVariableDeclarationElementType
        extends ApexDeclarationStubElementType<ApexEnhancedForVariableDeclarationStub, ApexEnhancedForVariableDeclaration> {
    public ApexEnhancedForVariableDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    /**
     * Returning false skips the file URL and source-file checks entirely; the stub is still
     * serialized with the inherited seven fields.
     */
    @Override
    protected boolean shouldIndexStub(@NotNull ApexEnhancedForVariableDeclarationStub stub) {
        return false;
    }

    @Override
    public ApexEnhancedForVariableDeclaration createPsi(@NotNull ApexEnhancedForVariableDeclarationStub stub) {
        return new ApexEnhancedForVariableDeclarationImpl(stub, this);
    }

    @Override
    public ApexEnhancedForVariableDeclarationStub doCreateStub(@NotNull ApexEnhancedForVariableDeclaration variableDeclaration, StubElement parentStub) {
        return new ApexEnhancedForVariableDeclarationStub(parentStub, this, variableDeclaration);
    }

    /**
     * Rebuilds a stub from its stored name during deserialization, using the elementType passed in
     * rather than this.
     */
    @Override
    protected ApexEnhancedForVariableDeclarationStub doCreateStub(StubElement parent, IStubElementType<?, ?> elementType, StringRef ref) {
        return new ApexEnhancedForVariableDeclarationStub(parent, elementType, ref);
    }
}
