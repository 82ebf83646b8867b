/*
 * Holds an enum declaration's stub data plus the full names of the interfaces it implements, which
 * serve as its base declaration names. The names come from one of two places: the constructor that
 * walks the declaration's implemented interfaces, or the element type's deserialize through the
 * package-private setter.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.StringRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApexEnumDeclarationStub
    extends ApexTypeDeclarationStub<ApexEnumDeclaration> {

  private List<String> implementedInterfaceFullNames;

  /**
   * Leaves the interface names unset, so the getter returns an empty list until the setter is
   * called.
   */
  public ApexEnumDeclarationStub(StubElement parent, IStubElementType elementType,
      StringRef name) {
    super(parent, elementType, name);
  }

  public ApexEnumDeclarationStub(StubElement parent, IStubElementType elementType,
      ApexEnumDeclaration enumDeclaration) {
    super(parent, elementType, enumDeclaration);

    List<ApexInterfaceDeclaration> implementedInterfaceDeclarations =
        enumDeclaration.getImplementedInterfaceDeclarations();
    // With no implemented interfaces the field stays null, and the getter maps that to an empty
    // list.
    if (!ContainerUtil.isEmpty(implementedInterfaceDeclarations)) {
      List<String> interfaceFullNames = new ArrayList<>(implementedInterfaceDeclarations.size());
      for (ApexInterfaceDeclaration implementedInterfaceDeclaration : implementedInterfaceDeclarations) {
        interfaceFullNames.add(implementedInterfaceDeclaration.getFullName());
      }
      setImplementedInterfaceFullNames(interfaceFullNames);
    }
  }

  public List<String> getImplementedInterfaceFullNames() {
    return !ContainerUtil.isEmpty(implementedInterfaceFullNames)
        ? implementedInterfaceFullNames
        : Collections.emptyList();
  }

  void setImplementedInterfaceFullNames(List<String> implementedInterfaceFullNames) {
    // Copies the argument, so later changes to the caller's list do not reach the stub.
    this.implementedInterfaceFullNames = new ArrayList<>(implementedInterfaceFullNames);
  }

  @Override
  public List<String> getBaseDeclarationFullNames() {
    return getImplementedInterfaceFullNames();
  }

}
