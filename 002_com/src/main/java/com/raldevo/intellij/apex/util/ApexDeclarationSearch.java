/*
 * Resolves an Apex type name to its type declaration PSI element, either relative to a referencing
 * element or across a whole project. The public entry points first reject completion placeholders
 * and the void and null pseudo-types. The element-based entry point also checks an anonymous or
 * scratch file's own declarations. When indexes are ready, the short-name index is used; while
 * indexing, or when the index result is ambiguous, a filename-based scan takes over. The fast path
 * narrows candidates by file, namespace, exact full name and offline symbol table origin, while
 * the slow path walks enclosing and base types, then scans files named after the short name and
 * ranks several hits by assignability. System types are looked up first in the connection's
 * offline symbol table jar.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.fileType.AnonymousApexFileType;
import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexExpressionType.Assignability;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.stub.ApexDeclarationStubElementType;
import com.raldevo.intellij.common.index.CaseInsensitiveFilenameIndex;
import com.raldevo.intellij.common.index.IndexMonitor;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.ost.OfflineSymbolTable;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValueProvider.Result;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static-only utility; the private constructor keeps it from being instantiated.
 */
public final class ApexDeclarationSearch {

    private static final Logger LOG = Logger.getInstance(ApexDeclarationSearch.class);

    private ApexDeclarationSearch() {
    }

    /**
     * Element-relative lookup with the slow fallback after an index miss disabled; the slow search
     * still runs whenever indexes are unavailable.
     */
    @Nullable
    public static ApexTypeDeclaration findTypeDeclaration(@NotNull String typeName, @NotNull PsiElement referenceElement) {
        return findTypeDeclaration(typeName, referenceElement, false);
    }

    /**
     * allowSlowSearch matters only when the index lookup misses and a stub is being created at
     * that moment; in every other case with usable indexes, an index miss returns null.
     */
    @Nullable
    public static ApexTypeDeclaration findTypeDeclaration(@NotNull String typeName, @NotNull PsiElement referenceElement, boolean allowSlowSearch) {
        // An empty name is not rejected here; it falls through, and both search paths treat an
        // empty short name as no match.
        if (StringUtil.isNotEmpty(typeName) && typeName.contains(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED)) {//Disable any attempted lookups for completion placeholders.
            return null;
        }

        // Void and null have no declaration, so they short-circuit before any file or index
        // access.
        if (ApexDataType.isInstance(typeName, ApexDataType.VOID) || ApexDataType.isInstance(typeName, ApexDataType.NULL)) {
            return null;
        }

        ApexTypeDeclaration found = null;
        Project project = referenceElement.getProject();
        // containerName is the namespace of the referencing element; both search paths use it to
        // match names relative to that namespace, e.g. with container "ns" a lookup of "Foo" can
        // match a declaration whose full name is "ns.Foo".
        String containerName = NamespaceUtil.getNamespace(referenceElement);
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(referenceElement);

        //try anonymous apex
        if (AnonymousApexFileType.isInstance(virtualFile) || ScratchUtil.isScratch(virtualFile) && ApexClassFileType.isInstance(virtualFile)) {
            PsiFile psiFile = IcPsiUtil.getContainingFile(referenceElement);
            if (psiFile instanceof ApexSourceFile) {
                for (ApexTypeDeclaration typeDeclaration : PsiTreeUtil.collectElementsOfType(psiFile, ApexTypeDeclaration.class)) {
                    // Compares against the full name case-insensitively, and the first match in
                    // tree order wins.
                    if (StringUtil.equalsIgnoreCase(typeName, typeDeclaration.getFullName())) {
                        found = typeDeclaration;
                        break;
                    }
                }
            }
        }
        if (found == null) {
            // The index path is taken only outside dumb mode and when IndexMonitor reports no
            // indexing in progress.
            if (!DumbService.isDumb(project) && !IndexMonitor.isIndexing()) {
                found = fastFindTypeDeclaration(typeName, project, containerName, referenceElement);
                // Both conditions must hold for the slow fallback: a stub is being created and the
                // caller allowed slow search.
                if (found == null && ApexDeclarationStubElementType.isCreatingStub() && allowSlowSearch) {
                    found = slowFindTypeDeclaration(typeName, project, containerName, referenceElement);
                }
            } else {
                //during indexing we can't use the type declaration index
                found = slowFindTypeDeclaration(typeName, project, containerName, referenceElement);
            }
        }
        return found;
    }

