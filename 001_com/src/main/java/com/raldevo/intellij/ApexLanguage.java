package com.raldevo.intellij;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.psi.ApexClassAnnotations;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration.Visibility;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.stub.ApexClassDeclarationStub;
import com.raldevo.intellij.psi.stub.StubApexFieldDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.symtab.ApexSystemNamespace;
import com.raldevo.symtab.OfflineSymbolTable;
import com.raldevo.util.ContainerUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Apex language, together with helpers for namespaces, name conversion and declaration visibility.
 * 
 */
public class ApexLanguage extends Language {
	/**
	 * Nothing in this class clears these project caches. Each is filled once, and its entries are
	 * computed once per upper-cased name.
	 */
	private static final Key<Set<String>> NAMESPACES_KEY = RaldeVoKeyUtil
			.createProjectKey("APEX_LANGUAGE_NAMESPACES");
	private static final Key<Map<String, String>> SIMPLE_NAME_CACHE_KEY = RaldeVoKeyUtil
			.createProjectKey("APEX_LANGUAGE_SIMPLE_NAME_CACHE");
	private static final Key<Map<String, String>> NAMESPACE_CACHE_KEY = RaldeVoKeyUtil
			.createProjectKey("APEX_LANGUAGE_NAMESPACE_CACHE");
	private static Key<CachedValue<ApexClassDeclaration>> PROJECT_OBJECT_CLASS_KEY = RaldeVoKeyUtil
			.createProjectKey("OBJECT_CLASS");
	private static Key<CachedValue<ApexClassDeclaration>> MODULE_OBJECT_CLASS_KEY = RaldeVoKeyUtil
			.createModuleKey("OBJECT_CLASS");

	private ApexLanguage() {
		super("Apex");
	}

	/**
	 * Collects the namespaces of all module dependencies of the given module plus the namespaces known to the offline
	 * symbol table of its project. Returns an empty set for a null module.
	 * 
	 */
	public static Set<String> getNamespaces(Module module) {
		// Unlike the project variant, namespaces keep their original case, and the result is
		// rebuilt on every call.
		Set<String> result = new HashSet<String>();
		if (module == null) {
			return result;
		}
		for (Module dependency : ForceComBuilder.getAllModuleDependencies(module)) {
			String namespace = getNamespace(dependency);
			if (namespace != null) {
				result.add(namespace);
			}
		}

		Set<String> namespaces = OfflineSymbolTable.getNamespaces(module.getProject());
		for (String n : namespaces) {
			result.add(n);
		}

		return result;
	}

	/**
	 * Returns the upper-cased namespaces of all project modules and of the offline symbol table, cached on the
	 * project.
	 * 
	 */
	private static Set<String> getNamespaces(Project project) {
		// Returns an immutable empty set, so callers must not add to the result.
		if (project == null) {
			return Collections.emptySet();
		}
		Set<String> result = project.getUserData(NAMESPACES_KEY);
		if (result == null) {
			// Double-checked under the class-wide lock, which all projects share. The set is
			// stored only after it is fully filled, so readers never see a partial set.
			synchronized (ApexLanguage.class) {
				result = project.getUserData(NAMESPACES_KEY);
				if (result == null) {
					result = new HashSet<String>();
					for (Module module : ModuleManager.getInstance(project).getModules()) {
						String namespace = getNamespace(module);
						if (namespace != null) {
							result.add(namespace.toUpperCase());
						}
					}

					Set<String> namespaces = OfflineSymbolTable.getNamespaces(project);
					for (String n : namespaces) {
						result.add(n.toUpperCase());
					}

					project.putUserData(NAMESPACES_KEY, result);
				}
			}
		}
		return result;
	}

	/**
	 * Retrieves the official namespace configured for a [Module].
	 * 
	 * @param module [Module] in which to obtain the official namespace
	 * @returns Official namespace for the module, or `null` if it has none.
	 * 
	 */
	@Nullable
	public static String getNamespace(Module module) {
		return RaldeVoModuleFacetState.getOfficialNamespace(module);
	}

