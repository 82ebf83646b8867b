/*
 * Resolves an Apex type name to its type declaration, searching from a reference element or a
 * whole project. The public findTypeDeclaration overloads first reject names that can't resolve.
 * They then try an index-backed fast search and use a slower PSI walk when indexes are
 * unavailable, or on a miss during stub creation if asked to degrade gracefully. The fast search
 * narrows index candidates by file, full name and namespace, and hands ambiguous cases to the slow
 * search. The slow search walks enclosing and base types, then the class file named after the
 * top-level type, matching the dotted name path level by level.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.index.CaseInsensitiveFilenameIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.stub.ApexDeclarationStubElementType;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.symtab.ApexSystemNamespace;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDeclarationUtil {
  
  /**
   * Every log call in this class sits behind an isDebugEnabled check, so nothing is logged unless
   * debug logging is on.
   */
  private static final Logger LOG = Logger.getInstance(ApexDeclarationUtil.class);
  
  @NotNull
  public static GlobalSearchScope getSearchScope(@NotNull PsiElement element) {
    // When no module owns the element, its own resolve scope is used instead of the module-based
    // scope.
    Module module = ApexPsiUtil.findModuleForPsiElement(element);
    if (module != null) {
      return getSearchScope(module);
    } else {
      return element.getResolveScope();
    }
  }
  
  @NotNull
  public static GlobalSearchScope getSearchScope(@NotNull Module module) {
    // The union covers the module with its dependencies and libraries plus the modules that depend
    // on it, so a type declared on either side of a dependency can be found.
    GlobalSearchScope moduleScope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module).union(GlobalSearchScope.moduleWithDependentsScope(module));
    return moduleScope;
  }

  @NotNull
  public static GlobalSearchScope getSearchScope(@NotNull Project project) {
    // Project-wide scope, used whenever a lookup has no reference element to derive a module from.
    return GlobalSearchScope.allScope(project);
  }
  
  @Nullable
  public static ApexTypeDeclaration findTypeDeclaration(@NotNull String typeName, @NotNull PsiElement referenceElement) {
    // Passes degradeGracefully as false, so a fast-search miss during stub creation is not retried
    // with the slow search.
    return findTypeDeclaration(typeName, referenceElement, false);
  }

  @Nullable
  public static ApexTypeDeclaration findTypeDeclaration(@NotNull String typeName, @NotNull PsiElement referenceElement, boolean degradeGracefully) {
    // Special case if we are referring to something that contains the completion dummy identifier.
    if (StringUtil.isNotEmpty(typeName) && typeName.contains(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED)) {
      return null;
    }
    // We can never resolve these types, so look no farther.
    if (ApexDataType.isInstance(typeName, ApexDataType.VOID) || ApexDataType.isInstance(typeName, ApexDataType.NULL)) {
      return null;
    }
    
    ApexTypeDeclaration rv = null;
    
    Project project = referenceElement.getProject();
    String currentNamespace = ApexLanguage.getNamespace(referenceElement);
    // Fast search needs indexes, so it runs only outside dumb mode. During stub creation its miss
    // is retried with the slow search only when the caller opted in with degradeGracefully.
    if (!DumbService.isDumb(project)) {
      rv = fastFindTypeDeclaration(typeName, project, currentNamespace, referenceElement);
      if (rv == null && ApexDeclarationStubElementType.isCreatingStub() && degradeGracefully) {
        rv = slowFindTypeDeclaration(typeName, project, currentNamespace, referenceElement);
      }
    } else {
      // Indexes aren't available, so fall back to the slow search.
      rv = slowFindTypeDeclaration(typeName, project, currentNamespace, referenceElement);
    }

    if (rv == null) {
      // The Schema fallback runs only after the lookups above miss and the name has a dot. For
      // "Schema.Account" the candidate prefix is "Schema" and the SObject name is "Account". Only
      // the first dot splits, so "Schema.A.B" looks up "A.B".
      int firstDelimiter = typeName.indexOf(".");
      if (firstDelimiter > -1) {
        //
        // Is this a reference to an SObject type through the Schema namespace?
        //
        String schemaNamespaceCandidate = StringUtil.trim(typeName.substring(0, firstDelimiter));
        if (StringUtil.equalsIgnoreCase(ApexSystemNamespace.SCHEMA.getPreferredForm(), schemaNamespaceCandidate)) {
          String sobjectTypeName = StringUtil.trim(typeName.substring(firstDelimiter + 1));
          GlobalSearchScope searchScope = referenceElement != null ? getSearchScope(referenceElement) : getSearchScope(project);
          List<ApexClassDeclaration> sobjectTypes = new LinkedList<ApexClassDeclaration>();
          // In dumb mode the SObject index can't be queried, so the slow search is used and its
          // result is kept only if it is an SObject type.
          if (DumbService.isDumb(project)) {
            ApexTypeDeclaration sobjectTypeCandidate = slowFindTypeDeclaration(sobjectTypeName, project, currentNamespace, referenceElement);
            if (ApexLanguage.isSObjectType(sobjectTypeCandidate)) {
              sobjectTypes.add((ApexClassDeclaration) sobjectTypeCandidate);
            }
          } else {
            ContainerUtil.addAllNotNull(sobjectTypes, ApexSObjectTypeShortNameIndex.INSTANCE.getSObjectTypes(sobjectTypeName, project, searchScope));
          }
          if (!ContainerUtil.isEmpty(sobjectTypes)) {
            Set<ApexClassDeclaration> matchingSObjectTypes = new HashSet<ApexClassDeclaration>();
            for (ApexClassDeclaration sobjectType : sobjectTypes) {
              String namespace = sobjectType.getNamespace();
              // A candidate is kept when it has no namespace, or when the current namespace is
              // non-empty and equals its namespace ignoring case. With current namespace "abc", a
              // type in "abc" is kept and one in "xyz" is skipped; with no current namespace every
              // namespaced type is skipped.
              if (!StringUtil.isEmpty(namespace) && (!StringUtil.isNotEmpty(currentNamespace) || !StringUtil.equalsIgnoreCase(currentNamespace, namespace))) {
                continue;
              }
              matchingSObjectTypes.add(sobjectType);
            }
            // Only a unique match is accepted; zero or several matches leave the result null.
            if (matchingSObjectTypes.size() == 1) {
              rv = (ApexTypeDeclaration) ContainerUtil.getFirstItem(matchingSObjectTypes);
            }
          }
        }
      }      
    }
    
    return rv;
  }

  @Nullable
  public static ApexTypeDeclaration findTypeDeclaration(@NotNull String typeName, @NotNull Project project) {
    // Delegates with degradeGracefully false, matching the element-based overload.
    return findTypeDeclaration(typeName, project, false);
  }

  @Nullable
  public static ApexTypeDeclaration findTypeDeclaration(@NotNull String typeName, @NotNull Project project, boolean degradeGracefully) {
    // Special case if we are referring to something that contains the completion dummy identifier.
    if (StringUtil.isNotEmpty(typeName) && typeName.contains(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED)) {
      return null;
    }
    // We can never resolve these types, so look no farther.
    if (ApexDataType.isInstance(typeName, ApexDataType.VOID) || ApexDataType.isInstance(typeName, ApexDataType.NULL)) {
      return null;
    }
    // Without a reference element there is no current namespace or context to pass along.
    if (!DumbService.isDumb(project)) {
      // Null namespace and element mean the fast search uses the project-wide scope and skips its
      // same-file preference.
      ApexTypeDeclaration typeDeclaration = fastFindTypeDeclaration(typeName, project, null, null);
      if (typeDeclaration == null && ApexDeclarationStubElementType.isCreatingStub() && degradeGracefully) {
        typeDeclaration = slowFindTypeDeclaration(typeName, project, null, null);
      }
      return typeDeclaration;
    } else {
      return slowFindTypeDeclaration(typeName, project, null, null);
    }
  }
  
  @Nullable
  private static ApexTypeDeclaration fastFindTypeDeclaration(@NotNull String typeName, @NotNull Project project, @Nullable String currentNamespace, @Nullable PsiElement referenceElement) {
    // The namespace comes from the requested name, and the simple name is the key the indexes are
    // queried with.
    String typeNamespace = ApexLanguage.getNamespace(project, typeName);
    String simpleTypeName = ApexLanguage.toSimpleName(project, typeName);
    Module module = referenceElement != null ? ApexPsiUtil.findModuleForPsiElement(referenceElement) : null;
    GlobalSearchScope searchScope = referenceElement != null ? getSearchScope(referenceElement) : getSearchScope(project);
    // Normally the stub index is queried. While stubs are being built the short-name index is used
    // instead, scoped by module when the reference element has one.
    Collection<ApexTypeDeclaration> rawTypeDeclarations = !ApexDeclarationStubElementType.isCreatingStub() ? 
        ApexTypeDeclarationStubIndex.INSTANCE.get(simpleTypeName, project, searchScope) :
          module != null ?
              ApexTypeDeclarationShortNameIndex.INSTANCE.getTypeDeclarations(simpleTypeName, module, searchScope) :
              ApexTypeDeclarationShortNameIndex.INSTANCE.getTypeDeclarations(simpleTypeName, project, searchScope);
    
    Set<ApexTypeDeclaration> typeDeclarations = new LinkedHashSet<ApexTypeDeclaration>();
    // Declarations that aren't type declarations are dropped. The LinkedHashSet removes duplicates
    // while keeping index order, which later first-match loops depend on.
    for (ApexDeclaration rawTypeDeclaration : rawTypeDeclarations) {
      if (rawTypeDeclaration instanceof ApexTypeDeclaration) {
        //
        //  An inner type declared outside the reference's file has to be checked in its
        //  context, so degrade to slow find.
        //
        if (rawTypeDeclaration.getContainingTypeDeclaration() != null && !Comparing.equal(ApexPsiUtil.getContainingFile(referenceElement), ApexPsiUtil.getContainingFile(rawTypeDeclaration))) {
          return slowFindTypeDeclaration(typeName, project, currentNamespace, referenceElement);
        }
        typeDeclarations.add((ApexTypeDeclaration) rawTypeDeclaration);
      }
    }
    // A single candidate is still rejected when the name carries a namespace that differs from the
    // candidate's. For example, "ns.Foo" found only in namespace "other" yields null.
    if (typeDeclarations.size() == 1) {
      ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) ContainerUtil.getFirstItem(typeDeclarations);
      // Debug-only check that warns when the found type's module uses a different connection name
      // from the requesting module; the result is unaffected.
      if (LOG.isDebugEnabled()) {
        if (module != null) {
          Module typeDeclarationModule = ApexPsiUtil.findModuleForPsiElement(typeDeclaration);
          if (typeDeclarationModule != null) {
            RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
            String connectionName = facetState != null ? facetState.getConnectionName() : null;
            RaldeVoModuleFacetState typeDeclarationFacetState = RaldeVoModuleFacetState.get(typeDeclarationModule);
            String typeDeclarationConnectionName = typeDeclarationFacetState != null ? typeDeclarationFacetState.getConnectionName() : null;
            if (!StringUtil.equalsIgnoreCase(connectionName, typeDeclarationConnectionName)) {
              LOG.warn("Asked to find type declaration for name " + typeName + " and module " + module.getName() + "/connection " + connectionName + " but found for module " + typeDeclarationModule.getName() + "/connection " + typeDeclarationConnectionName + ".");
            }
          }
        }
      }
      return (typeDeclaration != null && (StringUtil.isEmpty(typeNamespace) || StringUtil.equalsIgnoreCase(typeNamespace, ApexLanguage.getNamespace(typeDeclaration)))) ? typeDeclaration : null;
    } else if (typeDeclarations.size() > 1) {
      //
      // Several candidates; first prefer one with a matching name declared in the same file as the reference.
      //
      if (referenceElement != null) {
        // A same-file candidate counts only if its full name equals the requested name or ends
        // with "." plus it. For example, "Inner" matches "Outer.Inner" declared in the reference's
        // own file.
        PsiFile currentFile = ApexPsiUtil.getContainingFile(referenceElement);
        List<ApexTypeDeclaration> typeDeclarationsInSameFile = new LinkedList<ApexTypeDeclaration>();
        for (ApexTypeDeclaration typeDeclaration : typeDeclarations) {
          PsiFile typeDeclarationFile = ApexPsiUtil.getContainingFile(typeDeclaration);
          if (currentFile.equals(typeDeclarationFile)) {
            String fullName = typeDeclaration.getFullName();
            if (StringUtil.equalsIgnoreCase(fullName, typeName) || StringUtil.endsWithIgnoreCase(fullName, "." + typeName)) {
              typeDeclarationsInSameFile.add(typeDeclaration);
            }
          }
        }
        // One same-file match wins outright. Several are ambiguous and go to the slow search, and
        // none falls through to the checks below.
        if (typeDeclarationsInSameFile.size() == 1) {
          return typeDeclarationsInSameFile.get(0);
        } else if (typeDeclarationsInSameFile.size() > 1) {
          return slowFindTypeDeclaration(typeName, project, currentNamespace, referenceElement);
        }
      }
      
      // Otherwise the first candidate, in index order, whose full name equals the requested name
      // ignoring case is returned.
      for (ApexTypeDeclaration typeDeclaration : typeDeclarations) {
        if (StringUtil.equalsIgnoreCase(typeName, typeDeclaration.getFullName())) {
          return typeDeclaration;
        }
      }
      
      //
      // Otherwise keep candidates in the requested, current or implicit system namespace, favouring
      // those whose full name matches exactly.
      //
      List<ApexTypeDeclaration> typeDeclarationsWithSameName = new LinkedList<ApexTypeDeclaration>();
      List<ApexTypeDeclaration> typeDeclarationsInSameNamespace = new LinkedList<ApexTypeDeclaration>();
      // Candidates survive if their namespace equals the requested or current namespace, or, when
      // no namespace was requested, is an implicit system namespace. They are split by whether the
      // full name matches the name itself or the name prefixed with the current namespace.
      for (ApexTypeDeclaration typeDeclaration : typeDeclarations) {
        String typeDeclarationNamespace = ApexLanguage.getNamespace(typeDeclaration);
        if (StringUtil.equalsIgnoreCase(typeDeclarationNamespace, typeNamespace) || 
            StringUtil.equalsIgnoreCase(typeDeclarationNamespace, currentNamespace) || 
            (StringUtil.isEmpty(typeNamespace) && ApexSystemNamespace.isImplicitSystemNamespace(typeDeclarationNamespace))) {
          String typeFullName = typeDeclaration.getFullName();
          if (StringUtil.equalsIgnoreCase(typeFullName, typeName) || StringUtil.equalsIgnoreCase(typeFullName, currentNamespace + "." + typeName)) {
            typeDeclarationsWithSameName.add(typeDeclaration);
          } else {
            typeDeclarationsInSameNamespace.add(typeDeclaration);
          }
        }
      }
      // Precedence: a unique exact-name match, then a unique same-namespace match, then the slow
      // search when several same-namespace candidates remain. Several exact-name matches with no
      // same-namespace candidates end in null.
      if (typeDeclarationsWithSameName.size() == 1) {
        return typeDeclarationsWithSameName.get(0);
      }
      else if (typeDeclarationsInSameNamespace.size() == 1) {
        return typeDeclarationsInSameNamespace.get(0);
      }
      else if (typeDeclarationsInSameNamespace.size() > 1) {
        //
        // Still ambiguous; fall back to the slower but more accurate search.
        //
        return slowFindTypeDeclaration(typeName, project, currentNamespace, referenceElement);
      }

      if (LOG.isDebugEnabled()) {
        String message = "Failed to find a unique type declaration for " + typeName;
        if (referenceElement != null) {
          message = message + " in " + referenceElement.getContainingFile().getName();
        }
        LOG.debug(message);
      }
      return null;
    } else {
      // The index returned no type declarations for the simple name.
      if (LOG.isDebugEnabled()) {
        String message = "Failed to find a type declaration for " + typeName;
        if (referenceElement != null) {
          message = message + " in " + referenceElement.getContainingFile().getName();
        }
        LOG.debug(message);
      }
      return null;
    }
  }
  
  @Nullable
  private static ApexTypeDeclaration slowFindTypeDeclaration(@NotNull String typeName, @NotNull Project project, @Nullable String currentNamespace, @Nullable PsiElement referenceElement) {
    ApexTypeDeclaration rv = null;
    // An empty name can't be split into a path, so null is returned at once.
    if (StringUtil.isEmpty(typeName)) {
      return rv;
    }
    String namespace = null;
    String topLevelTypeName = null;
    List<String> innerTypeNames = new LinkedList<String>();
    // Splits the dotted name into namespace, top-level name and inner names. If "ns" is a
    // namespace, "ns.Outer.Inner" gives namespace "ns", top-level "Outer" and inner ["Inner"].
    // "Outer.Inner" gives no namespace, top-level "Outer" and inner ["Inner"].
    List<String> nameComponents = StringUtil.split(typeName, ".");
    if (nameComponents.size() == 1) {
      String firstNameComponent = nameComponents.get(0);
      namespace = ApexLanguage.getNamespace(project, firstNameComponent);
      topLevelTypeName = ApexLanguage.toNamespaceRelativeName(project, firstNameComponent);
    } else {
      String firstNameComponent = nameComponents.get(0);
      if (ApexLanguage.isNamespace(project, firstNameComponent)) {
        namespace = firstNameComponent;
        topLevelTypeName = nameComponents.get(1);
        if (nameComponents.size() > 2) {
          innerTypeNames.addAll(nameComponents.subList(2, nameComponents.size()));
        }
      } else {
        topLevelTypeName = firstNameComponent;
        if (nameComponents.size() > 1) {
          innerTypeNames.addAll(nameComponents.subList(1, nameComponents.size()));
        }
      }
    }
    // The path to match from a top-level or enclosing type downward, e.g. ["Outer", "Inner"].
    List<String> allTypeNames = new LinkedList<String>();
    allTypeNames.add(topLevelTypeName);
    allTypeNames.addAll(innerTypeNames);
    
    if (referenceElement != null) {
      //
      // See if we can match within the context of the declarations surrounding the reference or within
      // the types they extend or implement.
      //
      ApexTypeDeclaration parentTypeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(referenceElement, false);
      while (parentTypeDeclaration != null) {
        rv = findTypeDeclaration(parentTypeDeclaration.getInnerTypeDeclarations(), allTypeNames);
        if (rv != null) {
          return rv;
        } else {
          List<String> baseDeclarationFullNames = parentTypeDeclaration.getBaseDeclarationFullNames();
          for (String baseDeclarationFullName : baseDeclarationFullNames) {
            // Skips a base name equal to the type's own full name, so the recursion doesn't
            // resolve the type through itself.
            if (!StringUtil.equals(parentTypeDeclaration.getFullName(), baseDeclarationFullName)) {
              // Passing no reference element means the base is found only through the class-file
              // lookup below, not through its own surrounding context.
              ApexTypeDeclaration baseDeclaration = slowFindTypeDeclaration(baseDeclarationFullName, project, currentNamespace, null);
              if (baseDeclaration != null) {
                rv = findTypeDeclaration(baseDeclaration.getInnerTypeDeclarations(), allTypeNames);
                if (rv != null) {
                  return rv;
                }
              }
            }
          }
        }
        parentTypeDeclaration = parentTypeDeclaration.getContainingTypeDeclaration();
      }
      // Then tries the file's root type, so a path that starts with the root's own name, such as
      // "Outer.Inner" used inside Outer, resolves.
      PsiFile containingFile = ApexPsiUtil.getContainingFile(referenceElement);
      ApexClassFile classFile = containingFile instanceof ApexClassFile ? (ApexClassFile) containingFile : null;
      ApexTypeDeclaration rootTypeDeclaration = classFile != null ? classFile.getTypeDeclaration() : null;
      if (rootTypeDeclaration != null) {
        rv = findTypeDeclaration(Collections.singletonList(rootTypeDeclaration), allTypeNames);
        if (rv != null) {
          return rv;
        }
      }
    } 
    
    //
    // No context, or nothing matched within it; look up the top-level class file by name.
    //
    String topLevelClassFilename = topLevelTypeName + ".cls";
    GlobalSearchScope searchScope = referenceElement != null ? getSearchScope(referenceElement) : getSearchScope(project);
    PsiFile[] files = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, topLevelClassFilename, searchScope);
    if (files != null && files.length > 0) {
      for (PsiFile file : files) {
        // Don't allow any other type of file to match.
        if (file instanceof ApexClassFile) {
          ApexClassFile classFile = (ApexClassFile) file;
          String classNamespace = ApexLanguage.getNamespace(classFile);
          // An explicit namespace must equal the file's namespace. Without one, the file must be
          // in the current namespace or an implicit system namespace.
          if (StringUtil.equalsIgnoreCase(namespace, classNamespace) || 
              (namespace == null && (StringUtil.equalsIgnoreCase(currentNamespace, classNamespace) || 
                  ApexSystemNamespace.isImplicitSystemNamespace(classNamespace)))) {
            // The first accepted file whose type matches the whole path wins; later files are not
            // examined.
            rv = findTypeDeclaration(Collections.singletonList(classFile.getTypeDeclaration()), allTypeNames);
            if (rv != null) {
              return rv;
            }
          }
        }
      }
    }
    
    return rv;
  }
  
  @Nullable
  private static ApexTypeDeclaration findTypeDeclaration(@Nullable List<? extends ApexTypeDeclaration> topLevelTypeDeclarations, @Nullable List<String> typeNames) {
    // Null or empty inputs can't form a path, so the result is null.
    if (topLevelTypeDeclarations == null || ContainerUtil.isEmpty(topLevelTypeDeclarations) || typeNames == null || ContainerUtil.isEmpty(typeNames)) {
      return null;
    }
    List<ApexTypeDeclaration> typeDeclarationPath = new LinkedList<ApexTypeDeclaration>();
    List<? extends ApexTypeDeclaration> typeDeclarations = topLevelTypeDeclarations;
    // Descends one nesting level per name, taking the first case-insensitive name match at each
    // level. If a name doesn't match, the level stays the same and the path comes up short.
    for (String typeName : typeNames) {
      for (ApexTypeDeclaration typeDeclaration : typeDeclarations) {
        if (typeDeclaration != null && StringUtil.equalsIgnoreCase(typeName, typeDeclaration.getName())) {
          typeDeclarationPath.add(typeDeclaration);
          typeDeclarations = typeDeclaration.getInnerTypeDeclarations();
          break;
        }
      }
    }
    // Succeeds only when every name matched. With ["Outer", "Inner"] and Outer declaring Inner,
    // the path has two entries and Inner is returned. If Inner is missing, the path has one entry
    // and the result is null.
    if (typeDeclarationPath.size() == typeNames.size()) {
      return ContainerUtil.getLastItem(typeDeclarationPath);
    } else {
      return null;
    }
  }
}