    /**
     * Project-wide lookup without the slow fallback after an index miss.
     */
    @Nullable
    public static ApexTypeDeclaration findTypeDeclaration(@NotNull String typeName, @NotNull Project project) {
        return findTypeDeclaration(typeName, project, false);
    }

    /**
     * With no reference element there is no anonymous-file check, no container namespace and only
     * the project search scope.
     */
    @Nullable
    public static ApexTypeDeclaration findTypeDeclaration(@NotNull String typeName, @NotNull Project project, boolean allowSlowSearch) {
        if (StringUtil.isNotEmpty(typeName) && typeName.contains(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED)) {//Disable any attempted lookups for completion placeholders.
            return null;
        }

        if (ApexDataType.isInstance(typeName, ApexDataType.VOID) || ApexDataType.isInstance(typeName, ApexDataType.NULL)) {
            return null;
        }

        // Same gating as the element-based variant, with null container and reference passed to
        // both search paths.
        if (!DumbService.isDumb(project) && !IndexMonitor.isIndexing()) {
            ApexTypeDeclaration found = fastFindTypeDeclaration(typeName, project, null, null);
            if (found == null && ApexDeclarationStubElementType.isCreatingStub() && allowSlowSearch) {
                found = slowFindTypeDeclaration(typeName, project, null, null);
            }
            return found;
        }

        //during indexing we can't use the type declaration index
        return slowFindTypeDeclaration(typeName, project, null, null);
    }