	/**
	 * Retrieves the namespace of the provided [PsiElement], taken from the offline symbol table for offline files and
	 * from the containing module otherwise.
	 * 
	 * @param element [PsiElement] whose namespace is obtained
	 * @returns Namespace of the element, or `null` if it has none.
	 * 
	 */
	@Nullable
	public static String getNamespace(PsiElement element) {
		Module module = null;

		// Offline symbol table files take their namespace from the table and never from a module.
		VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(element);
		if (virtualFile != null) {
			if (OfflineSymbolTable.contains(virtualFile)) {
				return OfflineSymbolTable.getNamespace(virtualFile);
			}
			module = ModuleUtilCore.findModuleForFile(virtualFile, element.getProject());
		} else {
			module = ApexPsiUtil.findModuleForPsiElement(element);
		}
		if (module != null) {
			return getNamespace(module);
		}
		return null;
	}

	/**
	 * Returns the namespace prefix of the given name, either before a dot or before a double underscore, if that
	 * prefix is a known project namespace; otherwise null. Results are cached per project.
	 * 
	 */
	@Nullable
	public static String getNamespace(Project project, String name) {
		if (project == null || StringUtil.isEmpty(name)) {
			return null;
		}
		Map<String, String> cache = project.getUserData(NAMESPACE_CACHE_KEY);
		if (cache == null) {
			synchronized (ApexLanguage.class) {
				cache = project.getUserData(NAMESPACE_CACHE_KEY);
				if (cache == null) {
					cache = new HashMap<String, String>();
					project.putUserData(NAMESPACE_CACHE_KEY, cache);
				}
			}
		}
		// Entries are keyed by upper-case name. Names differing only in case share one entry, and
		// the cached prefix keeps the casing of whichever name was seen first.
		String upperName = name.toUpperCase();
		// containsKey is used because null is a cached result meaning "no namespace", which get
		// alone could not tell apart from a missing entry.
		if (!cache.containsKey(upperName)) {
			synchronized (ApexLanguage.class) {
				if (!cache.containsKey(upperName)) {
					String result = null;

					// handle dot delimited prefixes
					int dot = -1;
					if (StringUtil.isNotEmpty(name)) {
						dot = name.indexOf(".");
					}
					// For example, "acme.Invoice" yields "acme" if "acme" is a known namespace.
					if (dot != -1) {
						String prefix = name.substring(0, dot);
						if (isNamespace(project, prefix)) {
							result = prefix;
						}
					}

					// handle name prefix with double-underscore
					if (result == null) {
						String relativeName = null;
						if (StringUtil.isNotEmpty(name)) {
							// A trailing single-letter suffix is stripped first so that
							// "Invoice__c" is not read as namespace "Invoice". "acme__Invoice__c"
							// becomes "acme__Invoice", giving index 4 and prefix "acme".
							relativeName = name.replaceFirst("__[a-zA-Z]$", "");
						}

						int index = -1;
						if (StringUtil.isNotEmpty(relativeName)) {
							index = relativeName.indexOf("__");
						}
						if (index != -1) {
							// Cutting the original name is correct because the suffix strip only
							// shortened its tail, so the index is unchanged.
							String prefix = name.substring(0, index);
							if (isNamespace(project, prefix)) {
								result = prefix;
							}
						}
					}

					cache.put(upperName, result);
				}
			}
		}
		return cache.get(upperName);
	}

	/**
	 * Determines, case-insensitively, whether the given name is a known project namespace.
	 * 
	 */
	public static boolean isNamespace(Project project, String name) {
		Set<String> namespaces = getNamespaces(project);
		// name must be non-null, since it is upper-cased.
		return namespaces.contains(name.toUpperCase());
	}

