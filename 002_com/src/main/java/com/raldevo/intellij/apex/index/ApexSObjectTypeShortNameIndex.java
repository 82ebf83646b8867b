/*
 * Indexes SObject class declarations under the key built by the base class, since getIndexKey is
 * not overridden here. getSObjectTypes turns a name as written in source into its
 * namespace-relative form and queries the index with it. It re-checks each hit against the written
 * name and, when the stub index has an entry, swaps in that stub-backed declaration.
 * findSObjectTypes walks every name from getAllNames, keeps those accepted by a case-insensitive
 * matcher built from the prefix, and joins the getSObjectTypes results for each kept name.
 */
package com.raldevo.intellij.apex.index;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.stub.ApexDeclarationStubElementType;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.Filter;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.MinusculeMatcher;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.codeStyle.NameUtil.MatchingCaseSensitivity;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.ID;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSObjectTypeShortNameIndex extends AbstractApexDeclarationNameIndex {
  /**
   * The Logger.
   */
  private static final Logger LOG = Logger.getInstance(ApexSObjectTypeShortNameIndex.class);
  /**
   * Constant <code>INSTANCE</code>
   */
  public static final ApexSObjectTypeShortNameIndex INSTANCE = new ApexSObjectTypeShortNameIndex();
  /**
   * Constant <code>INDEX_ID</code>
   */
  public static final ID<String, Void> INDEX_ID = ID.create(ApexSObjectTypeShortNameIndex.class.getSimpleName());
  private static final int INDEX_VERSION = 2023101900;

  /**
   * <p>Constructor for ApexSObjectTypeShortNameIndex.</p>
   */
  public ApexSObjectTypeShortNameIndex() {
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
    return super.includeDeclaration(declaration)
        && declaration instanceof ApexClassDeclaration
        && SObjectUtil.isSObjectType((ApexClassDeclaration) declaration);
  }

  /**
   * <p>Find sObjectTypes in the namespace surrounding the source file.</p>
   *
   * @param sobjectTypeName default as written in source: {Namespace__}{SObjectApiName}
   * @param project         a {@link com.intellij.openapi.project.Project} object
   * @param searchScope     a {@link GlobalSearchScope} object
   * @return a {@link List} of the matching SObject type declarations
   */
  public List<ApexClassDeclaration> getSObjectTypes(@NotNull String sobjectTypeName,
                                                    @NotNull Project project,
                                                    @NotNull GlobalSearchScope searchScope) {
    List<ApexClassDeclaration> sobjectTypes = new LinkedList<>();
    final FileBasedIndex fileBasedIndex = FileBasedIndex.getInstance();
    // The query key is the namespace-relative form from NamespaceUtil, but the later match still
    // compares against the name exactly as the caller passed it.
    String namespaceRelativeName = NamespaceUtil.toNamespaceRelativeName(project, sobjectTypeName);
    Collection<VirtualFile> topLevelTypeClassFiles = fileBasedIndex
        .getContainingFiles(
            INDEX_ID,
            getCaseInsensitiveIndexKey(namespaceRelativeName),
            searchScope);

    if (!ContainerUtil.isEmpty(topLevelTypeClassFiles)) {
      for (VirtualFile topLevelTypeClassFile : topLevelTypeClassFiles) {
        PsiFile psiFile = PsiManager.getInstance(project).findFile(topLevelTypeClassFile);
        if (psiFile instanceof ApexClassFile) {
          ApexTypeDeclaration declaration = ((ApexClassFile) psiFile).getTypeDeclaration();
          // With && binding tighter than ||, this reads: SObject type and either (the name was
          // unchanged by the conversion and equals the simple name, ignoring case) or (it equals
          // the full name, ignoring case). So if "Account" converts to "Account", a declaration
          // named "account" matches. If the conversion changed the name, only a full-name match is
          // accepted, which screens out files that share the key but not the name.
          if (SObjectUtil.isSObjectType(declaration)
              && (StringUtil.equals(sobjectTypeName, namespaceRelativeName)
              && StringUtil.equalsIgnoreCase(
              sobjectTypeName,
              declaration.getName())
              || StringUtil.equalsIgnoreCase(
              sobjectTypeName,
              declaration.getFullName()))) {
            ApexClassDeclaration sobjectTypeDeclaration = (ApexClassDeclaration) declaration;
            // While stubs are being built, the stub index is not consulted, and the PSI
            // declaration from the file is kept.
            if (!ApexDeclarationStubElementType.isCreatingStub()) {
              ApexTypeDeclaration stubDeclaration = ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration(project,
                  sobjectTypeDeclaration.getFullName(), searchScope);

              // The stub-index declaration for the same full name and scope replaces the file's
              // one only if it is a class declaration. Otherwise the file's declaration is added.
              if (null != stubDeclaration && stubDeclaration instanceof ApexClassDeclaration) {
                sobjectTypeDeclaration = (ApexClassDeclaration) stubDeclaration;
              }
            }

            sobjectTypes.add(sobjectTypeDeclaration);
          }
        }
      }
    }
    return sobjectTypes;
  }

  /**
   * <p>findSObjectTypes.</p>
   *
   * @param prefix      a {@link String} Object
   * @param project     a {@link com.intellij.openapi.project.Project} object
   * @param searchScope a {@link GlobalSearchScope} object
   * @return a {@link java.util.List} object
   */
  public List<ApexClassDeclaration> findSObjectTypes(String prefix,
                                                     @NotNull Project project,
                                                     @NotNull GlobalSearchScope searchScope) {
    List<ApexClassDeclaration> results = new LinkedList<>();
    // A null or empty prefix builds no matcher, and every indexed name is then accepted.
    MinusculeMatcher sObjectTypeMatcher = StringUtil.isNotEmpty(prefix)
        ? NameUtil.buildMatcher(prefix, MatchingCaseSensitivity.NONE)
        : null;
    // Names come from getAllNames, which is limited by getAllNamesDeclarationFilter below to
    // SObject type declarations.
    for (String sObjectTypeName : getAllNames(project)) {
      if (null == sObjectTypeMatcher
          || sObjectTypeMatcher.matches(sObjectTypeName)) {
        // Each accepted name runs a full getSObjectTypes lookup, so the cost grows with the number
        // of matching names. Null entries in that result are skipped.
        ContainerUtil.addAllNotNull(results, getSObjectTypes(sObjectTypeName, project, searchScope));
      }
    }

    return results;
  }

  @Override
  protected @Nullable Filter<ApexDeclaration> getAllNamesDeclarationFilter() {
    // Limits the names reported by getAllNames to type declarations that SObjectUtil marks as
    // SObject types, which is what findSObjectTypes iterates.
    return declaration -> declaration instanceof ApexTypeDeclaration
        && SObjectUtil.isSObjectType((ApexTypeDeclaration) declaration);
  }
}
