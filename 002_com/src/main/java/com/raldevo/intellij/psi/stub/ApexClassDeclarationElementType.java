/*
 * Element type for class declarations that extends the base stub format with four class fields:
 * the SObject flag, the test-class flag, the base class full name and the implemented interface
 * full names. deserialize must read these back in exactly the order serialize writes them, after
 * the base type's own fields.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.impl.ApexClassDeclarationImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.StringRef;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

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
        // Used when only a name is known; the class fields are then filled in by deserialize
        // through the stub's setters.
        return new ApexClassDeclarationStub(parentStub, this, name);
    }

    @Override
    public void serialize(@NotNull ApexClassDeclarationStub stub, @NotNull StubOutputStream dataStream) throws IOException {
        super.serialize(stub, dataStream);
        // The two flags and two names are written after the base fields, in the same order
        // deserialize reads them.
        dataStream.writeBoolean(stub.isSObjectType());
        dataStream.writeBoolean(stub.isTestClass());
        dataStream.writeName(stub.getBaseClassFullName());
        // The interface names are stored as one comma-joined name; for example ["A", "B"] becomes
        // "A,B", and an empty list joins to an empty string.
        dataStream.writeName(StringUtil.join(stub.getImplementedInterfaceFullNames(), ","));
    }

    @Override
    @NotNull
    public ApexClassDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
        // The base call reads its own fields first and creates the stub, which this method then
        // completes.
        ApexClassDeclarationStub stub = super.deserialize(dataStream, parentStub);
        stub.setSObjectType(dataStream.readBoolean());
        stub.setTestClass(dataStream.readBoolean());
        stub.setBaseClassFullName(StringRef.toString(dataStream.readName()));
        String implementedInterfaceFullNameList = StringRef.toString(dataStream.readName());
        List<String> implementedInterfaceFullNames;
        // An empty stored value becomes an empty list instead of being split, so a class with no
        // interfaces round-trips to an empty list.
        if (StringUtil.isNotEmpty(implementedInterfaceFullNameList)) {
            implementedInterfaceFullNames = StringUtil.split(implementedInterfaceFullNameList, ",");
        } else {
            implementedInterfaceFullNames = Collections.emptyList();
        }
        stub.setImplementedInterfaceFullNames(implementedInterfaceFullNames);
        return stub;
    }
}
