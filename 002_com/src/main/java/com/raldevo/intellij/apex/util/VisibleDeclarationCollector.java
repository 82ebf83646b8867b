/*
 * Gathers the Apex declarations visible from a point. A Builder fixes the query: reference
 * element, namespace, name pattern, exact-match flag, scope, filter and flags. create() turns it
 * into a collector, and collectVisibleDeclarations hands the collector to a declaration owner's
 * own collectVisibleDeclarations, while collect runs each offered declaration through name
 * matching and the filter and groups accepted ones by their owner. Each owner is visited at most
 * once per collector. getDeclarations flattens the groups and drops any declaration that another
 * collected declaration lists as a base declaration.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.impl.ApexProject;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.Filter;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This class handles determining which declarations are currently visible (According to the declaration sources contained
 * in it) and are not hidden and returns the declarations as appropriate according to the provided parameters.
 */
public class VisibleDeclarationCollector {

    private static final Logger LOG = Logger.getInstance(VisibleDeclarationCollector.class);

    /**
     * Holds the builder itself, not a copy, so setter calls made on it after create() change this
     * collector's query.
     */
    private final Builder builder;
    /**
     * Owners already handed this collector. Guarded by synchronization so each owner's
     * collectVisibleDeclarations runs at most once per collector.
     */
    private final Set<ApexDeclarationOwner> collectedDeclarationOwners = new HashSet<>();
    /**
     * Insertion-ordered, so the results of getDeclarations follow the order in which owners first
     * had a declaration accepted.
     */
    private final Map<ApexDeclarationOwner, ResponseEntry> responseEntriesByOwner = new LinkedHashMap<>();

    VisibleDeclarationCollector(Builder builder) {
        this.builder = builder;
    }

    public String getCurrentNamespace() {
        return builder.currentNamespace;
    }

    /**
     * For example, a declaration spanning offsets 10 to 25 counts as before a reference starting
     * at 25 but not before one starting at 24.
     */
    public boolean isBeforeReferenceElement(ApexDeclaration declaration) {
        // true when there is no reference element or the declaration ends before it starts
        return builder.referenceElement == null ||
                declaration.getTextRange().getEndOffset() <= builder.referenceElement.getTextRange().getStartOffset();
    }

    public String getSearchPattern() {
        return builder.searchPattern;
    }

    /**
     * An explicit scope wins. Without one, the scope is derived from the reference element, and
     * with neither it is null.
     */
    public GlobalSearchScope getSearchScope() {
        if (builder.searchScope != null) {
            return builder.searchScope;
        } else if (builder.referenceElement != null) {
            return IcPsiUtil.getSearchScope(builder.referenceElement);
        } else {
            return null;
        }
    }

    public boolean isExactMatch() {
        return builder.exactMatch;
    }

    public boolean isTopLevelOnly() {
        return builder.topLevelOnly;
    }

    public boolean isStopOnFirstMatch() {
        return builder.stopOnFirstMatch;
    }

    public Filter<ApexDeclaration> getDeclarationFilter() {
        return builder.declarationFilter;
    }

    /**
     * Builds the upper-cased names a declaration can be matched by. For an SObject class the full
     * name is always included, and the short name only when its namespace is implicit or equals
     * the current namespace ignoring case. For example, with current namespace NS, a declaration
     * named Foo in namespace ns is also matched as FOO. A null or empty pattern accepts every
     * name. Exact matching compares against this name set, but pattern matching uses NameUtil with
     * first-letter case sensitivity on getName() only. The filter is consulted only after the name
     * check passes.
     */
    private boolean accept(ApexDeclaration declaration) {
        final Set<String> names = new HashSet<>();

        if (declaration instanceof ApexClassDeclaration &&
                SObjectUtil.isSObjectType((ApexClassDeclaration) declaration)) {
            String namespace = declaration.getNamespace();
            if (ApexSystemNamespace.isImplicitNamespace(namespace, declaration) ||
                    StringUtil.equalsIgnoreCase(getCurrentNamespace(), namespace)) {
                names.add(declaration.getName().toUpperCase());
            }
            names.add(declaration.getFullName().toUpperCase());
        } else {
            names.add(declaration.getName().toUpperCase());
        }

        boolean result = true;

        if (StringUtil.isNotEmpty(builder.searchPattern)) {
            if (builder.exactMatch) {
                result = names.contains(builder.searchPattern.toUpperCase());
            } else {
                NameUtil.MatchingCaseSensitivity matchStyle = NameUtil.MatchingCaseSensitivity.FIRST_LETTER;
                result = NameUtil.buildMatcher(builder.searchPattern, matchStyle).matches(declaration.getName());
            }
        }

        boolean isDeclarationFiltered = true;
        if (result && builder.declarationFilter != null) {
            isDeclarationFiltered = builder.declarationFilter.accept(declaration);
        }

        return result && isDeclarationFiltered;
    }

