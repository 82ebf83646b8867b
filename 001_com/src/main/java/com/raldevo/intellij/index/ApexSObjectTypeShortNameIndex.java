/*
 * Looks up class declarations that ApexLanguage treats as SObject types, through a file-based
 * index keyed by name. getSObjectTypes uses the index only to pick candidate files. It then
 * re-checks each file's top-level type against the name and, outside stub creation, swaps in the
 * declaration from ApexTypeDeclarationStubIndex. findSObjectTypes filters all indexed names with a
 * pattern and resolves each one through getSObjectTypes.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.stub.ApexDeclarationStubElementType;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.Filter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.MinusculeMatcher;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.ID;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSObjectTypeShortNameIndex extends AbstractApexDeclarationNameIndex {
  public static final ApexSObjectTypeShortNameIndex INSTANCE = new ApexSObjectTypeShortNameIndex();
  public static final ID<String, Void> INDEX_ID = ID.create(ApexSObjectTypeShortNameIndex.class.getSimpleName());
  /**
   * Changing this value makes the platform discard and rebuild this index's stored data.
   */
  private static final int INDEX_VERSION = 2016031000;

  @Override
  @NotNull
  public ID<String, Void> getName() {
    return INDEX_ID;
  }

  @Override
  public int getVersion() {
    return INDEX_VERSION;
  }

  @Override
  protected boolean includeDeclaration(ApexDeclaration forDeclaration) {
    // Only declarations the superclass accepts that are also class declarations marked as SObject
    // types get keys here.
    return super.includeDeclaration(forDeclaration) && forDeclaration instanceof ApexClassDeclaration &&
      ApexLanguage.isSObjectType((ApexClassDeclaration) forDeclaration);
  }

  public List<ApexClassDeclaration> getSObjectTypes(@NotNull String shortName, @NotNull Project project,
      @NotNull GlobalSearchScope searchScope) {
    final List<ApexClassDeclaration> ret = new LinkedList<ApexClassDeclaration>();

    final FileBasedIndex index = FileBasedIndex.getInstance();

    // The namespace-relative form is used as the index key, and the match test below compares it
    // with the name as given.
    final String namespaceRelativeName = ApexLanguage.toNamespaceRelativeName(project, shortName);

    // Index hits only narrow the candidate files, and each file's top-level type is re-checked
    // before it is returned.
    Collection<VirtualFile> files = index.getContainingFiles(ApexSObjectTypeShortNameIndex.INDEX_ID,
        getCaseInsensitiveIndexKey(namespaceRelativeName), searchScope);

    if (!ContainerUtil.isEmpty(files)) {
      for (VirtualFile file : files) {
        PsiFile apexFile = PsiManager.getInstance(project).findFile(file);
        if (apexFile instanceof ApexClassFile) {
          ApexClassFile classFile = (ApexClassFile) apexFile;

          ApexTypeDeclaration typeDecl = classFile.getTypeDeclaration();
          // The short-name branch applies only when namespace conversion left the name unchanged,
          // for example "account" against a type named Account. Otherwise the name must equal the
          // type's full name, ignoring case.
          if (ApexLanguage.isSObjectType(typeDecl) &&
              ((/* short name */ StringUtil.equals(shortName, namespaceRelativeName)
                  && StringUtil.equalsIgnoreCase(shortName, typeDecl.getName()))
                  || /* full name */ StringUtil.equalsIgnoreCase(shortName, typeDecl.getFullName()))) {
            // keep it
            ApexClassDeclaration keep = (ApexClassDeclaration) typeDecl;

            // While stubs are being created, the stub index is not queried, so the file's own
            // declaration is returned.
            if (!ApexDeclarationStubElementType.isCreatingStub()) {
              // replace the declaration with the one found in the type declaration stub index
              ApexTypeDeclaration realDecl = ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration(project,
                  keep.getFullName(), searchScope);
              // If the stub index finds nothing, or finds a non-class type, the declaration from
              // the file is kept.
              if (realDecl instanceof ApexClassDeclaration) {
                keep = (ApexClassDeclaration) realDecl;
              }
            }

            ret.add(keep);
          }
        }
      }
    }

    return ret;
  }

  public List<ApexClassDeclaration> findSObjectTypes(String namePattern, @NotNull Project project,
      @NotNull GlobalSearchScope searchScope) {
    final List<ApexClassDeclaration> ret = new LinkedList<ApexClassDeclaration>();

    // A null or empty pattern leaves the matcher null, so every indexed name is accepted;
    // otherwise matching ignores case.
    MinusculeMatcher matcher = (StringUtil.isNotEmpty(namePattern)) ?
        NameUtil.buildMatcher(namePattern, NameUtil.MatchingCaseSensitivity.NONE) : null;

    Collection<String> keys = getAllNames(project);

    for (String shortName : keys) {
      if (matcher == null || matcher.matches(shortName)) {
        // Each accepted name costs a full getSObjectTypes lookup, with one index query plus file
        // resolution per name.
        ContainerUtil.addAllNotNull(ret, getSObjectTypes(shortName, project, searchScope));
      }
    }

    return ret;
  }

  @Nullable
  @Override
  protected Filter<ApexDeclaration> getAllNamesDeclarationFilter() {
    // Used when listing all names, so only SObject type declarations contribute names.
    return new Filter<ApexDeclaration>() {
      @Override
      public boolean accept(ApexDeclaration apexDeclaration) {
        return apexDeclaration instanceof ApexTypeDeclaration &&
            ApexLanguage.isSObjectType((ApexTypeDeclaration) apexDeclaration);
      }
    };
  }
}