    /**
     * Candidates come from the short-name index, scoped to the reference's module when it has one,
     * otherwise to the project. Candidates are then filtered by progressively looser rules. The
     * method returns null when no rule yields a single answer, or defers to
     * slowFindTypeDeclaration when inner types or several equally good matches make the index
     * result ambiguous.
     */
    @Nullable
    private static ApexTypeDeclaration fastFindTypeDeclaration(@NotNull String typeName, @NotNull Project project, @Nullable String containerName, @Nullable PsiElement referenceElement) {
        String namespace = NamespaceUtil.getNamespace(project, typeName);
        String shortName = ApexNameUtil.toSimpleName(project, typeName);

        Module module = referenceElement != null ? IcPsiUtil.findModuleForPsiElement(referenceElement) : null;
        GlobalSearchScope searchScope = referenceElement != null ? IcPsiUtil.getSearchScope(referenceElement) : IcPsiUtil.getSearchScope(project);

        // An empty short name yields no candidates, which leads to the final "failed to find"
        // debug branch and null.
        Collection<? extends ApexDeclaration> declarations = StringUtil.isNotEmpty(shortName) ? (module != null ? ApexTypeDeclarationShortNameIndex.INSTANCE.getTypeDeclarations(shortName, module, searchScope) : ApexTypeDeclarationShortNameIndex.INSTANCE.getTypeDeclarations(shortName, project, searchScope)) : Collections.emptyList();
        // When typeName carries a recognised namespace, an inner type (one with a containing type)
        // is accepted at once if its full name equals containerName + "." + typeName, or typeName
        // alone when containerName is empty. For example, container "ns" and "Outer.Inner" match a
        // full name of "ns.Outer.Inner".
        if (StringUtil.isNotEmpty(namespace) && NamespaceUtil.isNamespace(project, namespace)) {
            for (ApexDeclaration declaration : declarations) {
                if (declaration instanceof ApexTypeDeclaration && declaration.getContainingTypeDeclaration() != null && StringUtil.equalsIgnoreCase((StringUtil.isNotEmpty(containerName) ? (containerName + ".") : "") + typeName, declaration.getFullName())) {
                    return (ApexTypeDeclaration) declaration;
                }
            }
        }
        // The LinkedHashSet drops duplicate candidates while keeping index order, so "first" below
        // means first in index order.
        Set<ApexTypeDeclaration> declarationMatches = new LinkedHashSet<>();
        for (ApexDeclaration declaration : declarations) {
            if (declaration instanceof ApexTypeDeclaration) {
                // A single inner-type candidate declared outside the reference's file hands the
                // whole lookup to the slow search, even if other top-level candidates remain.
                if (declaration.getContainingTypeDeclaration() != null && !Comparing.equal(IcPsiUtil.getContainingFile(referenceElement), IcPsiUtil.getContainingFile(declaration))) {//we have to do it the hard way
                    return slowFindTypeDeclaration(typeName, project, containerName, referenceElement);
                }
                declarationMatches.add((ApexTypeDeclaration) declaration);
            }
        }
        // A lone candidate is still verified against the requested name before it is returned.
        if (declarationMatches.size() == 1) {
            ApexTypeDeclaration typeDeclaration = ContainerUtil.getFirstItem(declarationMatches);
            if (typeDeclaration == null) {
                return null;
            }
            // Debug-only check that the result's module uses the same connection name and type as
            // the requesting module; a mismatch is only logged and does not change the result.
            if (LOG.isDebugEnabled() && module != null) {
                Module typeModule = IcPsiUtil.findModuleForPsiElement(typeDeclaration);
                if (typeModule != null) {
                    RaldeVoModuleFacetState requestFacet = RaldeVoModuleFacetState.get(module);
                    String requestConnectionName = requestFacet != null ? requestFacet.getConnectionName() : null;
                    ConnectionType requestConnectionType = requestFacet != null ? requestFacet.getConnectionType() : null;
                    RaldeVoModuleFacetState resultFacet = RaldeVoModuleFacetState.get(typeModule);
                    String resultConnectionName = resultFacet != null ? resultFacet.getConnectionName() : null;
                    ConnectionType resultConnectionType = resultFacet != null ? resultFacet.getConnectionType() : null;
                    if (!(StringUtil.equalsIgnoreCase(requestConnectionName, resultConnectionName) && requestConnectionType == resultConnectionType)) LOG.warn("Asked to find type declaration for name " + typeName + " and module " + module.getName() + "/connection " + requestConnectionName + "(" + requestConnectionType + ") but found for module " + typeModule.getName() + "/connection " + resultConnectionName + "(" + resultConnectionType + ").");
                }
            }
            String typeDeclarationNamespace = NamespaceUtil.getNamespace(typeDeclaration);
            String typeDeclarationFullName = typeDeclaration.getFullName();
            // Strips a leading namespace followed by "." or "__", case-insensitively, e.g.
            // namespace "ns" with full name "ns__Foo" or "ns.Foo" gives "Foo".
            String typeDeclarationContainerRelativeName = StringUtil.isNotEmpty(typeDeclarationNamespace) ? typeDeclarationFullName.replaceFirst("(?i)^" + typeDeclarationNamespace + "(\\.|__)", "") : typeDeclarationFullName;
            String typeDeclarationName = typeDeclaration.getName();
            // Any one of these accepts the candidate: same virtual file and equal simple name;
            // equal full name; or an equal namespace-relative name combined with the reference's
            // namespace, the requested namespace or an implicit namespace matching the
            // declaration's. If none holds, the method returns null.
            if (Objects.equals(IcPsiUtil.getVirtualFile(referenceElement), IcPsiUtil.getVirtualFile(typeDeclaration)) && StringUtil.equalsIgnoreCase(typeName, typeDeclarationName) || StringUtil.equalsIgnoreCase(typeName, typeDeclarationFullName) || StringUtil.equalsIgnoreCase(containerName, typeDeclarationNamespace) && StringUtil.equalsIgnoreCase(typeName, typeDeclarationContainerRelativeName) || StringUtil.equalsIgnoreCase(namespace, typeDeclarationNamespace) && StringUtil.equalsIgnoreCase(typeName, typeDeclarationContainerRelativeName) || ApexSystemNamespace.isImplicitNamespace(typeDeclarationNamespace, referenceElement) && StringUtil.equalsIgnoreCase(typeName, typeDeclarationContainerRelativeName)) {
                return typeDeclaration;
            }
        } else if (declarationMatches.size() > 1) {
            //let's try to reduce this stuff to a single value with some basic heuristics
            if (referenceElement != null) {
                // First heuristic for several candidates: keep those in the reference's own file
                // whose full name equals typeName or ends with "." + typeName, e.g. "Outer.Inner"
                // for "Inner".
                PsiFile psiFile = IcPsiUtil.getContainingFile(referenceElement);
                List<ApexTypeDeclaration> samePsiFileMatches = new LinkedList<>();
                for (ApexTypeDeclaration declaration : declarationMatches) {
                    if (psiFile.equals(IcPsiUtil.getContainingFile(declaration))) {
                        String fullName = declaration.getFullName();
                        if (StringUtil.equalsIgnoreCase(fullName, typeName) || StringUtil.endsWithIgnoreCase(fullName, "." + typeName)) {
                            samePsiFileMatches.add(declaration);
                        }
                    }
                }
                if (samePsiFileMatches.size() == 1) {
                    return samePsiFileMatches.get(0);
                }
                // Several same-file matches cannot be ordered here, so nesting is resolved by the
                // slow search.
                if (samePsiFileMatches.size() > 1) {
                    return slowFindTypeDeclaration(typeName, project, containerName, referenceElement);
                }

                // See if there is a declaration that has the same namespace as the referencing type.
                // If there is only one, use it. If there are none with the same namespace but there
                // are some with a default system namespace, and there is only one of those use it.
                if (StringUtil.isEmpty(namespace)) {
                    // Only when typeName has no namespace prefix; a tier is used only when it
                    // holds exactly one candidate, and the system tier is filled only when the
                    // reference itself is in a system namespace.
                    String refrerenceElementNamespace = NamespaceUtil.getNamespace(referenceElement);
                    if (StringUtil.isNotEmpty(refrerenceElementNamespace)) {
                        boolean isSystemNamespace = ApexSystemNamespace.isSystemNamespace(refrerenceElementNamespace);
                        List<ApexTypeDeclaration> namespaceMatches = new LinkedList<>();
                        List<ApexTypeDeclaration> defaultSystemNamespaceMatches = new LinkedList<>();
                        for (ApexTypeDeclaration declaration : declarationMatches) {
                            String declarationNamespace = NamespaceUtil.getNamespace(declaration);
                            if (StringUtil.equalsIgnoreCase(refrerenceElementNamespace, declarationNamespace)) {
                                namespaceMatches.add(declaration);
                            } else if (isSystemNamespace && ApexSystemNamespace.isImplicitSystemNamespace(declarationNamespace)) {
                                defaultSystemNamespaceMatches.add(declaration);
                            }
                        }
                        if (namespaceMatches.size() == 1) {
                            return namespaceMatches.get(0);
                        }
                        if (defaultSystemNamespaceMatches.size() == 1) {
                            return defaultSystemNamespaceMatches.get(0);
                        }
                    }
                }
            }

            //Prefer exact full name matches, favoring those outside the offline symbol table
            List<ApexTypeDeclaration> exactFullNameMatches = new LinkedList<>();
            // Exact full-name matches are split by whether their file lives in the offline symbol
            // table; project sources win, and within each list the first in index order is taken.
            List<ApexTypeDeclaration> exactFullNameMatchesFromOfflineSymbolTable = new LinkedList<>();
            for (ApexTypeDeclaration declaration : declarationMatches) {
                if (StringUtil.equalsIgnoreCase(typeName, declaration.getFullName())) {
                    VirtualFile declarationVirtualFile = IcPsiUtil.getVirtualFile(declaration);
                    if (OfflineSymbolTable.contains(declarationVirtualFile)) {
                        exactFullNameMatchesFromOfflineSymbolTable.add(declaration);
                    } else {
                        exactFullNameMatches.add(declaration);
                    }
                }
            }
            if (!exactFullNameMatches.isEmpty()) {
                return ContainerUtil.getFirstItem(exactFullNameMatches);
            }
            if (!exactFullNameMatchesFromOfflineSymbolTable.isEmpty()) {
                return ContainerUtil.getFirstItem(exactFullNameMatchesFromOfflineSymbolTable);
            }

            // Remaining candidates must share the requested namespace or containerName. Without a
            // requested namespace, they may instead sit in an implicit namespace whose tooling-API
            // status matches the reference's. Those named typeName or containerName.typeName
            // become typeMatches; the rest become otherMatches.
            List<ApexTypeDeclaration> typeMatches = new LinkedList<>();
            List<ApexTypeDeclaration> otherMatches = new LinkedList<>();
            for (ApexTypeDeclaration declaration : declarationMatches) {
                String declarationNamespace = NamespaceUtil.getNamespace(declaration);
                if (StringUtil.equalsIgnoreCase(declarationNamespace, namespace) || StringUtil.equalsIgnoreCase(declarationNamespace, containerName) || StringUtil.isEmpty(namespace) && (ApexSystemNamespace.isImplicitNamespace(declarationNamespace, referenceElement) && SoqlUtil.isUseToolingApi(referenceElement) == ApexSystemNamespace.TOOLINGAPI.is(declarationNamespace))) {
                    String fullName = declaration.getFullName();
                    if (StringUtil.equalsIgnoreCase(fullName, typeName) || StringUtil.equalsIgnoreCase(fullName, containerName + "." + typeName)) {
                        typeMatches.add(declaration);
                    } else {
                        otherMatches.add(declaration);
                    }
                }
            }
            // A unique typeMatch wins first; note that two typeMatches and one otherMatch still
            // return that one otherMatch, while several otherMatches go to the slow search.
            if (typeMatches.size() == 1) {
                return typeMatches.get(0);
            }
            if (otherMatches.size() == 1) {
                return otherMatches.get(0);
            }
            if (otherMatches.size() > 1) {
                return slowFindTypeDeclaration(typeName, project, containerName, referenceElement);
            }

            // Reached when no heuristic produced one answer; the lookup ends in null after
            // logging.
            if (LOG.isDebugEnabled()) {
                String message = "Failed to find a unique type declaration for " + typeName;
                if (referenceElement != null) {
                    message = message + " in " + referenceElement.getContainingFile().getName();
                }
                LOG.debug(message);
            }
        } else {
            if (LOG.isDebugEnabled()) {
                String message = "Failed to find a type declaration for " + typeName;
                if (referenceElement != null) {
                    message = message + " in " + referenceElement.getContainingFile().getName();
                }
                LOG.debug(message);
            }
        }
        return null;
    }

