/*
 * String-keyed stub index of ApexTypeDeclaration elements, shared through INSTANCE.
 * ApexSObjectTypeShortNameIndex queries it by full name to get the stub-backed declaration.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

public class ApexTypeDeclarationStubIndex extends AbstractApexDeclarationStubIndex<ApexTypeDeclaration> {
  public static final StubIndexKey<String, ApexTypeDeclaration> KEY = StubIndexKey.createIndexKey(
      ApexTypeDeclarationStubIndex.class.getSimpleName());
  /**
   * Raising this version makes the platform rebuild this stub index.
   */
  public static final int VERSION = 2016031000;
  public static final ApexTypeDeclarationStubIndex INSTANCE = new ApexTypeDeclarationStubIndex();

  @NotNull
  @Override
  public StubIndexKey<String, ApexTypeDeclaration> getKey() {
    return KEY;
  }

  @Override
  public int getVersion() {
    return VERSION;
  }
}