    /**
     * Starts collection from the project-level owner returned by ApexProject.
     */
    public void collectVisibleDeclarations(final Project project) {
        collectVisibleDeclarations(ApexProject.getInstance(project));
    }

    /**
     * A null element is ignored. Otherwise an injected element is replaced by its injection host,
     * and collection starts at the nearest enclosing ApexDeclarationOwner.
     */
    public void collectVisibleDeclarations(final PsiElement element) {
        if (element != null) {
            collectVisibleDeclarations(IcPsiUtil.getParentOfType(unwrapInjectedElement(element), ApexDeclarationOwner.class));
        }
    }

    /**
     * When the element sits in an injected fragment, its injection host is returned so lookups run
     * in the host file. Otherwise, or if the element turns out invalid, the input comes back
     * unchanged. The warning carries the full stack trace only when debug logging is on.
     */
    @NotNull
    static PsiElement unwrapInjectedElement(@Nullable final PsiElement element) {
        PsiElement declaration = element;
        try {
            final Project project = element.getProject();
            final PsiFile containingFile = IcPsiUtil.getContainingFile(element);
            if (containingFile != null) {
                InjectedLanguageManager injectedLanguageManager = InjectedLanguageManager.getInstance(project);
                if (injectedLanguageManager.isInjectedFragment(containingFile)) {
                    PsiLanguageInjectionHost host = injectedLanguageManager.getInjectionHost(element);
                    if (host != null) {
                        declaration = host;
                    }
                }
            }
        } catch (PsiInvalidElementAccessException e) {
            if (LOG.isDebugEnabled()) {
                LOG.warn("Failed to unwrap injected element.", e);
            } else {
                LOG.warn("Failed to unwrap injected element: " + e.getMessage());
            }
        }
        return declaration;
    }


    /**
     * A null owner is ignored. The owner is marked visited before the stop-on-first-match check,
     * so an owner skipped by that check stays marked and will not be visited later by this
     * collector.
     */
    public void collectVisibleDeclarations(ApexDeclarationOwner declarationOwner) {
        if (declarationOwner == null) {
            return;
        }

        synchronized (collectedDeclarationOwners) {
            if (collectedDeclarationOwners.contains(declarationOwner)) {
                return;
            }
            collectedDeclarationOwners.add(declarationOwner);
        }

        // Stop-on-first-match only prevents visiting further owners. One owner's pass can still
        // add several declarations.
        if (builder.stopOnFirstMatch && !isEmpty()) {
            return;
        }

        declarationOwner.collectVisibleDeclarations(this);
    }

    /**
     * A null collection is ignored, and each element goes through the same acceptance as a single
     * collect call.
     */
    public void collect(Collection<? extends ApexDeclaration> declarations) {
        if (declarations != null) {
            for (ApexDeclaration declaration : declarations) {
                collect(declaration);
            }
        }
    }

    /**
     * Groups by the declaration's own owner, which need not be the owner currently being visited.
     * A group is created on the first accepted declaration for that owner.
     */
    public void collect(ApexDeclaration declaration) {
        if (accept(declaration)) {
            ApexDeclarationOwner owner = declaration.getDeclarationOwner();
            ResponseEntry responseEntry = responseEntriesByOwner.get(owner);
            if (responseEntry == null) {
                responseEntry = new ResponseEntry(owner);
                responseEntriesByOwner.put(owner, responseEntry);
            }
            responseEntry.addDeclarations(declaration);
        }
    }

    /**
     * Returns a new insertion-ordered set on each call. If A.foo and B.foo are both collected and
     * B.foo lists A.foo among its base declarations, only B.foo is returned. size() counts entries
     * before this removal and before duplicates are merged, so it can be larger than this set.
     */
    public Set<ApexDeclaration> getDeclarations() {

        final Set<ApexDeclaration> declarations = new LinkedHashSet<>();
        for (ResponseEntry responseEntry : responseEntriesByOwner.values()) {
            declarations.addAll(responseEntry.getDeclarations());
        }
        final Set<ApexDeclaration> baseDeclarations = new HashSet<>();
        for (ApexDeclaration declaration : declarations) {
            ContainerUtil.addAllNotNull(baseDeclarations, declaration.getBaseDeclarations());
        }
        declarations.removeAll(baseDeclarations);
        return declarations;
    }

