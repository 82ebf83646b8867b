/*
 * Defines the Apex language singleton and a set of static helpers that resolve namespaces,
 * normalise type and member names, and classify declarations for editor features. Namespace
 * knowledge comes from module facet settings and the offline symbol table. Per-project results are
 * memoised in user-data maps under case-insensitive keys. Name helpers build on each other:
 * toSimpleName relies on getNamespace(Project, String), which relies on isNamespace and the cached
 * namespace set. Access, test-class, SObject and reference checks combine these namespace lookups
 * with PSI declarations. Synthetic members such as the static class field and the clone method are
 * created on demand from stub declarations.
 */
package com.raldevo.intellij;

import com.raldevo.intellij.builder.ForceComBuilderUtil;
import com.raldevo.intellij.editor.ApexCommenter;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.filetype.ApexClassFileType;
import com.raldevo.intellij.psi.ApexClassAnnotations;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameters;
import com.raldevo.intellij.psi.ApexIsTestAnnotation;
import com.raldevo.intellij.psi.ApexMethodAnnotations;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTestSetupAnnotation;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.stub.ApexClassDeclarationStub;
import com.raldevo.intellij.psi.stub.StubApexFieldDeclaration;
import com.raldevo.intellij.psi.stub.StubApexMethodDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.intellij.util.RaldeVoPluginUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.symtab.ApexSystemNamespace;
import com.raldevo.symtab.OfflineSymbolTable;
import com.intellij.lang.Language;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexLanguage extends Language {
  /**
   * Holds the upper-cased namespace set for a project, filled by getNamespaces(Project) on first
   * use and reused afterwards so that isNamespace can compare case-insensitively.
   */
  private static final Key<Set<String>> NAMESPACES_KEY =
    RaldeVoKeyUtil.createProjectKey("APEX_LANGUAGE_NAMESPACES");
  /**
   * Maps an upper-cased full name to its simple name as computed by toSimpleName; names differing
   * only in case share an entry.
   */
  private static final Key<Map<String, String>> SIMPLE_NAME_CACHE_KEY =
    RaldeVoKeyUtil.createProjectKey("APEX_LANGUAGE_SIMPLE_NAME_CACHE");
  /**
   * Maps an upper-cased identifier to its detected namespace. A null result is stored too, so
   * failed lookups are not repeated.
   */
  private static final Key<Map<String, String>> NAMESPACE_CACHE_KEY =
    RaldeVoKeyUtil.createProjectKey("APEX_LANGUAGE_NAMESPACE_CACHE");
  /**
   * Cache slot for the Object class declaration when the reference element belongs to no module;
   * MODULE_OBJECT_CLASS_KEY is used when it does.
   */
  private static Key<CachedValue<ApexClassDeclaration>> PROJECT_OBJECT_CLASS_KEY =
          RaldeVoKeyUtil.createProjectKey("OBJECT_CLASS");
  private static Key<CachedValue<ApexClassDeclaration>> MODULE_OBJECT_CLASS_KEY =
          RaldeVoKeyUtil.createModuleKey("OBJECT_CLASS");

  public static final String STATEMENT_TERMINATOR = ";";
  public static final String THIS_INSTANCE_NAME = "this";
  public static final String THIS_INSTANCE_QUALIFIER = THIS_INSTANCE_NAME + ".";
  public static final String PROPERTY_VALUE_INSTANCE_NAME = "value";
  private static final String CLASS_FIELD_NAME = "class";
  private static final String CLONE_METHOD_NAME = "clone";
  public static final String GETTER_METHOD_PREFIX = "get";
  public static final String BOOLEAN_GETTER_METHOD_PREFIX = "is";

  @NotNull
  public static ApexLanguage getInstance() {
    if(instance == null) {
      synchronized(ApexLanguage.class) {
        if(instance == null) {
          RaldeVoPluginUtil.checkForPluginConflict();
          instance = new ApexLanguage();
        }
      }
    }
    return instance;
  }

  private static volatile ApexLanguage instance = null;

  private ApexLanguage() {
    super("Apex");
  }

  /**
   * Collects namespaces visible from a module: those of the module and every module it depends on,
   * plus the offline symbol table's namespaces for its project. Values keep their original case. A
   * null module yields an empty set.
   */
  public static Set<String> getNamespaces(Module referenceModule) {
    Set<String> namespaces = new HashSet<>();

    if(referenceModule != null) {
      Set<Module> modules = ForceComBuilderUtil.getAllModuleDependencies(referenceModule);
      for(Module module : modules) {
        String namespace = ApexLanguage.getNamespace(module);
        if(namespace != null) {
          namespaces.add(namespace);
        }
      }
      Set<String> offlineSymbolTableNamespaces = OfflineSymbolTable.getNamespaces(referenceModule.getProject());
      namespaces.addAll(offlineSymbolTableNamespaces);
    }

    return namespaces;
  }

  /**
   * Upper-cases each namespace so that isNamespace can match any casing. The set is built once per
   * project under the class lock, and the second read inside the lock keeps two racing threads
   * from building it twice.
   */
  private static Set<String> getNamespaces(Project project) {
    if(project == null) {
      return Collections.emptySet();
    }

    Set<String> namespaces = project.getUserData(NAMESPACES_KEY);
    if(namespaces == null) {
      synchronized(ApexLanguage.class) {
        namespaces = project.getUserData(NAMESPACES_KEY);
        if(namespaces == null) {
          namespaces = new HashSet<>();

          ModuleManager moduleManager = ModuleManager.getInstance(project);
          Module[] modules = moduleManager.getModules();
          for(Module module : modules) {
            String namespace = ApexLanguage.getNamespace(module);
            if(namespace != null) {
              namespaces.add(namespace.toUpperCase());
            }
          }

          Set<String> offlineSymbolTableNamespaces = OfflineSymbolTable.getNamespaces(project);
          for(String offlineSymbolTableNamespace : offlineSymbolTableNamespaces) {
            namespaces.add(offlineSymbolTableNamespace.toUpperCase());
          }

          project.putUserData(NAMESPACES_KEY, namespaces);
        }
      }
    }

    return namespaces;
  }

  public static String getNamespace(Module module) {
    RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
    return facetState != null ? facetState.getOfficialNamespace(module) : null;
  }

  /**
   * Files known to the offline symbol table take their namespace from it directly. Other files
   * resolve through their module's facet. Elements without a virtual file fall back to a PSI-based
   * module lookup, and null means no module or no facet.
   */
  public static String getNamespace(PsiElement element) {
    Module module = null;
    VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(element);
    if(virtualFile != null) {
      if(OfflineSymbolTable.contains(virtualFile)) {
        return OfflineSymbolTable.getNamespace(virtualFile);
      }

      module = ModuleUtilCore.findModuleForFile(virtualFile, element.getProject());
    } else {
      module = ApexPsiUtil.findModuleForPsiElement(element);
    }

    return module != null ? getNamespace(module) : null;
  }

  /**
   * Infers a namespace prefix from a name. Dotted form: "ns.Foo" yields "ns" when ns is a known
   * namespace. Otherwise the SObject form is tried after dropping a trailing __c, __x, __r, __mdt
   * or __e suffix: "ns__Account__c" becomes "ns__Account", the first "__" is at index 2, so the
   * candidate is "ns". "Account__c" becomes "Account" with no "__", so the result is null.
   */
  public static String getNamespace(Project project, String identifierName) {
    if(project == null || StringUtil.isEmpty(identifierName)) {
      return null;
    }

    Map<String, String> namespaceCache = project.getUserData(NAMESPACE_CACHE_KEY);
    if(namespaceCache == null) {
      synchronized(ApexLanguage.class) {
        namespaceCache = project.getUserData(NAMESPACE_CACHE_KEY);
        if(namespaceCache == null) {
          namespaceCache = new HashMap<>();
          project.putUserData(NAMESPACE_CACHE_KEY, namespaceCache);
        }
      }
    }

    // Upper-casing the key makes "NS.Foo" and "ns.foo" share one cache entry. The returned text
    // keeps the casing of whichever spelling was computed first.
    String identifierKey = identifierName.toUpperCase();

    if(!namespaceCache.containsKey(identifierKey)) {
      synchronized(ApexLanguage.class) {
        if(!namespaceCache.containsKey(identifierKey)) {
          String namespace = null;

          // check Apex style namespace name (dot)
          int apexDelimiterStart = StringUtil.isNotEmpty(identifierName) ? identifierName.indexOf(".") : -1;
          if(apexDelimiterStart != -1) {
            String namespaceCandidate = identifierName.substring(0, apexDelimiterStart);
            boolean isApexNamespace = isNamespace(project, namespaceCandidate);
            if(isApexNamespace) {
              namespace = namespaceCandidate;
            }
          }

          // check SObject style namespace name (under scores)
          if(namespace == null) {
            String identifierNameWithoutSuffix = StringUtil.isNotEmpty(identifierName) ? identifierName.replaceFirst("__(?:[cC]|[xX]|[rR]|[mM][dD][tT]|[eE])$", "") : null;
            int sobjectDelimiterStart = StringUtil.isNotEmpty(identifierNameWithoutSuffix) ? identifierNameWithoutSuffix.indexOf("__") : -1;
            if(sobjectDelimiterStart != -1) {
              // The index came from the suffix-stripped name, but the prefix before it is the same
              // in the original, so substring on identifierName is equivalent.
              String namespaceCandidate = identifierName.substring(0, sobjectDelimiterStart);
              boolean isSobjectNamespace = isNamespace(project, namespaceCandidate);
              if(isSobjectNamespace) {
                namespace = namespaceCandidate;
              }
            }
          }
          namespaceCache.put(identifierKey, namespace);
        }
      }
    }

    return namespaceCache.get(identifierKey);
  }

  /**
   * The candidate must be non-null. It is matched case-insensitively against the cached
   * upper-cased set for the project.
   */
  public static boolean isNamespace(Project project, String namespaceCandidate) {
    Set<String> namespaces = getNamespaces(project);
    return namespaces.contains(namespaceCandidate.toUpperCase());
  }

  /**
   * Decides whether a reference should be written with its namespace prefix. No declaration
   * namespace gives false. System namespaces are included unless they are implicit. Any other
   * namespace is included only when it differs, ignoring case, from the current one.
   */
  public static boolean includeNamespace(String currentNamespace, String declarationNamespace) {
    if(!StringUtil.isNotEmpty(declarationNamespace)) {
      return false;
    } else if(ApexSystemNamespace.isSystemNamespace(declarationNamespace)) {
      return !ApexSystemNamespace.isImplicitSystemNamespace(declarationNamespace);
    } else {
      return !StringUtil.equalsIgnoreCase(currentNamespace, declarationNamespace);
    }
  }

  /**
   * Removes every case-insensitive occurrence of "namespace__" that starts at a word boundary. For
   * example ("ns", "ns__Obj__c.ns__Fld__c") gives "Obj__c.Fld__c", while "myns__X" is left alone
   * because of \b. The namespace is placed into the regex unescaped.
   */
  public static String toNamespaceRelativeName(String namespace, String fullName) {
    if(StringUtil.isNotEmpty(namespace)) {
      fullName = fullName.replaceAll("(?i)\\b" + namespace + "__", "");
    }

    return fullName;
  }

  /**
   * The namespace is inferred from fullName itself, so a name with no detectable prefix comes back
   * unchanged.
   */
  public static String toNamespaceRelativeName(Project project, String fullName) {
    return toNamespaceRelativeName(getNamespace(project, fullName), fullName);
  }

  /**
   * Reduces a qualified, possibly signature-bearing name to its last segment without namespace
   * prefix. For example "ns.Outer.run(String, Integer)" loses "(String, Integer)", then everything
   * up to the last dot, giving "run". "ns__Obj__c" has no dot and becomes "Obj__c" when ns is a
   * known namespace. Without a project the input is returned as is.
   */
  public static String toSimpleName(Project project, String fullName) {
    if(project == null) {
      return fullName;
    }

    Map<String, String> simpleNameCache = project.getUserData(SIMPLE_NAME_CACHE_KEY);
    if(simpleNameCache == null) {
      synchronized(ApexLanguage.class) {
        simpleNameCache = project.getUserData(SIMPLE_NAME_CACHE_KEY);
        if(simpleNameCache == null) {
          simpleNameCache = new HashMap<>();
          project.putUserData(SIMPLE_NAME_CACHE_KEY, simpleNameCache);
        }
      }
    }

    String fullNameKey = fullName.toUpperCase();
    
    if(!simpleNameCache.containsKey(fullNameKey)) {
      synchronized(ApexLanguage.class) {
        if(!simpleNameCache.containsKey(fullNameKey)) {
          String simpleName = fullName;

          // The parenthesised group is removed before the dot split, so dots inside parameter
          // types such as "(ns.Type)" are never taken as the last separator.
          simpleName = simpleName.replaceFirst("\\(.*\\)(?:[^()]*)$", ""); // strip out parameter types, if any
          int lastDotIndex = simpleName.lastIndexOf(".");
          if(lastDotIndex != -1) {
            simpleName = simpleName.substring(lastDotIndex + 1);
          }
          simpleName = ApexLanguage.toNamespaceRelativeName(project, simpleName);

          simpleNameCache.put(fullNameKey, simpleName);
        }
      }
    }

    return simpleNameCache.get(fullNameKey);
  }

  /**
   * Adds suffix removal to toSimpleName: "ns__Obj__c" gives "Obj__c", then "Obj". A name without
   * one of the listed suffixes passes through unchanged.
   */
  public static String toSimpleNameNoSuffix(Project project, String fullName) {
    String typeName = toSimpleName(project, fullName);
    typeName = typeName.replaceAll("__(?:[cC]|[xX]|[rR]|[mM][dD][tT]|[eE])$", "");

    return typeName;
  }

  /**
   * The namespace and delimiter are prepended only when both are non-empty: ("ns", "__", "Obj__c")
   * gives "ns__Obj__c", while (null, "__", "Obj__c") gives "Obj__c".
   */
  public static String toFullName(String namespace, String delimiter, String name) {
    String fullName = "";

    if(StringUtil.isNotEmpty(namespace) && StringUtil.isNotEmpty(delimiter)) {
      fullName += namespace + delimiter;
    }

    fullName += name;

    return fullName;
  }

  /**
   * Checks rules from cheapest to most specific and returns true at the first that grants access;
   * false means no rule matched. Invalid PSI on either side always denies. Null arguments throw
   * instead of returning false.
   */
  public static boolean isAccessible(PsiElement currentElement, ApexDeclaration declaration) {
    if(currentElement == null || declaration == null) {
      throw new IllegalArgumentException("Current element and declaration must be non-null.");
    } else if(!currentElement.isValid() || !declaration.isValid()) {
      return false;
    }

    // Always allow access within the same file:
    VirtualFile currentElementFile = ApexPsiUtil.getVirtualFile(currentElement);
    VirtualFile declarationFile = ApexPsiUtil.getVirtualFile(declaration);
    // Comparing.equal treats two null files as equal, so two elements both lacking a virtual file
    // are allowed here.
    if(Comparing.equal(currentElementFile, declarationFile)) {
      return true;
    }

    // Always allow for global access:
    ApexDeclaration.Visibility declarationVisibility = declaration.getVisibility();
    if(declarationVisibility == ApexDeclaration.Visibility.GLOBAL) {
      return true;
    }

    // Allow public access across a single namespace:
    if(declarationVisibility == ApexDeclaration.Visibility.PUBLIC) {
      // Two elements whose namespaces both resolve to null also count as the same namespace here.
      String currentElementNamespace = getNamespace(currentElement);
      String declarationNamespace = getNamespace(declaration);

      if(StringUtil.equalsIgnoreCase(currentElementNamespace, declarationNamespace)) {
        return true;
      }
    }

    // Always allow for public access from within an anonymous apex script:
    if(declarationVisibility == ApexDeclaration.Visibility.PUBLIC && currentElementFile instanceof LightVirtualFile) {
      return true;
    }

    // Allow access from classes that extend or implement the declaring type:
    if(declarationVisibility.compareTo(ApexDeclaration.Visibility.PROTECTED) >= 0) {
      ApexTypeDeclaration declarationTypeDeclaration = declaration.getContainingTypeDeclaration();

      // Walks outward from the innermost enclosing class through each containing class, so a
      // nested class inside a subclass also qualifies.
      for(ApexClassDeclaration classDeclaration = ApexPsiUtil.getContainingClassDeclaration(currentElement, false);
          classDeclaration != null; classDeclaration = classDeclaration.getContainingTypeDeclaration()) {
        List<ApexTypeDeclaration> implementedTypeDeclarations = classDeclaration.getAllImplementedTypeDeclarations();
        if(implementedTypeDeclarations.contains(declarationTypeDeclaration)) {
          return true;
        }
      }
    }

    // Allow test classes to access @TestVisible declarations:
    ApexClassDeclaration currentClassDeclaration = ApexPsiUtil.getParentOfType(currentElement, ApexClassDeclaration.class, false);
    if(currentClassDeclaration != null) {
      PsiFile containingFile = ApexPsiUtil.getContainingFile(currentClassDeclaration);
      if(containingFile instanceof ApexClassFile) {
        ApexClassFile classFile = (ApexClassFile)containingFile;
        ApexDeclaration topLevelDeclaration = classFile.getTopLevelDeclaration();
        if(topLevelDeclaration instanceof ApexClassDeclaration) {
          // use the top-level class of the file
          currentClassDeclaration = (ApexClassDeclaration)topLevelDeclaration;
        }
      }

      if((currentClassDeclaration != null && currentClassDeclaration.isTestClass())
        && declaration.hasAnnotation(ApexTypes.TEST_VISIBLE_ANNOTATION)) {
        return true;
      }

      // if the containing type is a @TestVisible enum ...
      ApexTypeDeclaration containingTypeDeclaration = declaration.getContainingTypeDeclaration();
      if(containingTypeDeclaration instanceof ApexEnumDeclaration
        && containingTypeDeclaration.hasAnnotation(ApexTypes.TEST_VISIBLE_ANNOTATION)) {
        return true;
      }
    }

    return false;
  }

  @Nullable
  public static ApexFieldDeclaration getClassField(@NotNull ApexTypeDeclaration typeDeclaration) {
    ApexTypeDeclaration typeTypeDeclaration = ApexDeclarationUtil.findTypeDeclaration(ApexDataType.TYPE.getFullPreferredForm(), typeDeclaration);
    if (typeTypeDeclaration == null) {
      typeTypeDeclaration = typeDeclaration;
    }

    ApexFieldDeclaration classFieldDeclaration = StubApexFieldDeclaration.getInstance(typeDeclaration,
        typeDeclaration,
        typeTypeDeclaration,
        CLASS_FIELD_NAME,
        typeDeclaration.getVisibility().getElementType(),
        ApexTypes.STATIC, ApexTypes.FINAL);

    return classFieldDeclaration;
  }

  /**
   * Recognises the synthetic field by kind and exact, case-sensitive name; a real field declared
   * as "class" would match too.
   */
  public static boolean isClassField(@Nullable ApexDeclaration declaration) {
    return declaration instanceof ApexFieldDeclaration && StringUtil.equals(CLASS_FIELD_NAME, declaration.getName());
  }

  @Nullable
  public static ApexMethodDeclaration getCustomClassCloneMethod(@NotNull ApexClassDeclaration classDeclaration) {
    String classNamespace = getNamespace(classDeclaration);
    if (ApexSystemNamespace.isSystemNamespace(classNamespace) || ApexLanguage.isSObjectType(classDeclaration)) {
      return null;
    }

    ApexMethodDeclaration cloneMethodDeclaration = StubApexMethodDeclaration.getInstance(classDeclaration,
        classDeclaration,
        new ApexExpressionType(classDeclaration, classDeclaration),
        CLONE_METHOD_NAME,
        Collections.emptyList(),
        classDeclaration.getVisibility().getElementType());
    return cloneMethodDeclaration;
  }

  /**
   * Matches the method produced by getCustomClassCloneMethod: named clone in any case, not
   * physical, and with no parameter list or an empty one. A clone method written in source is
   * physical and therefore excluded.
   */
  public static boolean isCustomClassCloneMethod(@Nullable ApexDeclaration declaration) {
    if (declaration instanceof ApexMethodDeclaration
        && StringUtil.equalsIgnoreCase(CLONE_METHOD_NAME, declaration.getName())
        && !declaration.isPhysical()) {
      ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration)declaration;
      ApexFormalParameters formalParameters = methodDeclaration.getFormalParameters();
      if (formalParameters == null || ContainerUtil.isEmpty(formalParameters.getFormalParameterList())) {
        return true;
      }
    }
    return false;
  }

  /**
   * A class counts as a test class only through an IsTest annotation in its class annotations;
   * null input or missing annotations give false.
   */
  public static boolean isTestClass(@Nullable ApexClassDeclaration classDeclaration) {
    ApexClassAnnotations classAnnotations = classDeclaration != null ? classDeclaration.getClassAnnotations() : null;
    if(classAnnotations == null) {
      return false;
    }

    List<ApexIsTestAnnotation> isTestAnnotations = classAnnotations.getIsTestAnnotationList();
    return !ContainerUtil.isEmpty(isTestAnnotations);
  }

  /**
   * Resolves the file to PSI and tests its type declaration. A non-Apex file, an unresolved file,
   * or a file whose type is not a class gives false.
   */
  public static boolean isTestClass(@Nullable Project project, @Nullable VirtualFile virtualFile) {
    if(project != null && virtualFile != null && ApexClassFileType.isInstance(virtualFile)) {
      PsiFile file = PsiManager.getInstance(project).findFile(virtualFile);
      if(file instanceof ApexClassFile) {
        ApexClassFile classFile = (ApexClassFile)file;
        ApexTypeDeclaration typeDeclaration = classFile.getTypeDeclaration();
        if(typeDeclaration instanceof ApexClassDeclaration) {
          ApexClassDeclaration classDeclaration = (ApexClassDeclaration)typeDeclaration;
          return isTestClass(classDeclaration);
        }
      }
    }

    return false;
  }

  /**
   * Either the testmethod modifier or an IsTest method annotation is enough; a null method gives
   * false.
   */
  public static boolean isTestMethod(@Nullable ApexMethodDeclaration methodDeclaration) {
    if(methodDeclaration != null) {
      if(methodDeclaration.hasModifier(ApexTypes.TESTMETHOD)) {
        return true;
      }

      ApexMethodAnnotations methodAnnotations = methodDeclaration.getMethodAnnotations();
      if(methodAnnotations != null) {
        List<ApexIsTestAnnotation> isTestAnnotations = methodAnnotations.getIsTestAnnotationList();
        if(!ContainerUtil.isEmpty(isTestAnnotations)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Only a TestSetup annotation counts here; modifiers are not consulted.
   */
  public static boolean isTestSetupMethod(@Nullable ApexMethodDeclaration methodDeclaration) {
    if(methodDeclaration != null) {
      ApexMethodAnnotations methodAnnotations = methodDeclaration.getMethodAnnotations();
      if(methodAnnotations != null) {
        List<ApexTestSetupAnnotation> testSetupAnnotations = methodAnnotations.getTestSetupAnnotationList();
        if(!ContainerUtil.isEmpty(testSetupAnnotations)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * When a stub is available its precomputed flag is used, which avoids parsing the file.
   * Otherwise the class counts if its own name or its base class name is an SObject data type.
   */
  public static boolean isSObjectType(ApexTypeDeclaration typeDeclaration) {
    if(typeDeclaration instanceof ApexClassDeclaration) {
      ApexClassDeclaration classDeclaration = (ApexClassDeclaration)typeDeclaration;

      ApexClassDeclarationStub stub = (ApexClassDeclarationStub)classDeclaration.getStub();
      return stub != null ? stub.isSObjectType()
        : ApexDataType.isInstance(classDeclaration.getFullName(), ApexDataType.SOBJECT) ||
          ApexDataType.isInstance(classDeclaration.getBaseClassFullName(), ApexDataType.SOBJECT);
    }
    return false;
  }

  /**
   * Same as isSObjectType but excludes AggregateResult, compared ignoring case.
   */
  public static boolean isRealSObjectType(ApexTypeDeclaration typeDeclaration) {
    return isSObjectType(typeDeclaration) &&
      !StringUtil.equalsIgnoreCase("AggregateResult", typeDeclaration.getFullName());
  }

  /**
   * Looks at the type declared by the file that holds the declaration, so a field or method in an
   * SObject type's file returns true as well as the type itself.
   */
  public static boolean isSObjectTypeOrField(ApexDeclaration declaration) {
    PsiFile containingFile = ApexPsiUtil.getContainingFile(declaration);
    if(containingFile instanceof ApexClassFile) {
      ApexClassFile classFile = (ApexClassFile)containingFile;

      ApexTypeDeclaration typeDeclaration = classFile.getTypeDeclaration();
      if(isSObjectType(typeDeclaration)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Accepts field declarations and variable declarations that act as fields. It excludes the
   * SObjectType field form and "fields", then requires that the file holds an SObject type.
   */
  public static boolean isSObjectField(ApexDeclaration declaration) {
    return (declaration instanceof ApexFieldDeclaration || declaration instanceof ApexVariableDeclaration && ((ApexVariableDeclaration)declaration).isFieldDeclaration()) &&
      !StringUtil.equalsIgnoreCase(ApexDataType.SOBJECTTYPE.getFieldForm(), declaration.getName()) &&
      !StringUtil.equalsIgnoreCase("fields", declaration.getName()) &&
      isSObjectTypeOrField(declaration);
  }

  /**
   * Beyond being an SObject field, the name must end in __c or __r, ignoring case.
   */
  public static boolean isCustomSObjectField(ApexDeclaration declaration) {
    return isSObjectField(declaration) &&
      (isCustomSObjectFieldName(declaration.getName()) || isCustomSObjectRelationshipName(declaration.getName()));
  }

  /**
   * Covers object name suffixes __c, __x, __mdt and __e; __r is not included here.
   */
  public static boolean isCustomSObjectName(@Nullable String name) {
    return StringUtil.isNotEmpty(name) &&
        (StringUtil.endsWithIgnoreCase(name, "__c") ||
         StringUtil.endsWithIgnoreCase(name, "__x") ||
         StringUtil.endsWithIgnoreCase(name, "__mdt") ||
         StringUtil.endsWithIgnoreCase(name, "__e"));
  }

  public static boolean isCustomSObjectFieldName(@Nullable String name) {
    return StringUtil.isNotEmpty(name) &&
      (StringUtil.endsWithIgnoreCase(name, "__c"));
  }

  public static boolean isCustomSObjectRelationshipName(@Nullable String name) {
    return StringUtil.isNotEmpty(name) &&
      (StringUtil.endsWithIgnoreCase(name, "__r"));
  }

  public static boolean isExceptionType(ApexTypeDeclaration typeDeclaration) {
    // Name-based test: any class whose simple name ends with the Exception preferred form,
    // ignoring case, qualifies, whatever its base class.
    return typeDeclaration instanceof ApexClassDeclaration && StringUtil.endsWithIgnoreCase(typeDeclaration.getName(), ApexDataType.EXCEPTION.getPreferredForm());
  }

  /**
   * Resolves the Object type once per module, or once per project when the element has no module,
   * and caches it with the declaration's dependencies. Because the key is per holder, every
   * element of a module gets the declaration resolved from whichever element asked first.
   */
  public static ApexClassDeclaration getObjectClassDeclaration(@NotNull PsiElement referenceElement) {
    Project project = referenceElement.getProject();

    Module module = ApexPsiUtil.findModuleForPsiElement(referenceElement);
    UserDataHolder userDataHolder = module != null ? (UserDataHolder)module : (UserDataHolder)project;
    Key<CachedValue<ApexClassDeclaration>> objectClassKey = module != null ? MODULE_OBJECT_CLASS_KEY : PROJECT_OBJECT_CLASS_KEY;

    return CachedValuesManager.getManager(project).getCachedValue(userDataHolder, objectClassKey, () -> {
        ApexExpressionType objectExpressionType = new ApexExpressionType(referenceElement, ApexDataType.OBJECT);
        ApexClassDeclaration objectClassDeclaration = (ApexClassDeclaration)objectExpressionType.getTypeDeclaration();
        if (objectClassDeclaration != null) {
          return CachedValueProvider.Result.create(
              objectClassDeclaration,
              ApexPsiUtil.getCacheDependencies(objectClassDeclaration)
          );
        } else {
          return null;
        }}, false);
  }

  /**
   * Compares reference text with the declaration's simple and full names ignoring case. For a
   * custom SObject field "ns__Amount__c" in namespace ns, the simple name is "Amount__c" and the
   * full name is "ns__Amount__c". Code in ns, or a declaration in an implicit system namespace,
   * may use either name; other namespaces must use the full one. Type declarations use getFullName
   * as the full form.
   */
  public static boolean isReferenceToDeclaration(@NotNull ApexDeclaration declaration, @NotNull String referenceText, @NotNull PsiElement referenceElement) {
    String currentNamespace = getNamespace(referenceElement);
    String declarationNamespace = getNamespace(declaration);

    String declarationName = declaration.getName();
    String simpleDeclarationName = declarationName;
    String fullDeclarationName = declarationName;
    if (declaration instanceof ApexTypeDeclaration) {
      fullDeclarationName = declaration.getFullName();
    } else if (isCustomSObjectField(declaration)) {
      simpleDeclarationName = toNamespaceRelativeName(declaration.getProject(), declarationName);
      fullDeclarationName = StringUtil.isNotEmpty(declarationNamespace)
          ? (declarationNamespace + "__" + simpleDeclarationName)
          : simpleDeclarationName;
    }

    if (StringUtil.equalsIgnoreCase(currentNamespace, declarationNamespace) ||
      ApexSystemNamespace.isImplicitSystemNamespace(declarationNamespace)) {
      return StringUtil.equalsIgnoreCase(referenceText, simpleDeclarationName) ||
          StringUtil.equalsIgnoreCase(referenceText, fullDeclarationName);
    } else {
      return StringUtil.equalsIgnoreCase(referenceText, fullDeclarationName);
    }
  }

  /**
   * Builds names as for SObject fields: ("ns", "Obj__mdt") gives simple "Obj__mdt" and full
   * "ns__Obj__mdt". With no metadata namespace both are the bare name. Code in the same namespace,
   * including both null, may use either name; other namespaces must use the full name.
   */
  public static boolean isReferenceToMetadata(@Nullable String metadataNamespace, @NotNull String metadataName, @NotNull String referenceText, @NotNull PsiElement referenceElement) {
    String currentNamespace = getNamespace(referenceElement);

    String simpleMetadataName = toNamespaceRelativeName(metadataNamespace, metadataName);
    String fullMetadataName = StringUtil.isNotEmpty(metadataNamespace)
      ? (metadataNamespace + "__" + simpleMetadataName)
      : simpleMetadataName;

    // is it in our namespace?
    if (StringUtil.equalsIgnoreCase(currentNamespace, metadataNamespace)) {
      return StringUtil.equalsIgnoreCase(referenceText, simpleMetadataName) ||
        StringUtil.equalsIgnoreCase(referenceText, fullMetadataName);
    } else {
      return StringUtil.equalsIgnoreCase(referenceText, fullMetadataName);
    }
  }

  /**
   * Null elements, documentation comments and elements of XML languages are treated as usages to
   * ignore.
   */
  public static boolean isUninterestingUsage(@Nullable PsiElement usageElement) {
    return usageElement == null ||
        ApexCommenter.isDocumentationComment(usageElement) ||
        XMLLanguage.INSTANCE.isKindOf(usageElement.getLanguage());
  }
}
