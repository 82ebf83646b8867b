/*
 * Indexes the class declarations that SObjectUtil marks as SObject types, using each declaration's
 * full name as the key. The getAllNames filter applies the same SObject test to any type
 * declaration.
 */
package com.raldevo.intellij.apex.index;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.Filter;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.indexing.ID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSObjectTypeFullNameIndex extends AbstractApexDeclarationNameIndex {
  /**
   * The Logger.
   */
  private static final Logger LOG = Logger.getInstance(ApexSObjectTypeFullNameIndex.class);
  /**
   * Constant <code>INSTANCE</code>
   */
  public static final ApexSObjectTypeFullNameIndex INSTANCE = new ApexSObjectTypeFullNameIndex();
  /**
   * Constant <code>INDEX_ID</code>
   */
  public static final ID<String, Void> INDEX_ID = ID.create(ApexSObjectTypeFullNameIndex.class.getSimpleName());
  /**
   * Changing this number forces the platform to rebuild this index. It must change whenever
   * includeDeclaration or getIndexKey changes.
   */
  private static final int INDEX_VERSION = 2023101900;

  /**
   * <p>Constructor for ApexSObjectTypeFullNameIndex.</p>
   */
  public ApexSObjectTypeFullNameIndex() {
    super(LOG);
  }

  @NotNull
  @Override
  public ID<String, Void> getName() {
    return INDEX_ID;
  }

  @Override
  public int getVersion() {
    return INDEX_VERSION;
  }

  @Override
  protected boolean includeDeclaration(ApexDeclaration declaration) {
    // A declaration needs the base class's checks, a class declaration and an SObject type all at
    // once; interfaces and other non-class types are left out.
    return super.includeDeclaration(declaration)
        && declaration instanceof ApexClassDeclaration
        && SObjectUtil.isSObjectType((ApexClassDeclaration) declaration);
  }

  @Override
  protected String getIndexKey(ApexDeclaration declaration) {
    // The key is the full name as returned, with no case change here; callers look it up through
    // the base class's key handling.
    return declaration.getFullName();
  }

  @Override
  protected @Nullable Filter<ApexDeclaration> getAllNamesDeclarationFilter() {
    // The names filter accepts any type declaration that is an SObject type, which is broader than
    // the class-only check in includeDeclaration.
    return declaration -> declaration instanceof ApexTypeDeclaration
        && SObjectUtil.isSObjectType((ApexTypeDeclaration) declaration);
  }
}
