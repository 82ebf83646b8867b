/*
 * Element type for enhanced-for loop variable declarations, which links their stub and PSI
 * classes. It turns down indexing, so these variables are stored as stubs but never added to the
 * declaration index.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexEnhancedForVariableDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexEnhancedForVariableDeclarationElementType extends ApexDeclarationStubElementType<ApexEnhancedForVariableDeclarationStub, ApexEnhancedForVariableDeclaration> {

    public ApexEnhancedForVariableDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }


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

    @Override
    protected ApexEnhancedForVariableDeclarationStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        return new ApexEnhancedForVariableDeclarationStub(parentStub, elementType, name);
    }



}
