/*
 * Indexes top-level Apex type declarations under their namespace, so the files declaring types in
 * a namespace can be found. includeDeclaration and getIndexKey decide which declarations are
 * stored and under which key. Both public lookups query the file-based index with
 * getCaseInsensitiveIndexKey of the namespace, inside IcPsiUtil's project search scope. They then
 * turn each hit file into its type declaration through a per-file cached value. A null or empty
 * namespace gives an empty list or null without any index query.
 */
package com.raldevo.intellij.apex.index;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.stub.ApexDeclarationStubElementType;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.ID;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexNamespaceIndex extends AbstractApexDeclarationNameIndex {
  /**
   * The Logger.
   */
  private static final Logger LOG = Logger.getInstance(ApexNamespaceIndex.class);
  /**
   * Constant <code>INSTANCE</code>
   */
  public static final ApexNamespaceIndex INSTANCE = new ApexNamespaceIndex();
  /**
   * Constant <code>INDEX_ID</code>
   */
  public static final ID<String, Void> INDEX_ID = ID.create(ApexNamespaceIndex.class.getSimpleName());
  /**
   * Changing this value makes the platform drop and rebuild the stored data for this index, so it
   * must change whenever the inclusion or key rules below change.
   */
  private static final int INDEX_VERSION = 2023101900;

  /**
   * <p>Constructor for ApexNamespaceIndex.</p>
   */
  public ApexNamespaceIndex() {
    super(LOG);
  }

  @NotNull
  @Override
  public ID<String, Void> getName() {
    // The lookups below query with INDEX_ID directly, so this must return that same ID or they
    // would read a different index.
    return INDEX_ID;
  }

  @Override
  public int getVersion() {
    return INDEX_VERSION;
  }

  @Override
  protected boolean includeDeclaration(ApexDeclaration declaration) {
    // A declaration with a containing type is nested, so only top-level type declarations pass;
    // each indexed file is then reached through its single top-level type.
    return super.includeDeclaration(declaration)
      && declaration instanceof ApexTypeDeclaration
      && declaration.getContainingTypeDeclaration() == null;
  }

  @Override
  protected String getIndexKey(ApexDeclaration declaration) {
    if (declaration instanceof ApexTypeDeclaration) {
      String namespace = ((ApexTypeDeclaration) declaration).getNamespace();
      // A null or empty namespace yields a null key rather than an empty string, so types with no
      // namespace are not stored under a shared blank key.
      return StringUtil.isNotEmpty(namespace) ? namespace : null;
    }
    return null;
  }

  /**
   * <p>getTopLevelTypeDeclarations.</p>
   *
   * @param namespaceName a {@link String} Object
   * @param project       a {@link com.intellij.openapi.project.Project} object
   * @return a {@link java.util.List} object
   */
  public List<ApexTypeDeclaration> getTopLevelTypeDeclarations(@Nullable String namespaceName, @NotNull Project project) {
    List<ApexTypeDeclaration> topLevelTypeDeclarations = new LinkedList<>();
    final FileBasedIndex fileBasedIndex = FileBasedIndex.getInstance();
    // The namespace passes through getCaseInsensitiveIndexKey before querying, which keeps lookups
    // consistent with the key helper used by the other name indexes.
    Collection<VirtualFile> topLevelTypeClassFiles = StringUtil.isNotEmpty(namespaceName)
      ? fileBasedIndex
      .getContainingFiles(
        INDEX_ID,
        getCaseInsensitiveIndexKey(namespaceName),
        IcPsiUtil.getSearchScope(project))
      : Collections.emptyList();

    if (!ContainerUtil.isEmpty(topLevelTypeClassFiles)) {
      for (VirtualFile topLevelTypeClassFile : topLevelTypeClassFiles) {
        // A file whose PSI is missing or not an ApexClassFile is skipped without error.
        PsiFile file = PsiManager.getInstance(project).findFile(topLevelTypeClassFile);
        if (file instanceof ApexClassFile) {
          // A null declaration from the cache is dropped, so the list can be shorter than the
          // number of matching files.
          ContainerUtil.addIfNotNull(topLevelTypeDeclarations, getTopLevelTypeDeclaration((ApexClassFile) file));
        }
      }
    }
    return topLevelTypeDeclarations;
  }

  /**
   * <p>getTokenTopLevelTypeDeclaration.</p>
   *
   * @param namespaceName a {@link String} Object
   * @param project       a {@link com.intellij.openapi.project.Project} object
   * @return a {@link ApexTypeDeclaration} Object
   */
  @Nullable
  public ApexTypeDeclaration getTokenTopLevelTypeDeclaration(@Nullable String namespaceName, @NotNull Project project) {
    // Only the first file returned by the index is used, so for a namespace with several files the
    // result depends on the index's ordering.
    ApexTypeDeclaration topLevelTypeDeclaration = null;
    if (StringUtil.isNotEmpty(namespaceName)) {
      final FileBasedIndex fileBasedIndex = FileBasedIndex.getInstance();
      VirtualFile topLevelTypeClassFile = ContainerUtil.getFirstItem(fileBasedIndex
        .getContainingFiles(
          INDEX_ID,
          getCaseInsensitiveIndexKey(namespaceName),
          IcPsiUtil.getSearchScope(project)));

      // A null file means no file in the search scope carries this namespace, and the method then
      // returns null.
      PsiFile file = null != topLevelTypeClassFile ? PsiManager.getInstance(project).findFile(topLevelTypeClassFile) : null;
      if (file instanceof ApexClassFile) {
        topLevelTypeDeclaration = getTopLevelTypeDeclaration((ApexClassFile) file);
      }
    }
    return topLevelTypeDeclaration;
  }

  @Nullable
  private ApexTypeDeclaration getTopLevelTypeDeclaration(@NotNull ApexClassFile classFile) {
    // The result is cached on the file. When a stub index entry exists under the same full name,
    // that stub declaration is added as a cache dependency, so a change to either invalidates the
    // value. While stubs are being created, the stub lookup is skipped and the cache depends on
    // the file alone. The returned value is always the file's own declaration, never the stub one.
    return CachedValuesManager.getCachedValue(
      classFile,
      () -> {
        ApexTypeDeclaration declaration = classFile.getTypeDeclaration();
        if (!ApexDeclarationStubElementType.isCreatingStub()) {
          ApexTypeDeclaration stubDeclaration = ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration(classFile.getProject(),
            declaration.getFullName());

          if (null != stubDeclaration) {
            return CachedValueProvider.Result.create(declaration, IcCacheUtil.getCacheDependencies(classFile, stubDeclaration));
          }
        }

        return CachedValueProvider.Result.create(declaration, IcCacheUtil.getCacheDependencies(classFile));
      });
  }

}
