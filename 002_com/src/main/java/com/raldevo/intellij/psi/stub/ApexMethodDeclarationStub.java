/*
 * Stub for a method declaration that also keeps the unique full names of the declarations it is
 * based on, as reported by the parsed method. The constructor that takes a parsed method collects
 * those names. The element type restores them through the package-private setter when it reads a
 * stored stub.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.StringRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApexMethodDeclarationStub extends ApexInvokableDeclarationStub<ApexMethodDeclaration> {

  private List<String> baseDeclarationFullNames;

  public ApexMethodDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
    super(parent, elementType, name);
  }

  public ApexMethodDeclarationStub(StubElement parent, IStubElementType elementType, ApexMethodDeclaration methodDeclaration) {
    super(parent, elementType, methodDeclaration);

    // When the method has no base declarations, the field stays null and the getter reports an
    // empty list.
    List<? extends ApexDeclaration> baseDeclarations = methodDeclaration.getBaseDeclarations();
    if (!ContainerUtil.isEmpty(baseDeclarations)) {
      List<String> baseDeclarationFullNames = new ArrayList<>(baseDeclarations.size());

      for (ApexDeclaration baseDeclaration : baseDeclarations) {
        // Names are kept in the order that getBaseDeclarations returns them.
        baseDeclarationFullNames.add(baseDeclaration.getUniqueFullName());
      }

      setBaseDeclarationFullNames(baseDeclarationFullNames);
    }
  }

  @Override
  public List<String> getBaseDeclarationFullNames() {
    // Returns an empty list when the field is null or empty, so callers never receive null.
    return !ContainerUtil.isEmpty(baseDeclarationFullNames) ? baseDeclarationFullNames : Collections.emptyList();
  }

  /**
   * Stores a copy of the given list, so later changes to the caller's list do not reach the stub.
   */
  void setBaseDeclarationFullNames(List<String> baseDeclarationFullNames) {
    this.baseDeclarationFullNames = new ArrayList<>();
    ContainerUtil.addAllNotNull(this.baseDeclarationFullNames, baseDeclarationFullNames);
    this.baseDeclarationFullNames = new ArrayList<>(baseDeclarationFullNames);
  }
}
