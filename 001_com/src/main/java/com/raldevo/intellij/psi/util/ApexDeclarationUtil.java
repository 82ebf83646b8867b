/*
 * Resolves Apex type names to their type declarations and builds the search scopes those lookups
 * run in. The public findTypeDeclaration methods drop completion placeholders and the void and
 * null types, then use the index-based fast lookup when indexes are ready and the structural slow
 * lookup during dumb mode. The fast lookup narrows several same-short-name hits by containing
 * file, full name and namespace, and falls back to the slow lookup when a choice stays ambiguous.
 * The slow lookup searches the inner types of enclosing and base types, then the top-level type of
 * files named after the type. Scopes come from the element's module, from the modules owning
 * libraries that contain its file, or from the whole project; a static flag limits an IDEA 12
 * warning to its first occurrence.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.index.CaseInsensitiveFilenameIndex;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.stub.ApexDeclarationStubElementType;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.symtab.ApexSystemNamespace;
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDeclarationUtil {
    private static final Logger LOG = Logger.getInstance(ApexDeclarationUtil.class);

    /**
     * A scope that is used when searching for type declarations.
     *
     * @param element the element the search is made from
     * @return the scope that should be used to find declarations
     */
    public static GlobalSearchScope getSearchScope(@NotNull PsiElement element) {
        // Stays null until a module is found, so the first owner module's scope seeds the union
        // below and later owner modules are added to it.
        GlobalSearchScope scope = null;
        final Project project = element.getProject();
        final Module module = ApexPsiUtil.findModuleForPsiElement(element);

        if (module != null) {
            scope = getSearchScope(module);
        } else {
            // The element is not in a module; use the modules that own libraries containing its file.
            final PsiFile containingFile = ApexPsiUtil.getContainingFile(element);
            final VirtualFile file = containingFile != null ? containingFile.getVirtualFile() : null;

            if (file != null) {
                final ProjectRootManager rootManager = ProjectRootManager.getInstance(project);
                final ProjectFileIndex fileIndex = rootManager.getFileIndex();
                final List<OrderEntry> orderEntries = fileIndex.getOrderEntriesForFile(file);

                // Only library entries count here; for a file in a library used by modules A and
                // B, the result is scope(A) united with scope(B).
                for (OrderEntry orderEntry : orderEntries) {
                    if (orderEntry instanceof LibraryOrderEntry) {
                        final LibraryOrderEntry libraryOrderEntry = (LibraryOrderEntry) orderEntry;
                        final Module ownerModule = libraryOrderEntry.getOwnerModule();

                        if (ownerModule != null) {
                            scope = scope == null ? getSearchScope(ownerModule) : scope.union(getSearchScope(ownerModule));
                        }
                    }
                }
            }
        }

        // Give up and resolve from the whole project.
        if (scope == null) {
            scope = getSearchScope(project);
        }
        return scope;
    }

    public static GlobalSearchScope getSearchScope(Module module) {
        // Both branches add the scope of modules depending on this one, so a declaration in a
        // dependent module is visible from this module too.
        if (canResolveModuleLibraries(module)) {
            // Module libraries can be resolved, so the module scope is enough.
            return GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)
                    .union(GlobalSearchScope.moduleWithDependentsScope(module));
        } else {
            // Set after the first warning, so later calls on this path skip logging it again.
            if (!reportedIdea12ModuleResolutionBug) {
                LOG.warn("Detected a bug in IDEA 12 that prevents resolution of items in the offline " +
                        "symbol table by module dependencies. Instead offline symbol table contents will be " +
                        "searched using project dependencies. This may result in incorrect resolution if the " +
                        "project contains modules with more than one Force.com connection.");
                reportedIdea12ModuleResolutionBug = true;
            }
            // The connection library cannot be reached through this module's own scope, so all
            // project libraries are added instead; libraries of other connections then match as
            // well.
            return GlobalSearchScope.moduleWithDependenciesScope(module)
                .union(GlobalSearchScope.moduleWithDependentsScope(module))
                .union(ProjectScope.getLibrariesScope(module.getProject()));
        }
    }

    // Returns whether the module's libraries can be resolved through module scopes. Outside IDEA 12 this is
    // assumed; in IDEA 12 the module must be an owner of an order entry for its library root.
    private static boolean canResolveModuleLibraries(Module module) {
        // The order-entry check runs only when the platform's major version is "12"; every other
        // version skips it and returns true.
        if (StringUtil.equals("12", ApplicationInfoEx.getInstanceEx().getMajorVersion())) {
            // Check that the module's library root is reachable from the module itself.
            final VirtualFile libDir = getLibraryRootDir(module);

            if (libDir != null) {
                final Project project = module.getProject();
                final ProjectFileIndex fileIndex = ProjectFileIndex.SERVICE.getInstance(project);
                final List<OrderEntry> orderEntries = fileIndex.getOrderEntriesForFile(libDir);

                // True only if one of the entries covering the library root is owned by this
                // module; an empty entry list also gives false.
                if (!ContainerUtil.isEmpty(orderEntries)) {
                    for (OrderEntry orderEntry : orderEntries) {
                        if (module.equals(orderEntry.getOwnerModule())) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Static and shared by every caller, so the warning state lasts for the whole session rather
     * than per project.
     */
    private static boolean reportedIdea12ModuleResolutionBug = false;

    @Nullable
    public static VirtualFile getLibraryRootDir(@Nullable Module module) {
        VirtualFile virtualFile = null;
        final Library library = getLibrary(module);

        if (library != null) {
            final VirtualFile[] files = library.getFiles(OrderRootType.SOURCES);

            if (files != null && files.length > 0) {
                virtualFile = files[0];
            }
        }

        return virtualFile;
    }

    @Nullable
    public static Library getLibrary(@Nullable Module module) {
        Library library = null;
        // Goes from the module's facet state to its connection, turns that into a library name and
        // looks the name up; any missing link yields null.
        final RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);

        if (facetState != null) {
            final Project project = module.getProject();
            final RaldeVoConnection distinctConnection = facetState.getConnection(project);

            if (distinctConnection != null) {
                final String libraryName = getLibraryName(distinctConnection);
                final LibraryTablesRegistrar tablesRegistrar = LibraryTablesRegistrar.getInstance();
                final LibraryTable projectTable = tablesRegistrar.getLibraryTable(project);

                if (projectTable != null) {
                    // Only the project-level library table is searched, so a library with this
                    // name at application or module level is not found.
                    library = projectTable.getLibraryByName(libraryName);
                }
            }
        }
        return library;
    }

    private static String getLibraryName(RaldeVoConnection connection) {
        String name = null;
        if (connection != null && StringUtil.isNotEmpty(connection.getName())) {
            // The name is a fixed prefix followed by the connection name in parentheses, so it
            // must match the library's name exactly for the lookup above to succeed.
            name = new StringBuilder().append("Illuminated Cloud").append(" (").append(connection.getName()).append(")").toString();
        }
        return name;
    }

    public static GlobalSearchScope getSearchScope(@NotNull Project project) {
        return GlobalSearchScope.allScope(project);
    }

    @Nullable
    public static ApexTypeDeclaration findTypeDeclaration(@NotNull String qualifiedName, @NotNull PsiElement contextElement) {
        ApexTypeDeclaration typeDeclaration = null;
        // A name holding the completion placeholder is a partly typed reference, not a real type,
        // so resolving it is skipped.
        if (StringUtil.isNotEmpty(qualifiedName) && qualifiedName.contains(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED)) {
            // Don't try to resolve dummy identifiers inserted by IDEA.
            return null;
        }
        // Void and null are built-in names with no declaration to find, so they resolve to null.
        if (!ApexDataType.isInstance(qualifiedName, ApexDataType.VOID) && !ApexDataType.isInstance(qualifiedName, ApexDataType.NULL)) {
            final Project project = contextElement.getProject();
            final String contextNamespace = ApexLanguage.getNamespace(contextElement);

            // While indexes are being built the stub index cannot be queried, so the slower walk
            // through contexts and same-named files is used.
            if (!DumbService.isDumb(project)) {
                typeDeclaration = fastFindTypeDeclaration(qualifiedName, project, contextNamespace,
                        contextElement);
            } else {
                typeDeclaration = slowFindTypeDeclaration(qualifiedName, project, contextNamespace, contextElement);
            }
        }
        return typeDeclaration;
    }

    /**
     * Without a context element there is no context namespace and no containing file or type, so
     * only the whole-project scope and name-based matching apply.
     */
    public static ApexTypeDeclaration findTypeDeclaration(@NotNull String qualifiedName, @NotNull Project project) {
        ApexTypeDeclaration typeDeclaration = null;
        if (StringUtil.isNotEmpty(qualifiedName) && qualifiedName.contains(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED)) {
            // Don't try to resolve dummy identifiers inserted by IDEA.
            return null;
        }
        if (!ApexDataType.isInstance(qualifiedName, ApexDataType.VOID) && !ApexDataType.isInstance(qualifiedName, ApexDataType.NULL)) {
            if (!DumbService.isDumb(project)) {
                typeDeclaration = fastFindTypeDeclaration(qualifiedName, project, null, null);
            } else {
                typeDeclaration = slowFindTypeDeclaration(qualifiedName, project, null, null);
            }
        }
        return typeDeclaration;
    }

    @Nullable
    private static ApexTypeDeclaration fastFindTypeDeclaration(@NotNull String qualifiedName, @NotNull Project project,
                                                               @Nullable String contextNamespace,
                                                               @Nullable PsiElement element) {
        ApexTypeDeclaration typeDeclaration = null;
        // The qualified name is split into namespace and simple name; only the simple name keys
        // the index, so the candidates still have to be narrowed below.
        final String namespace = ApexLanguage.getNamespace(project, qualifiedName);
        final String typeName = ApexLanguage.toSimpleName(project, qualifiedName);
        Collection<ApexTypeDeclaration> typeDeclarations = null;
        final Module module = element != null ? ApexPsiUtil.findModuleForPsiElement(element) : null;
        final GlobalSearchScope scope = element != null ? ApexDeclarationUtil.getSearchScope(element) : ApexDeclarationUtil.getSearchScope(project);

        // While a stub is being built the short-name index is used instead of the stub index,
        // limited to the element's module when it has one.
        if (!ApexDeclarationStubElementType.isCreatingStub()) {
            typeDeclarations = ApexTypeDeclarationStubIndex.INSTANCE.get(typeName, project, scope);
        } else if (module != null) {
            typeDeclarations = ApexTypeDeclarationShortNameIndex.INSTANCE.getTypeDeclarations(typeName, module, scope);
        } else {
            typeDeclarations = ApexTypeDeclarationShortNameIndex.INSTANCE.getTypeDeclarations(typeName, project, scope);
        }

        // A single hit is taken as it is, even if its namespace differs from the one requested.
        if (typeDeclarations.size() == 1) {
            // We found a single type, use it.
            typeDeclaration = ContainerUtil.getFirstItem(typeDeclarations);

            // Debug-only check that the found type belongs to a module with the same connection
            // name as the requesting module; a mismatch is only logged.
            if (LOG.isDebugEnabled()) {
                // Make sure that the index is behaving sanely.
                if (module != null) {
                    final Module idxModule = ApexPsiUtil.findModuleForPsiElement(typeDeclaration);

                    if (idxModule != null) {
                        final RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
                        final String connName = facetState != null ? facetState.getConnectionName() : null;
                        final RaldeVoModuleFacetState idxFacetState = RaldeVoModuleFacetState.get(idxModule);
                        final String idxConnName = idxFacetState != null ? idxFacetState.getConnectionName() : null;

                        if (!StringUtil.equalsIgnoreCase(connName, idxConnName)) {
                            LOG.warn("Asked to find type declaration for name " + qualifiedName + " and module " +
                                    module.getName() + "/connection " + connName + " but found for module " +
                                    idxModule.getName() + "/connection " + idxConnName + ".");
                        }
                    }
                }
            }
        } else if (typeDeclarations.size() > 1) {
            // Got multiple possibilities, try to find the one we want.
            if (element != null) {
                // Check for a match in the containing file.
                final PsiFile containingFile = ApexPsiUtil.getContainingFile(element);
                // Candidates declared in the same file as the element come first, which favours
                // local inner types over same-named types elsewhere.
                final List<ApexTypeDeclaration> matchingTypesInFile = new LinkedList<>();

                for (ApexTypeDeclaration sameShortNameType : typeDeclarations) {
                    if (containingFile.equals(ApexPsiUtil.getContainingFile(sameShortNameType))) {
                        final String tdName = sameShortNameType.getFullName();

                        // For qualifiedName "Inner", a candidate named "Outer.Inner" matches
                        // through the suffix ".Inner", while "Inner" matches exactly.
                        if (StringUtil.equalsIgnoreCase(tdName, qualifiedName) ||
                                StringUtil.endsWithIgnoreCase(tdName, "." + qualifiedName)) {
                            matchingTypesInFile.add(sameShortNameType);
                        }
                    }
                }

                // Exactly one local match wins; zero local matches go on to the steps below.
                if (matchingTypesInFile.size() == 1) {
                    typeDeclaration = matchingTypesInFile.get(0);
                } else if (matchingTypesInFile.size() > 1) {
                    // More than one match in the same file; fall back to the slow search.
                    return slowFindTypeDeclaration(qualifiedName, project, contextNamespace, element);
                }
            }

            if (typeDeclaration == null) {
                // An exact case-insensitive full-name match wins next; the first such candidate in
                // index order is taken.
                for (ApexTypeDeclaration sameShortNameType : typeDeclarations) {
                    if (StringUtil.equalsIgnoreCase(qualifiedName, sameShortNameType.getFullName())) {
                        typeDeclaration = sameShortNameType;
                        break;
                    }
                }
            }

            // Candidates fall into two groups: those whose full name matches, and others in an
            // accepted namespace; candidates in other namespaces are dropped.
            if (typeDeclaration == null) {
                // We now have a set of short name matches, need to find the one where the namespace matches.
                final List<ApexTypeDeclaration> matchingNamespaceTypes = new LinkedList<>();
                final List<ApexTypeDeclaration> sameNamespaceTypes = new LinkedList<>();

                for (ApexTypeDeclaration sameShortNameType : typeDeclarations) {
                    final String ntdNamespace = ApexLanguage.getNamespace(sameShortNameType);

                    // Accepted namespaces are the requested one, the context namespace, or an
                    // implicit system namespace when no namespace was requested.
                    if (StringUtil.equalsIgnoreCase(ntdNamespace, namespace)) {
                        // The full name may equal the name as given or the name prefixed with the
                        // context namespace; with context "ns" and name "Foo" both "Foo" and
                        // "ns.Foo" match.
                        if (StringUtil.equalsIgnoreCase(sameShortNameType.getFullName(), qualifiedName) ||
                                StringUtil.equalsIgnoreCase(sameShortNameType.getFullName(),
                                        new StringBuilder().append(contextNamespace).append(".").append(qualifiedName).toString())) {
                            matchingNamespaceTypes.add(sameShortNameType);
                        } else {
                            sameNamespaceTypes.add(sameShortNameType);
                        }
                    } else if (StringUtil.equalsIgnoreCase(ntdNamespace, contextNamespace) || (StringUtil.isEmpty(namespace)
                            && ApexSystemNamespace.isImplicitSystemNamespace(ntdNamespace))) {
                        if (StringUtil.equalsIgnoreCase(sameShortNameType.getFullName(), qualifiedName) ||
                                StringUtil.equalsIgnoreCase(sameShortNameType.getFullName(),
                                        new StringBuilder().append(contextNamespace).append(".").append(qualifiedName).toString())) {
                            matchingNamespaceTypes.add(sameShortNameType);
                        } else {
                            sameNamespaceTypes.add(sameShortNameType);
                        }
                    }
                }

                // A unique full-name match beats a unique namespace match; two full-name matches
                // with no namespace-only candidates reach the last branch and resolve to null.
                if (matchingNamespaceTypes.size() == 1) {
                    // Found a unique match.
                    typeDeclaration = matchingNamespaceTypes.get(0);
                } else if (sameNamespaceTypes.size() == 1) {
                    // Found a unique declaration in a matching namespace.
                    typeDeclaration = sameNamespaceTypes.get(0);
                } else if (sameNamespaceTypes.size() > 1) {
                    // More than one candidate; fall back to the slow search.
                    return slowFindTypeDeclaration(qualifiedName, project, contextNamespace, element);
                } else {
                    if (LOG.isDebugEnabled()) {
                        String msg = "Failed to find a unique type declaration for " + qualifiedName;

                        if (element != null) {
                            msg += " in " + element.getContainingFile().getName();
                        }
                        LOG.debug(msg);
                    }
                }
            }
        } else {
            // No candidate with this short name exists in the scope, so the result is null.
            if (LOG.isDebugEnabled()) {
                String msg = "Failed to find a type declaration for " + qualifiedName;

                if (element != null) {
                    msg += " in " + element.getContainingFile().getName();
                }
                LOG.debug(msg);
            }
        }
        return typeDeclaration;
    }

    @Nullable
    private static ApexTypeDeclaration slowFindTypeDeclaration(@NotNull String qualifiedName, @NotNull Project project,
                                                               @Nullable String contextNamespace,
                                                               @Nullable PsiElement contextElement) {
        // An empty name produces no qualifiers to match, so it returns null at once.
        if (StringUtil.isEmpty(qualifiedName)) {
            // We can't find an empty string.
            return null;
        }
        ApexTypeDeclaration typeDeclaration;
        String namespace = null;
        String unqualifiedName = null;
        final List<String> outerClassNames = new LinkedList<>();
        // For "ns.Outer.Inner" with "ns" a known namespace, namespace becomes "ns",
        // unqualifiedName "Outer" and outerClassNames ["Inner"].
        final List<String> qualifiers = StringUtil.split(qualifiedName, ".");

        if (qualifiers.size() == 1) {
            unqualifiedName = qualifiers.get(0);
            namespace = ApexLanguage.getNamespace(project, unqualifiedName);
            unqualifiedName = ApexLanguage.toNamespaceRelativeName(project, unqualifiedName);
        } else {
            final String firstQualifier = qualifiers.get(0);
            // Only the first qualifier is tested as a namespace; for "Outer.Inner" it is not one,
            // so "Outer" is the first name and "Inner" follows.
            if (ApexLanguage.isNamespace(project, firstQualifier)) {
                namespace = firstQualifier;
                unqualifiedName = qualifiers.get(1);
                if (qualifiers.size() > 2) {
                    outerClassNames.addAll(qualifiers.subList(2, qualifiers.size()));
                }
            } else {
                unqualifiedName = firstQualifier;
                if (qualifiers.size() > 1) {
                    outerClassNames.addAll(qualifiers.subList(1, qualifiers.size()));
                }
            }
        }

        // The ordered names run from the outermost type inward and are matched level by level in
        // the helper below.
        final List<String> orderedClassNames = new LinkedList<>();
        orderedClassNames.add(unqualifiedName);
        orderedClassNames.addAll(outerClassNames);

        // Searches the inner types of the enclosing type, then of its base types, then moves one
        // enclosing level outward each pass.
        if (contextElement != null) {
            // Check for inner declarations in the current type declaration context.
            ApexTypeDeclaration currentTypeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(contextElement, false);

            while (currentTypeDeclaration != null) {
                typeDeclaration = findTypeDeclaration(currentTypeDeclaration.getInnerTypeDeclarations(), orderedClassNames);
                if (typeDeclaration != null) {
                    return typeDeclaration;
                }
                // Check classes this type declaration inherits from for inner declarations.
                for (String name : currentTypeDeclaration.getBaseDeclarationFullNames()) {
                    // A base name equal to the type's own full name is skipped, so the type is not
                    // looked up again as its own base.
                    if (!StringUtil.equals(currentTypeDeclaration.getFullName(), name)) {
                        // The null context makes this nested lookup skip the enclosing-type walk,
                        // so it only searches by file name and cannot re-enter this loop.
                        final ApexTypeDeclaration baseTypeDeclaration = slowFindTypeDeclaration(name, project,
                                contextNamespace, null);

                        if (baseTypeDeclaration != null) {
                            typeDeclaration = findTypeDeclaration(baseTypeDeclaration.getInnerTypeDeclarations(),
                                    orderedClassNames);
                            if (typeDeclaration != null) {
                                return typeDeclaration;
                            }
                        }
                    }
                }
                // Moving outward lets a reference inside a nested type find inner types declared
                // beside it in an outer class.
                currentTypeDeclaration = currentTypeDeclaration.getContainingTypeDeclaration();
            }
        }

        // Not a known context or type so try to find it by name in same named file.
        final String fileName = unqualifiedName + ".cls";
        final GlobalSearchScope scope = contextElement != null ? getSearchScope(contextElement) : ApexDeclarationUtil.getSearchScope(project);
        final PsiFile[] filesByName = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, fileName, scope);
        if (filesByName != null && filesByName.length > 0) {
            for (PsiFile psiFile : filesByName) {
                if (psiFile instanceof ApexClassFile) {
                    final ApexClassFile classFile = (ApexClassFile) psiFile;
                    final String srcFileNamespace = ApexLanguage.getNamespace(classFile);

                    // A file is accepted when its namespace equals the requested one, or when none
                    // was requested and it equals the context namespace or is an implicit system
                    // namespace.
                    if (StringUtil.equalsIgnoreCase(namespace, srcFileNamespace) ||
                            (namespace == null &&
                                    (StringUtil.equalsIgnoreCase(contextNamespace, srcFileNamespace) ||
                                            ApexSystemNamespace.isImplicitSystemNamespace(srcFileNamespace)))) {
                        // Matching starts at the file's top-level type, so that type's name must
                        // equal the first ordered name.
                        typeDeclaration = findTypeDeclaration(
                                Collections.singletonList(classFile.getTypeDeclaration()), orderedClassNames);
                        if (typeDeclaration != null) {
                            return typeDeclaration;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    private static ApexTypeDeclaration findTypeDeclaration(List<? extends ApexTypeDeclaration> typeDeclarations,
                                                           List<String> qualifiedTypeName) {
        ApexTypeDeclaration typeDeclaration = null;

        // An empty or null list of declarations or names yields null.
        if (!ContainerUtil.isEmpty(typeDeclarations) && !ContainerUtil.isEmpty(qualifiedTypeName)) {
            // Move through the items in the qualified name matching up with the inner type declaration
            // hierarchy to find a match. Only the first match at each level is followed.
            final List<ApexTypeDeclaration> foundDeclarations = new LinkedList<>();
            List<? extends ApexTypeDeclaration> currentLevelDeclarations = typeDeclarations;

            // For names ["Outer", "Inner"], "Outer" is matched among the given declarations, then
            // "Inner" among Outer's inner types; a name with no match leaves the level unchanged.
            for (String name : qualifiedTypeName) {
                for (ApexTypeDeclaration candidateDeclaration : currentLevelDeclarations) {
                    if (StringUtil.equalsIgnoreCase(name, candidateDeclaration.getName())) {
                        foundDeclarations.add(candidateDeclaration);
                        currentLevelDeclarations = candidateDeclaration.getInnerTypeDeclarations();
                        break;
                    }
                }
            }

            // A skipped name leaves fewer found declarations than names, so partial matches give
            // null and only a full chain returns its innermost type.
            if (foundDeclarations.size() == qualifiedTypeName.size()) {
                // Found a type declaration that is nested for each aspect of the qualified name.
                typeDeclaration = ContainerUtil.getLastItem(foundDeclarations);
            }
        }
        return typeDeclaration;
    }
}
