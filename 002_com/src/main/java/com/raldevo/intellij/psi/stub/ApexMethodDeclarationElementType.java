/*
 * Element type for method declarations. On top of the invokable fields, it stores the unique full
 * names of a method's base declarations as one comma-joined name, written after everything the
 * parent type writes and split back into a list on read. It also creates method PSI from stubs and
 * stubs from parsed methods, and it inherits the parent type's true answer to indexing.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.impl.ApexMethodDeclarationImpl;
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

public class ApexMethodDeclarationElementType extends ApexInvokableDeclarationElementType<ApexMethodDeclarationStub, ApexMethodDeclaration> {

  public ApexMethodDeclarationElementType(@NotNull @NonNls String debugName) {
    super(debugName);
  }

  @Override
  public ApexMethodDeclaration createPsi(@NotNull ApexMethodDeclarationStub stub) {
    return new ApexMethodDeclarationImpl(stub, this);
  }

  @Override
  public ApexMethodDeclarationStub doCreateStub(@NotNull ApexMethodDeclaration methodDeclaration, StubElement parentStub) {
    return new ApexMethodDeclarationStub(parentStub, this, methodDeclaration);
  }

  /**
   * Name-only overload, giving a stub whose invokable fields and base names are left for
   * deserialize to fill.
   */
  @Override
  protected ApexMethodDeclarationStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
    return new ApexMethodDeclarationStub(parentStub, elementType, name);
  }

  @Override
  public void serialize(@NotNull ApexMethodDeclarationStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
    // Written last, after the parent's fields, so deserialize must read it last. For example,
    // ["A.run", "B.run"] becomes "A.run,B.run", and an empty list becomes an empty string. A name
    // that contains a comma would come back as two entries.
    dataStream.writeName(StringUtil.join(stub.getBaseDeclarationFullNames(), ","));
  }

  @Override
  @NotNull
  public ApexMethodDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    ApexMethodDeclarationStub stub = super.deserialize(dataStream, parentStub);
    String baseDeclarationFullNameList = StringRef.toString(dataStream.readName());
    // An empty string maps to an empty list instead of being split, so a method with no base
    // declarations round-trips to an empty list.
    List<String> baseDeclarationFullNames = StringUtil.isNotEmpty(baseDeclarationFullNameList) ? StringUtil.split(baseDeclarationFullNameList, ",") : Collections.emptyList();
    stub.setBaseDeclarationFullNames(baseDeclarationFullNames);
    return stub;
  }
}
