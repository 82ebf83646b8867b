/*
 * Stub element type for Apex constructor declarations that converts between constructor PSI nodes
 * and their stubs, leaving everything else to the shared invokable declaration element type.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexConstructorDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexConstructorDeclarationElementType extends ApexInvokableDeclarationElementType<ApexConstructorDeclarationStub, ApexConstructorDeclaration> {

    public ApexConstructorDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    @Override
    public ApexConstructorDeclaration createPsi(@NotNull ApexConstructorDeclarationStub stub) {
        return new ApexConstructorDeclarationImpl(stub, this);
    }

    /**
     * Builds the stub from the live constructor PSI, which copies its declaration data.
     */
    @Override
    public ApexConstructorDeclarationStub doCreateStub(@NotNull ApexConstructorDeclaration constructorDeclaration, StubElement parentStub) {
        return new ApexConstructorDeclarationStub(parentStub, this, constructorDeclaration);
    }

    /**
     * Passes this as the element type and ignores the elementType argument, unlike the catch
     * declaration type.
     */
    @Override
    protected ApexConstructorDeclarationStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        return new ApexConstructorDeclarationStub(parentStub, this, name);
    }

}