	/**
	 * Returns false for an empty namespace. A system namespace returns true only if it is not
	 * implicit. Any other namespace returns true only when it differs, ignoring case, from the
	 * element's namespace.
	 */
	public static boolean includeNamespace(String namespaceOfElement, @Nullable String namespace) {
		if (!StringUtil.isNotEmpty(namespace)) {
			return false;
		}
		if (ApexSystemNamespace.isSystemNamespace(namespace)) {
			return !ApexSystemNamespace.isImplicitSystemNamespace(namespace);
		} else if (!StringUtil.equalsIgnoreCase(namespaceOfElement, namespace)) {
			return true;
		}
		return false;
	}

	/**
	 * Removes all "namespace__" prefixes of the given namespace from the name, ignoring case.
	 * 
	 */
	public static String toNamespaceRelativeName(String namespace, String name) {
		if (StringUtil.isNotEmpty(namespace)) {
			// The \b anchor means only a prefix at a word start is removed. With "acme",
			// "acme__Invoice__c" becomes "Invoice__c".
			name = name.replaceAll("(?i)\\b" + namespace + "__", "");
		}
		return name;
	}

	/**
	 * Removes the namespace prefix of the given name, using the namespace detected for that name in the project.
	 * 
	 */
	public static String toNamespaceRelativeName(Project project, String name) {
		// When no namespace is detected, the name is returned unchanged.
		String namespace = getNamespace(project, name);
		return toNamespaceRelativeName(namespace, name);
	}

	/**
	 * Converts a possibly fully-qualified name to its simple name without parameter list, without qualifier and
	 * without namespace prefix. Results are cached per project.
	 * 
	 */
	public static String toSimpleName(Project project, String fullyQualifiedName) {
		if (project == null) {
			return fullyQualifiedName;
		}
		Map<String, String> cache = project.getUserData(SIMPLE_NAME_CACHE_KEY);
		if (cache == null) {
			synchronized (ApexLanguage.class) {
				cache = project.getUserData(SIMPLE_NAME_CACHE_KEY);
				if (cache == null) {
					cache = new HashMap<String, String>();
					project.putUserData(SIMPLE_NAME_CACHE_KEY, cache);
				}
			}
		}
		// fullyQualifiedName must be non-null once a project is given.
		String upperName = fullyQualifiedName.toUpperCase();
		if (!cache.containsKey(upperName)) {
			synchronized (ApexLanguage.class) {
				if (!cache.containsKey(upperName)) {
					String simpleName = fullyQualifiedName;
					// The parameter list is cut first so that dots inside it are not taken as the
					// qualifier separator. "acme.Foo.bar(x.Y)" becomes "acme.Foo.bar" and then
					// "bar".
					int index = fullyQualifiedName.lastIndexOf("(");
					if (index != -1) {
						simpleName = simpleName.substring(0, index);
					}
					index = simpleName.lastIndexOf(".");
					if (index != -1) {
						simpleName = simpleName.substring(index + 1);
					}
					cache.put(upperName, toNamespaceRelativeName(project, simpleName));
				}
			}
		}
		return cache.get(upperName);
	}

	/**
	 * Like {@link #toSimpleName(Project, String)}, but also strips a trailing single-letter suffix such as
	 * [{@code __c}].
	 * 
	 */
	public static String toSimpleNameNoSuffix(Project project, String fullyQualifiedName) {
		String simpleName = toSimpleName(project, fullyQualifiedName);
		// Only one letter after the final "__" is removed. "Invoice__c" becomes "Invoice", while
		// "Invoice__kav" is kept.
		return simpleName.replaceAll("__[a-zA-Z]$", "");
	}

	/**
	 * Prefixes the name with the namespace and separator when both are non-empty.
	 * 
	 */
	public static String toFullName(String namespace, String customNamespaceSuffix, String name) {
		// toFullName("acme", "__", "Invoice__c") gives "acme__Invoice__c". If either prefix part
		// is empty, the name is returned as is.
		String result = "";
		if (StringUtil.isNotEmpty(namespace) && StringUtil.isNotEmpty(customNamespaceSuffix)) {
			result += namespace + customNamespaceSuffix;
		}
		return result + name;
	}

