/*
 * Converts interface declaration PSI elements to stubs and back, and persists those stubs.
 * serialize writes the type-declaration base data first, then the full names of extended
 * interfaces as one comma-joined name. deserialize mirrors that order, so the base must rebuild
 * the stub before the joined names are read. Any change to one side has to be matched on the
 * other.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.impl.ApexInterfaceDeclarationImpl;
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

public class ApexInterfaceDeclarationElementType extends
    ApexTypeDeclarationElementType<ApexInterfaceDeclarationStub, ApexInterfaceDeclaration> {

  public ApexInterfaceDeclarationElementType(@NotNull @NonNls String debugName) {
    super(debugName);
  }

  @Override
  public ApexInterfaceDeclaration createPsi(@NotNull ApexInterfaceDeclarationStub stub) {
    return new ApexInterfaceDeclarationImpl(stub, this);
  }

  @Override
  public ApexInterfaceDeclarationStub doCreateStub(
      @NotNull ApexInterfaceDeclaration interfaceDeclaration, StubElement parentStub) {
    return new ApexInterfaceDeclarationStub(parentStub, this, interfaceDeclaration);
  }

  @Override
  protected ApexInterfaceDeclarationStub doCreateStub(StubElement parentStub,
      IStubElementType elementType, StringRef name) {
    return new ApexInterfaceDeclarationStub(parentStub, elementType, name);
  }

  @Override
  public void serialize(@NotNull ApexInterfaceDeclarationStub stub,
      @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);

    // Example: extended interfaces ["p.A", "p.B"] are written as "p.A,p.B", and an interface that
    // extends none is written as an empty string.
    dataStream.writeName(StringUtil.join(stub.getExtendedInterfaceFullNames(), ","));
  }

  @NotNull
  @Override
  public ApexInterfaceDeclarationStub deserialize(@NotNull StubInputStream dataStream,
      StubElement parentStub) throws IOException {
    ApexInterfaceDeclarationStub stub = super.deserialize(dataStream, parentStub);

    // A null or empty string read here becomes an empty list, so an interface with nothing to
    // extend round-trips to an empty list.
    final String extendedInterfaceFullNameList = StringRef.toString(dataStream.readName());
    List<String> extendedInterfaceFullNames =
        StringUtil.isNotEmpty(extendedInterfaceFullNameList) ? StringUtil
            .split(extendedInterfaceFullNameList, ",") : Collections.emptyList();
    stub.setExtendedInterfaceFullNames(extendedInterfaceFullNames);

    return stub;
  }

}
