/*
 * Stub element type for Apex class declarations that creates class stubs from PSI, turns them back
 * into PSI, and writes and reads them in the stub store. After the parent type's fields, serialize
 * appends two booleans and two names in a fixed order, and deserialize reads them back in that
 * same order. Adding, removing or reordering a field means changing both methods together.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexClassDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexClassDeclarationElementType extends ApexTypeDeclarationElementType<ApexClassDeclarationStub, ApexClassDeclaration> {

    public ApexClassDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    @Override
    public ApexClassDeclaration createPsi(@NotNull ApexClassDeclarationStub stub) {
        return new ApexClassDeclarationImpl(stub, this);
    }

    @Override
    public ApexClassDeclarationStub doCreateStub(@NotNull ApexClassDeclaration classDeclaration, StubElement parentStub) {
        return new ApexClassDeclarationStub(parentStub, this, classDeclaration);
    }

    @Override
    protected ApexClassDeclarationStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        // Passes this as the element type and ignores the elementType argument.
        return new ApexClassDeclarationStub(parentStub, this, name);
    }

    @Override
    public void serialize(@NotNull ApexClassDeclarationStub stub, @NotNull StubOutputStream dataStream) throws IOException {
        // The parent's fields are written first because deserialize below calls the parent first,
        // so the two sides stay aligned.
        super.serialize(stub, dataStream);
        dataStream.writeBoolean(stub.isSObjectType());
        dataStream.writeBoolean(stub.isTestClass());
        // The stub never holds null here; a class with no base class is written as an empty
        // string.
        dataStream.writeName(stub.getBaseClassFullName());
        // Interfaces go out as one joined string such as "A::B", not as a list.
        dataStream.writeName(stub.getDelimitedImplementedInterfaceFullNames());
    }

    @NotNull
    @Override
    public ApexClassDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
        // The parent reads its own fields and returns the stub; the class-specific fields are then
        // set on it in write order.
        ApexClassDeclarationStub classDeclarationStub = super.deserialize(dataStream, parentStub);
        classDeclarationStub.setSObjectType(dataStream.readBoolean());
        classDeclarationStub.setTestClass(dataStream.readBoolean());
        classDeclarationStub.setBaseClassFullName(StringRef.toString(dataStream.readName()));
        // This setter also rebuilds the split interface list, so the list is available right after
        // reading.
        classDeclarationStub.setDelimitedImplementedInterfaceFullNames(StringRef.toString(dataStream.readName()));
        return classDeclarationStub;
    }

}