	/**
	 * Determines whether the declaration is accessible from the given reference element, based on same file,
	 * visibility, namespace, inheritance and test visibility.
	 * 
	 * @params reference The [PsiElement] from which the declaration is accessed
	 * @returns Flag indicating whether the declaration is accessible from the reference.
	 * 
	 */
	public static boolean isAccessible(PsiElement reference, ApexDeclaration declaration) {
		if (reference == null || declaration == null) {
			throw new IllegalArgumentException("Current element and declaration must be non-null.");
		}
		// Null arguments are a caller error, but invalid PSI simply counts as inaccessible.
		if (!reference.isValid() || !declaration.isValid()) {
			return false;
		}

		// Same files are always accessible
		if (ObjectUtils.equals(ApexPsiUtil.getVirtualFile(reference), ApexPsiUtil.getVirtualFile(declaration))) {
			return true;
		}

		final Visibility visibility = declaration.getVisibility();
		if (visibility == Visibility.GLOBAL) {
			return true;
		}

		// Two elements that both lack a namespace also count as the same namespace here.
		if (visibility == Visibility.PUBLIC
				&& StringUtil.equalsIgnoreCase(getNamespace(reference), getNamespace(declaration))) {
			return true;
		}

		// This relies on the declaration order of Visibility: only constants at or after PROTECTED
		// get the inheritance check. The loop walks outward through the enclosing classes, so an
		// inner class of a subclass also qualifies.
		if (visibility.compareTo(Visibility.PROTECTED) >= 0) {
			ApexTypeDeclaration declaredClass = declaration.getContainingTypeDeclaration();
			for (ApexClassDeclaration classDecl = ApexPsiUtil.getContainingClassDeclaration(reference, false); classDecl != null; classDecl = classDecl
					.getContainingTypeDeclaration()) {
				List<ApexTypeDeclaration> implemented = classDecl.getAllImplementedTypeDeclarations();
				if (implemented.contains(declaredClass)) {
					return true;
				}
			}
		}

		// This is the class enclosing the reference, or the reference itself if it is a class, not
		// the class of the declaration.
		ApexClassDeclaration declaringClass = (reference instanceof ApexClassDeclaration) ? (ApexClassDeclaration) reference
				: ApexPsiUtil.getParentOfType(reference, ApexClassDeclaration.class);
		if (declaringClass != null && declaringClass.isTestClass() && declaration.hasAnnotation(ApexTypes.TEST_VISIBLE_ANNOTATION)) {
			return true;
		}
		return false;
	}

	/**
	 * Obtains a static final "class" field stub for the argument [declaringClassDeclaration], with the type's
	 * visibility.
	 * 
	 */
	public static ApexFieldDeclaration getClassField(ApexTypeDeclaration declaringClassDeclaration) {
		// The type serves as parent, containing type and declared type of the field, which takes
		// the type's own visibility.
		return StubApexFieldDeclaration.getInstance(declaringClassDeclaration, declaringClassDeclaration,
				declaringClassDeclaration, CLASS_FIELD_NAME, declaringClassDeclaration.getVisibility().getElementType(), ApexTypes.STATIC,
				ApexTypes.FINAL);
	}

	/**
	 * Determines whether the argument [declaration] is the "class" field.
	 * 
	 */
	public static boolean isClassField(ApexDeclaration declaration) {
		// Matches case-sensitively on the same name that getClassField uses.
		return declaration instanceof ApexFieldDeclaration && StringUtil.equals("class", declaration.getName());
	}

	/**
	 * Determines whether this class declaration carries an IsTest annotation.
	 * 
	 * @return True if this class is a test class, or false otherwise.
	 * 
	 */
	public static boolean isTestClass(ApexClassDeclaration classDecl) {
		ApexClassAnnotations classAnns = classDecl != null ? classDecl.getClassAnnotations() : null;
		if (classAnns == null) {
			return false;
		}
		List<?> isTests = classAnns.getIsTestAnnotationList();
		return !ContainerUtil.isEmpty(isTests);
	}