    /**
     * Requires exactly one declaration after base removal and throws IllegalStateException for
     * zero or for several.
     */
    @NotNull
    public ApexDeclaration getDeclaration() {
        Set<ApexDeclaration> declarations = getDeclarations();
        switch (declarations.size()) {
            case 0:
                throw new IllegalStateException("No declarations collected.");
            case 1:
                return ContainerUtil.getFirstItem(declarations);
            default:
                throw new IllegalStateException("More than one declaration collected.");
        }
    }

    /**
     * Sums the per-owner lists, so a declaration collected twice counts twice.
     */
    public int size() {
        int i = 0;
        for (ResponseEntry responseEntry : responseEntriesByOwner.values()) {
            i += responseEntry.size();
        }
        return i;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Needs size() to be exactly one. When types are given, the single declaration's runtime class
     * must be assignable to every listed type, not just one of them. With no types given, only the
     * count is checked.
     */
    public boolean hasSingleResult(Class<? extends ApexDeclaration>... declarationTypes) {
        if (size() != 1) {
            return false;
        }
        if (declarationTypes != null && declarationTypes.length > 0) {
            Class<?> declarationClass = getDeclaration().getClass();
            for (Class<? extends ApexDeclaration> declarationType : declarationTypes) {
                if (!declarationType.isAssignableFrom(declarationClass)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Its fields are package-private and read directly by the collector. Flags default to false
     * and the other settings to null.
     */
    public static class Builder {
        String currentNamespace;
        PsiElement referenceElement;
        boolean topLevelOnly = false;
        boolean stopOnFirstMatch = false;
        String searchPattern;
        GlobalSearchScope searchScope;
        boolean exactMatch = false;
        Filter<ApexDeclaration> declarationFilter;

        public Builder currentNamespace(String currentNamespace) {
            this.currentNamespace = currentNamespace;
            return this;
        }

        /**
         * Defines which element to search relative to
         */
        public Builder relativeTo(PsiElement element) {
            // Injected elements are unwrapped here, when the reference is set, so later offset and
            // scope checks use the host element.
            this.referenceElement = VisibleDeclarationCollector.unwrapInjectedElement(element);
            return this;
        }

        /**
         * Indicates if only values visible at the top level of a class instance should be returned
         */
        public Builder topLevelOnly(boolean topLevelOnly) {
            this.topLevelOnly = topLevelOnly;
            return this;
        }

        /**
         * Indicates if collection should stop at collecting the first match
         */
        public Builder stopOnFirstMatch(boolean stopOnFirstMatch) {
            this.stopOnFirstMatch = stopOnFirstMatch;
            return this;
        }

        /**
         * Defines the pattern declarations must match to be collected, and whether the match must be exact
         */
        public Builder matching(String pattern, boolean exactMatch) {
            this.searchPattern = pattern;
            this.exactMatch = exactMatch;
            return this;
        }

        /**
         * Defines the scope for which declarations will be collected, will be defaulted if 'relativeTo' is defined
         */
        public Builder inScope(GlobalSearchScope searchScope) {
            this.searchScope = searchScope;
            return this;
        }

        /**
         * Filter applied to the declarations being collected
         */
        public Builder filterDeclarationsBy(Filter<ApexDeclaration> declarationFilter) {
            this.declarationFilter = declarationFilter;
            return this;
        }

        /**
         * Passes this builder itself to the collector.
         */
        public VisibleDeclarationCollector create() {
            return new VisibleDeclarationCollector(this);
        }

    }

    /**
     * Accepted declarations for one owner, kept in acceptance order. The list allows duplicates.
     */
    static class ResponseEntry {
        private final ApexDeclarationOwner declarationOwner;
        private final List<ApexDeclaration> declarations = new LinkedList<>();

        ResponseEntry(final ApexDeclarationOwner declarationOwner) {
            this.declarationOwner = declarationOwner;
        }

        /**
         * Appends all given declarations in argument order.
         */
        final void addDeclarations(final ApexDeclaration... declaration) {
            Collections.addAll(this.declarations, declaration);
        }

        public ApexDeclarationOwner getDeclarationOwner() {
            return declarationOwner;
        }

        public List<ApexDeclaration> getDeclarations() {
            return declarations;
        }

        public int size() {
            return declarations.size();
        }

        public boolean isEmpty() {
            return declarations.isEmpty();
        }
    }
}
