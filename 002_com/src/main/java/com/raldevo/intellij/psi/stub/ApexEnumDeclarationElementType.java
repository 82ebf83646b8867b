/*
 * Converts between enum declaration PSI elements and their stubs, and writes and reads those stubs
 * for the stub index. serialize lets the type-declaration base write its data first, then appends
 * the full names of the implemented interfaces as one comma-joined name. deserialize must read in
 * that same order: the base rebuilds the stub, and only then are the joined names read back and
 * split. createPsi and the PSI-taking doCreateStub cover the two directions between tree and stub.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.impl.ApexEnumDeclarationImpl;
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

public class ApexEnumDeclarationElementType extends ApexTypeDeclarationElementType<ApexEnumDeclarationStub, ApexEnumDeclaration> {

  public ApexEnumDeclarationElementType(@NotNull @NonNls String debugName) {
    super(debugName);
  }

  @Override
  public ApexEnumDeclaration createPsi(@NotNull ApexEnumDeclarationStub stub) {
    return new ApexEnumDeclarationImpl(stub, this);
  }

  @Override
  public ApexEnumDeclarationStub doCreateStub(@NotNull ApexEnumDeclaration enumDeclaration,
      StubElement parentStub) {
    return new ApexEnumDeclarationStub(parentStub, this, enumDeclaration);
  }

  @Override
  protected ApexEnumDeclarationStub doCreateStub(StubElement parentStub,
      IStubElementType elementType, StringRef name) {
    return new ApexEnumDeclarationStub(parentStub, elementType, name);
  }

  @Override
  public void serialize(@NotNull ApexEnumDeclarationStub stub, @NotNull StubOutputStream dataStream)
      throws IOException {
    super.serialize(stub, dataStream);

    // An empty list joins to an empty string, which deserialize turns back into an empty list; for
    // example ["A.I1", "B.I2"] is written as "A.I1,B.I2".
    dataStream.writeName(StringUtil.join(stub.getImplementedInterfaceFullNames(), ","));
  }

  @Override
  @NotNull
  public ApexEnumDeclarationStub deserialize(@NotNull StubInputStream dataStream,
      StubElement parentStub) throws IOException {
    ApexEnumDeclarationStub stub = super.deserialize(dataStream, parentStub);

    // A null or empty value here yields an empty list rather than a list holding one empty string.
    final String implementedInterfaceFullNameList = StringRef.toString(dataStream.readName());
    List<String> implementedInterfaceFullNames =
        StringUtil.isNotEmpty(implementedInterfaceFullNameList) ? StringUtil
            .split(implementedInterfaceFullNameList, ",") : Collections.emptyList();
    stub.setImplementedInterfaceFullNames(implementedInterfaceFullNames);

    return stub;
  }

}