	/**
	 * Returns whether this type declaration is the [SObject] type or has it as its base class.
	 * 
	 */
	public static boolean isSObjectType(ApexTypeDeclaration type) {
		if (type instanceof ApexClassDeclaration) {
			ApexClassDeclaration classDecl = (ApexClassDeclaration) type;
			// When a stub exists, its precomputed flag is used. Without one, only the full name
			// and the direct base class are checked, not deeper ancestors.
			final ApexClassDeclarationStub stub = (ApexClassDeclarationStub) classDecl.getStub();
			if (stub != null) {
				return stub.isSObjectType();
			} else {
				if (ApexDataType.isInstance(classDecl.getFullName(), ApexDataType.SOBJECT)
						|| ApexDataType.isInstance(classDecl.getBaseClassFullName(), ApexDataType.SOBJECT)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns whether this type is an SObject type other than [AggregateResult].
	 * 
	 */
	public static boolean isRealSObjectType(ApexTypeDeclaration type) {
		// AggregateResult is an SObject type by the check above but is excluded here.
		return isSObjectType(type) && !StringUtil.equalsIgnoreCase("AggregateResult",
				type.getFullName());
	}

	/**
	 * Returns whether the declaration lives in a class file whose type declaration is an SObject type.
	 * 
	 */
	public static boolean isSObjectTypeOrField(ApexDeclaration declaration) {
		PsiFile file = ApexPsiUtil.getContainingFile(declaration);
		if (file instanceof ApexClassFile) {
			ApexClassFile classFile = (ApexClassFile) file;
			ApexTypeDeclaration declaringType = classFile.getTypeDeclaration();
			// Only the file's top-level type is tested, so any field in such a file counts.
			return isSObjectType(declaringType);
		}
		return false;
	}

	/**
	 * Returns whether the declaration is a custom SObject field or relationship (ending in __c or __r).
	 * 
	 */
	public static boolean isCustomSObjectField(ApexDeclaration declaration) {
		// Both custom fields (__c) and custom relationships (__r) qualify, matched
		// case-insensitively.
		return declaration instanceof ApexVariableDeclaration && ((ApexVariableDeclaration) declaration).isFieldDeclaration()
				&& isSObjectTypeOrField(declaration)
				&& (StringUtil.endsWithIgnoreCase(declaration.getName(), "__c") || StringUtil
						.endsWithIgnoreCase(declaration.getName(), "__r"));
	}

	/**
	 * Determines whether this [ApexTypeDeclaration] is a class whose name ends with "Exception".
	 * 
	 */
	public static boolean isExceptionType(ApexTypeDeclaration type) {
		// Purely name-based, ignoring case: any class named like "MyException" qualifies, whatever
		// its base class.
		return type instanceof ApexClassDeclaration
				&& StringUtil.endsWithIgnoreCase(type.getName(), ApexDataType.EXCEPTION.getPreferredForm());
	}

	/**
	 * Returns the class declaration of the Object type, cached on the element's module or, without module, on the
	 * project.
	 */
	@Nullable
	public static ApexClassDeclaration getObjectClassDeclaration(@NotNull final PsiElement element) {
		ApexClassDeclaration result = null;
		final Project project = element.getProject();
		final Module defaultModule = ApexPsiUtil.findModuleForPsiElement(element);
		// The value is cached on the module when one is found, otherwise on the project. Each
		// holder kind uses its own key.
		Key<CachedValue<ApexClassDeclaration>> key = PROJECT_OBJECT_CLASS_KEY;
		final Object holder;
		if (defaultModule != null) {
			holder = defaultModule;
			key = MODULE_OBJECT_CLASS_KEY;
		} else {
			holder = project;
		}

		// Both Module and Project are UserDataHolders, so the cast holds for either branch.
		result = CachedValuesManager.getManager(project).getCachedValue((UserDataHolder) holder,
				key, new CachedValueProvider<ApexClassDeclaration>() {
					@Nullable
					public Result<ApexClassDeclaration> compute() {
						ApexClassDeclaration result = null;
						ApexExpressionType objectClassType = new ApexExpressionType(element, ApexDataType.OBJECT);
						result = (ApexClassDeclaration) objectClassType.getTypeDeclaration();
						if (result != null) {
							return Result.create(result, ApexPsiUtil.getCacheDependencies(result));
						}
						return null;
					}
				}, false);
		return result;
	}

	/**
	 * Determines whether the [{@code referenceText}] at the [{@code referenceElement}] refers to the argument
	 * [declaration].
	 * 
	 * @param declaration The Apex-based declaration
	 * @param referenceText Textual representation of the potential reference within the current [referenceElement]
	 *          context.
	 * 
	 */
	public static boolean isReferenceToDeclaration(
			@NotNull ApexDeclaration declaration, @NotNull String referenceText, @NotNull PsiElement referenceElement) {

		String originationNamespace = getNamespace(referenceElement);
		String declarationNamespace = getNamespace(declaration);

		boolean match = true;
		String simpleRefText = declaration.getName();
		String fullRefText = simpleRefText;
		if (declaration instanceof ApexTypeDeclaration) {
			fullRefText = declaration.getFullName();
		} else if (isCustomSObjectField(declaration)) {
			Project project = declaration.getProject();
			simpleRefText = toNamespaceRelativeName(project, declaration.getName());
			fullRefText = simpleRefText;
			if (StringUtil.isNotEmpty(declarationNamespace)) {
				fullRefText = declarationNamespace + "__" + fullRefText;
			}
		}

		// from another, non-implicit namespace only the qualified name matches
		if (!StringUtil.equalsIgnoreCase(originationNamespace, declarationNamespace)
				&& !ApexSystemNamespace.isImplicitSystemNamespace(declarationNamespace)) {
			match = StringUtil.equalsIgnoreCase(referenceText, fullRefText);
		} else {
			match = StringUtil.equalsIgnoreCase(referenceText, simpleRefText)
					|| StringUtil.equalsIgnoreCase(referenceText, fullRefText);
		}
		return match;
	}

	/**
	 * Determines whether the [{@code referenceText}] at the [{@code referenceElement}] refers to the metadata with the
	 * argument [metadataName] in the given namespace.
	 * 
	 * @param metadataName The Apex-based metadata name, possibly with namespace prefix
	 * @param referenceText Textual representation of the potential reference within the current [referenceElement]
	 *          context.
	 * 
	 */
	public static boolean isReferenceToMetadata(@Nullable String namespace, @NotNull String metadataName,
			@NotNull String referenceText, @NotNull PsiElement referenceElement) {
		String defaultNamespace = getNamespace(referenceElement);
		// With namespace "acme" and metadataName "acme__Invoice__c", this gives "Invoice__c" and
		// "acme__Invoice__c".
		String noNamespaceText = toNamespaceRelativeName(namespace, metadataName);
		String namespaceQualifiedText = StringUtil.isNotEmpty(namespace) ? namespace + "__" + noNamespaceText : noNamespaceText;

		// from another namespace only the qualified name matches
		if (!StringUtil.equalsIgnoreCase(defaultNamespace, namespace)) {
			return StringUtil.equalsIgnoreCase(referenceText, namespaceQualifiedText);
		}

		// within the same namespace both the unqualified and the qualified name match
		return StringUtil.equalsIgnoreCase(referenceText, noNamespaceText)
				|| StringUtil.equalsIgnoreCase(referenceText, namespaceQualifiedText);
	}

	/**
	 * Sole instance. The private constructor keeps the "Apex" language ID from being registered a
	 * second time.
	 */
	public static final ApexLanguage INSTANCE = new ApexLanguage();

	public static final String THIS_INSTANCE_NAME = "this";

	public static final String THIS_INSTANCE_QUALIFIER = THIS_INSTANCE_NAME + ".";

	public static final String PROPERTY_VALUE_INSTANCE_NAME = "value";

	private static final String CLASS_FIELD_NAME = "class";
}
