/*
 * Holds an interface declaration's stub data and the full names of the interfaces it extends,
 * which it reports as its base declaration names. The PSI-taking constructor fills the names by
 * asking each extended interface declaration for its full name. After deserialization, the element
 * type sets them instead through the package-private setter.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.StringRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApexInterfaceDeclarationStub
    extends ApexTypeDeclarationStub<ApexInterfaceDeclaration> {

  private List<String> extendedInterfaceFullNames;

  public ApexInterfaceDeclarationStub(StubElement parent, IStubElementType elementType,
      StringRef name) {
    super(parent, elementType, name);
  }

  public ApexInterfaceDeclarationStub(StubElement parent, IStubElementType elementType,
      ApexInterfaceDeclaration interfaceDeclaration) {
    super(parent, elementType, interfaceDeclaration);

    List<ApexInterfaceDeclaration> extendedInterfaceDeclarations =
        interfaceDeclaration.getExtendedInterfaceDeclarations();
    // When nothing is extended the field stays null, and the getter reports an empty list.
    if (!ContainerUtil.isEmpty(extendedInterfaceDeclarations)) {
      List<String> interfaceFullNames = new ArrayList<>(extendedInterfaceDeclarations.size());
      for (ApexInterfaceDeclaration extendedInterfaceDeclaration : extendedInterfaceDeclarations) {
        interfaceFullNames.add(extendedInterfaceDeclaration.getFullName());
      }
      setExtendedInterfaceFullNames(interfaceFullNames);
    }
  }

  public List<String> getExtendedInterfaceFullNames() {
    return !ContainerUtil.isEmpty(extendedInterfaceFullNames)
        ? extendedInterfaceFullNames
        : Collections.emptyList();
  }

  void setExtendedInterfaceFullNames(List<String> extendedInterfaceFullNames) {
    // Stores a copy, so the caller's list can change afterwards without affecting the stub.
    this.extendedInterfaceFullNames = new ArrayList<>(extendedInterfaceFullNames);
  }

  @Override
  public List<String> getBaseDeclarationFullNames() {
    return getExtendedInterfaceFullNames();
  }

}