    /**
     * Parses the dotted name, searches enclosing types and their base types relative to the
     * reference, then scans files named after the short name. Everything runs under
     * RecursionManager, so a nested call with the same key returns null instead of looping through
     * mutually recursive hierarchies.
     */
    @Nullable
    private static ApexTypeDeclaration slowFindTypeDeclaration(@NotNull String typeName, @NotNull Project project, @Nullable String containerName, @Nullable PsiElement referenceElement) {

        // The key combines project, reference identity (class plus identityHashCode, so distinct
        // elements never share a key), container and name; memoization is disabled.
        return RecursionManager.doPreventingRecursion(project.getName() + "::" + (referenceElement != null ? (referenceElement.getClass().getName() + "@" + System.identityHashCode(referenceElement)) : "null") + "::" + (containerName != null ? containerName : "null") + "::" + typeName, false, () -> {
            if (StringUtil.isEmpty(typeName)) {
                return null;
            }
            String typeNamespace = null;
            String typeShortName = null;
            List<String> typeContainerNames = new LinkedList<>();
            // Example: "ns.Outer.Inner" with "ns" a namespace gives namespace "ns", short name
            // "Outer" and containers ["Inner"]; without that namespace, "Outer.Inner" gives short
            // name "Outer" and containers ["Inner"].
            List<String> dnames = StringUtil.split(typeName, ".");
            if (dnames.size() == 1) {
                String type = dnames.get(0);
                typeNamespace = NamespaceUtil.getNamespace(project, type);
                typeShortName = NamespaceUtil.toNamespaceRelativeName(project, type);
            } else {
                String name = dnames.get(0);
                // A tooling API namespace prefix counts as a namespace only when the reference
                // uses the tooling API.
                if (NamespaceUtil.isNamespace(project, name) || SoqlUtil.isUseToolingApi(referenceElement) && ApexSystemNamespace.TOOLINGAPI.is(name)) {
                    typeNamespace = name;
                    typeShortName = dnames.get(1);
                    if (dnames.size() > 2) {
                        typeContainerNames.addAll(dnames.subList(2, dnames.size()));
                    }
                } else {
                    typeShortName = name;
                    if (dnames.size() > 1) {
                        typeContainerNames.addAll(dnames.subList(1, dnames.size()));
                    }
                }
            }

            // typeNames is the nesting path from outermost to innermost, e.g. ["Outer", "Inner"],
            // matched level by level by the private findTypeDeclaration.
            List<String> typeNames = new LinkedList<>();
            typeNames.add(typeShortName);
            typeNames.addAll(typeContainerNames);

            // Only names without a namespace are resolved against the reference's lexical scope.
            if (referenceElement != null && StringUtil.isEmpty(typeNamespace)) {
                //search inner type declarations
                ApexTypeDeclaration currentTypeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(referenceElement, false);
                // Walks outward through enclosing types; at each level it checks the inner types,
                // then each base type's inner types and, recursively, that base type's own
                // hierarchy.
                while (currentTypeDeclaration != null) {
                    ApexTypeDeclaration found = findTypeDeclaration(currentTypeDeclaration.getInnerTypeDeclarations(), typeNames);
                    if (found != null) {
                        return found;
                    }

                    //if still not found - try base declarations hierarchy
                    for (String baseTypeName : currentTypeDeclaration.getBaseDeclarationFullNames()) {
                        if (StringUtil.equals(currentTypeDeclaration.getFullName(), baseTypeName)) {
                            continue;//avoid recursion cycle
                        }
                        // Base type names are resolved through this same slow search, so the
                        // recursion guard bounds cyclic inheritance.
                        ApexTypeDeclaration baseTypeDeclaration = slowFindTypeDeclaration(baseTypeName, project, containerName, ApexPsiUtil.getContainingTypeDeclaration(referenceElement, true));
                        // Object and SObject bases are skipped, so the hierarchy walk stops at
                        // those roots.
                        if (baseTypeDeclaration != null && !ApexDataType.isInstance(baseTypeDeclaration, ApexDataType.OBJECT) && !ApexDataType.isInstance(baseTypeDeclaration, ApexDataType.SOBJECT)) {
                            found = findTypeDeclaration(baseTypeDeclaration.getInnerTypeDeclarations(), typeNames);
                            if (found != null) {
                                return found;
                            }

                            //if still not found - try base declarations hierarchy
                            found = slowFindTypeDeclaration(typeName, project, containerName, baseTypeDeclaration);
                            if (found != null) {
                                return found;
                            }
                        }
                    }

                    currentTypeDeclaration = currentTypeDeclaration.getContainingTypeDeclaration();
                }

                // After the lexical walk, the file's top-level type is tried as the root of the
                // path, so "Outer.Inner" resolves from any place in Outer's file.
                PsiFile file = IcPsiUtil.getContainingFile(referenceElement);
                ApexClassFile classFile = file instanceof ApexClassFile ? (ApexClassFile) file : null;
                ApexTypeDeclaration typeDeclaration = classFile != null ? classFile.getTypeDeclaration() : null;
                if (typeDeclaration != null) {
                    ApexTypeDeclaration found = findTypeDeclaration(Collections.singletonList(typeDeclaration), typeNames);
                    if (found != null) {
                        return found;
                    }
                }
            }

            List<PsiFile> psiFiles = new LinkedList<>();
            // The file scan assumes a top-level type lives in a file named after it, found
            // case-insensitively.
            String filename = typeShortName + ".cls";

            GlobalSearchScope searchScope = referenceElement != null ? IcPsiUtil.getSearchScope(referenceElement) : IcPsiUtil.getSearchScope(project);
            try {
                ContainerUtil.addAllNotNull(psiFiles, CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, filename, searchScope));
            } catch (AssertionError e) {
                // Only the reentrant-indexing assertion is handled, by falling back to the
                // platform filename index with case-sensitive matching off; any other assertion
                // error is rethrown.
                if (IcExceptionUtil.isFromReentrantIndexing(e)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Working around reentrant indexing issue by using the native filename index.");
                    }
                    //We're indexing an apex class file and have re-entered the file indexing code.
                    //Let's work around this using the standard IntelliJ filename index.
                    for (VirtualFile virtualFile : FilenameIndex.getVirtualFilesByName(project, filename, false, searchScope)) {
                        // Files without a PSI file are skipped.
                        ContainerUtil.addIfNotNull(psiFiles, PsiManager.getInstance(project).findFile(virtualFile));
                    }
                } else {
                    throw e;
                }
            }

            List<ApexTypeDeclaration> typeDeclarations = new LinkedList<>();
            for (PsiFile psiFile : psiFiles) {
                if (psiFile instanceof ApexClassFile) {
                    ApexClassFile apexFile = (ApexClassFile) psiFile;
                    String containingFilenamespace = NamespaceUtil.getNamespace(apexFile);
                    // The file's namespace must equal the requested one. With no requested
                    // namespace, it may equal containerName or be an implicit namespace whose
                    // tooling-API status matches the reference's.
                    if (StringUtil.equalsIgnoreCase(typeNamespace, containingFilenamespace) || typeNamespace == null && (StringUtil.equalsIgnoreCase(containerName, containingFilenamespace) || ApexSystemNamespace.isImplicitNamespace(containingFilenamespace, referenceElement) && SoqlUtil.isUseToolingApi(referenceElement) == ApexSystemNamespace.TOOLINGAPI.is(containingFilenamespace))) {
                        // Each qualifying file contributes at most one declaration: its top-level
                        // type walked down typeNames.
                        ApexTypeDeclaration found = findTypeDeclaration(Collections.singletonList(apexFile.getTypeDeclaration()), typeNames);
                        ContainerUtil.addIfNotNull(typeDeclarations, found);
                    }
                }
            }
            // With several qualifying files, candidates are ranked by how assignable each is to
            // the types inferred from the reference's context; the EXACT bucket wins, else
            // POLYMORPHIC, each taking its first entry in file order.
            if (typeDeclarations.size() > 1 && referenceElement != null) {
                //if this is an expression get a set of possible expression types and use that to create a set of assignability ratings for each of the candidate type declarations.
                Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.inferExpressionTypesFromContext(referenceElement, true);
                if (!ContainerUtil.isEmpty(expressionTypes)) {
                    // A linked-set multimap keeps candidate order inside each assignability
                    // bucket.
                    MultiMap<Assignability, ApexTypeDeclaration> assignabilityMap = MultiMap.createLinkedSet();
                    for (ApexTypeDeclaration declaration : typeDeclarations) {
                        Set<ApexExpressionType> resolvedExpressionTypes = Collections.singleton(new ApexExpressionType(referenceElement, declaration));
                        Assignability assignability = ApexExpressionUtil.getAssignability(expressionTypes, resolvedExpressionTypes);
                        assignabilityMap.putValue(assignability, declaration);
                    }
                    //get the exact match(s) if there are any, otherwise use the polymorphic matches
                    Collection<ApexTypeDeclaration> matches = assignabilityMap.containsKey(Assignability.EXACT) ? assignabilityMap.get(Assignability.EXACT) : assignabilityMap.get(Assignability.POLYMORPHIC);
                    if (!ContainerUtil.isEmpty(matches)) {
                        return ContainerUtil.getFirstItem(matches);
                    }
                }
            }
            // Without inferred types or ranked matches, the first candidate in file order is
            // returned, or null when none qualified.
            return ContainerUtil.getFirstItem(typeDeclarations);
        });
    }

    /**
     * For each name in turn, the first declaration at the current level whose simple name matches
     * case-insensitively is recorded and the search descends into its inner types. The deepest one
     * is returned only if every name matched: containers [Outer] and names ["Outer", "Inner"] give
     * Inner, while a missing Inner leaves one hit for two names and yields null.
     */
    @Nullable
    private static ApexTypeDeclaration findTypeDeclaration(@Nullable List<? extends ApexTypeDeclaration> containers, @Nullable List<String> tnames) {
        if (containers == null || ContainerUtil.isEmpty(containers) || tnames == null || ContainerUtil.isEmpty(tnames)) {
            return null;
        }

        List<ApexTypeDeclaration> found = new LinkedList<>();
        List<? extends ApexTypeDeclaration> decls = containers;
        for (String name : tnames) {
            for (ApexTypeDeclaration currentTypeDeclaration : decls) {
                if (currentTypeDeclaration != null && StringUtil.equalsIgnoreCase(name, currentTypeDeclaration.getName())) {
                    found.add(currentTypeDeclaration);
                    decls = currentTypeDeclaration.getInnerTypeDeclarations();
                    break;
                }
            }
        }
        if (found.size() == tnames.size()) {
            return ContainerUtil.getLastItem(found);
        }
        return null;
    }

    /**
     * Requests a value cached on the reference's containing file, with a key built from the type's
     * full key form; a null containing file yields null. The connection comes from the file's
     * module, or from the project when it has exactly one connection, and its offline symbol table
     * jar is probed before falling back to a general search.
     */
    @Nullable
    public static ApexTypeDeclaration findSystemTypeDeclaration(@NotNull final ApexDataType systemType, @NotNull final PsiElement referenceElement) {
        final PsiFile containingFile = IcPsiUtil.getContainingFile(referenceElement);
        return containingFile != null ? CachedValuesManager.getCachedValue(containingFile,
                new Key<>(systemType.getFullKeyForm()), () -> {

                    ApexTypeDeclaration typeDeclaration = null;
                    RaldeVoConnection ic = null;
                    Project project = containingFile.getProject();
                    Module module = IcPsiUtil.findModuleForPsiElement(containingFile);
                    if (module != null) {
                        ic = RaldeVoConnectionLocator.getConnection(module);
                    }
                    if (ic == null) {
                        List<RaldeVoConnection> ics = RaldeVoConnectionLocator.getConnections(project);
                        // With several project connections and none on the module, the jar lookup
                        // is skipped and only the general search runs.
                        if (ics.size() == 1) {
                            ic = ContainerUtil.getFirstItem(ics);
                        }
                    }
                    String systemTypeSymbolTable = ic != null ? ic.getOfflineSymbolTablePath() : null;
                    if (StringUtil.isNotEmpty(systemTypeSymbolTable)) {
                        String ns = systemType.getNamespace();
                        String tn = systemType.getPreferredForm();
                        String path = "jar://" + systemTypeSymbolTable + "!/" + (ns != null ? ns + "/" : null) + tn + ".cls";
                        VirtualFile vf = VirtualFileManager.getInstance().findFileByUrl(path);
                        if (vf != null) {
                            PsiFile psiFile = PsiManager.getInstance(project).findFile(vf);
                            if (psiFile instanceof ApexClassFile) {
                                typeDeclaration = ((ApexClassFile) psiFile).getTypeDeclaration();
                            }
                        }
                    }
                    if (typeDeclaration == null) {
                        //let's just check to see if there's a declaration available somewhere for this type
                        typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(systemType.getFullPreferredForm(), referenceElement);
                    }

                    // The value depends on the containing file and the found declaration, so a
                    // change to either invalidates it; nothing found yields a null provider
                    // result.
                    return typeDeclaration != null ? Result.create(typeDeclaration, containingFile, typeDeclaration) : null;
                }) : null;
    }
}
