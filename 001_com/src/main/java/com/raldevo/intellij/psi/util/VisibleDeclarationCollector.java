package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.impl.ApexProject;
import com.raldevo.symtab.ApexSystemNamespace;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.Filter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.MinusculeMatcher;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Collection framework for visible declarations.
 */
public class VisibleDeclarationCollector {
    /**
     * Built once by Builder.create(); every query below reads its settings live from here.
     */
    private final Builder builder;
    /**
     * Owners already visited. An owner is added before it is asked to collect, so a re-entrant
     * call for the same owner returns at once.
     */
    private final Set<ApexDeclarationOwner> collectedDeclarationOwners = new HashSet<>();
    /**
     * Insertion-ordered, so getDeclarations() lists owners in the order their first match was
     * collected.
     */
    private final Map<ApexDeclarationOwner, ResponseEntry> responseEntriesByOwner = new LinkedHashMap<>();

    VisibleDeclarationCollector(Builder builder) {
        this.builder = builder;
    }
    /**
     * Returns the current namespace from which the search is being performed.
     *
     * @return the current namespace from which the search is being performed.
     */
    public String getCurrentNamespace() {
        return builder.currentNamespace;
    }
    /**
     * Returns true if the passed declaration is before the reference element,
     * or if no reference element is defined.
     *
     * @param declaration the declaration to check.
     * @return true if the passed declaration is before the reference element,
     * or if no reference element is defined.
     */
    public boolean isBeforeReferenceElement(ApexDeclaration declaration) {
        // A declaration ending exactly where the reference starts still counts as before it. With
        // a declaration at 10..25, a reference starting at 25 gives true and one starting at 24
        // gives false.
        if (builder.referenceElement != null
                && declaration.getTextRange().getEndOffset()
                > builder.referenceElement.getTextRange().getStartOffset()) {
            return false;
        }
        return true;
    }
    /**
     * Returns the search pattern that should be used to filter for type
     * declarations.
     *
     * @return the search pattern that should be used to filter for type
     * declarations.
     */
    public String getSearchPattern() {
        return builder.searchPattern;
    }
    /**
     * Returns the search scope.
     *
     * @return the search scope.
     */
    public GlobalSearchScope getSearchScope() {
        // An explicit scope wins over the reference element's scope. The result is null when
        // neither is set.
        if (builder.searchScope != null) {
            return builder.searchScope;
        } else if (builder.referenceElement != null) {
            return ApexDeclarationUtil.getSearchScope(builder.referenceElement);
        }
        return null;
    }
    /**
     * Returns true if the search pattern should be matched exactly.
     *
     * @return true if the search pattern should be matched exactly.
     */
    public boolean isExactMatch() {
        return builder.exactMatch;
    }
    /**
     * Returns true if only top-level types should be returned.
     *
     * @return true if only top-level types should be returned.
     */
    public boolean isTopLevelOnly() {
        return builder.topLevelOnly;
    }
    /**
     * Returns true if collection should stop on first match.
     *
     * @return true if collection should stop on first match.
     */
    public boolean isStopOnFirstMatch() {
        return builder.stopOnFirstMatch;
    }
    /**
     * Returns the type filter being applied during collection.
     *
     * @return the type filter being applied during collection.
     */
    public Filter<ApexDeclaration> getDeclarationFilter() {
        return builder.declarationFilter;
    }
    /**
     * Checks to see if the passed type declaration should be accepted by the
     * collector.
     *
     * @param declaration the type declaration to check.
     * @return true if the type declaration should be accepted.
     */
    private boolean accept(ApexDeclaration declaration) {
        Set<String> matchSet = new HashSet<>();
        // sObject types always match by full name. They match by simple name only when their
        // namespace is implicit system or equals the current namespace, ignoring case.
        if (declaration instanceof ApexClassDeclaration
                && ApexLanguage.isSObjectType((ApexClassDeclaration)declaration)) {
            String namespace;
            if (ApexSystemNamespace.isImplicitSystemNamespace(
                            namespace = declaration.getNamespace())
                    || StringUtil.equalsIgnoreCase(getCurrentNamespace(), namespace)) {
                // Names are upper-cased so the exact-match lookup ignores case.
                matchSet.add(declaration.getName().toUpperCase());
            }
            matchSet.add(declaration.getFullName().toUpperCase());
        } else {
            matchSet.add(declaration.getName().toUpperCase());
        }

        boolean matches = true;
        // A null or empty pattern accepts every name, and exactMatch is then ignored.
        if (StringUtil.isNotEmpty(builder.searchPattern)) {
            if (builder.exactMatch) {
                matches = matchSet.contains(builder.searchPattern.toUpperCase());
            } else {
                // The first letter's case must match. The non-exact path only tests the simple
                // name, whatever the namespace.
                MinusculeMatcher matcher =
                              NameUtil.buildMatcher(builder.searchPattern,
                                                    NameUtil.MatchingCaseSensitivity.FIRST_LETTER);
                matches = matcher.matches(declaration.getName());
            }
        }
        boolean filterMatches = true;
        // A null filter accepts everything. Both the name and the filter must pass.
        if (builder.declarationFilter != null
                && builder.declarationFilter.accept(declaration) == false) {
            filterMatches = false;
        }

        return (matches && filterMatches) ? true : false;
    }
    /**
     * Collects visible types from the project singleton.
     *
     * @param project the project for which to collect types.
     */
    public void collectVisibleDeclarations(Project project) {
        collectVisibleDeclarations(ApexProject.getInstance(project));
    }
    /**
     * Collects visible types from the passed PSI element.
     *
     * @param element the element from which to collect types.
     */
    public void collectVisibleDeclarations(PsiElement element) {
        collectVisibleDeclarations(ApexPsiUtil.getParentOfType(element,
                                                               ApexDeclarationOwner.class));
    }
    /**
     * Collects all visible declarations from the passed declaration owner.
     *
     * @param owner the owner from which to collect.
     */
    public void collectVisibleDeclarations(ApexDeclarationOwner owner) {
        // Null arrives when the element has no enclosing declaration owner. Nothing is collected
        // then.
        if (owner == null) {
            return;
        }
        // The owner is marked visited even if the early stop below skips it, so it is never
        // collected later by this collector.
        synchronized (collectedDeclarationOwners) {
            if (collectedDeclarationOwners.contains(owner)) {
                return;
            } else {
                collectedDeclarationOwners.add(owner);
            }
        }
        // Stopping is per owner. Once anything is collected, no further owners are visited, but
        // collect() keeps adding within the owner already running.
        if (builder.stopOnFirstMatch && !isEmpty()) {
            return;
        }
        owner.collectVisibleDeclarations(this);
    }
    /**
     * Collects a collection of compatible ApexDeclaration instances.
     *
     * @param collection the collection of declarations to collect.
     */
    public void collect(Collection<? extends ApexDeclaration> collection) {
        if (collection != null) {
            for (ApexDeclaration declaration : collection) {
                collect(declaration);
            }
        }
    }
    /**
     * Collects the passed ApexDeclaration instance.
     *
     * @param declaration the declaration to collect.
     */
    public void collect(ApexDeclaration declaration) {
        if (accept(declaration)) {
            // Matches are grouped by the declaration's own owner, not the owner being visited.
            // Entries are created lazily, so none is ever empty.
            ApexDeclarationOwner declarationOwner = declaration.getDeclarationOwner();
            ResponseEntry entry;
            if ((entry = responseEntriesByOwner.get(declarationOwner)) == null) {
                entry = new ResponseEntry(declarationOwner);
                responseEntriesByOwner.put(declarationOwner, entry);
            }
            entry.addDeclarations(declaration);
        }
    }
    /**
     * Returns collected ApexDeclaration instances based on the filter
     * constraints.
     *
     * @return the collected ApexDeclaration instances based on the filter
     * constraints.
     */
    public Set<ApexDeclaration> getDeclarations() {
        // The set drops a declaration collected more than once while keeping first-seen order.
        Set<ApexDeclaration> declarations = new LinkedHashSet<ApexDeclaration>();
        for (ResponseEntry entry : responseEntriesByOwner.values()) {
            declarations.addAll(entry.getDeclarations());
        }
        return declarations;
    }
    /**
     * Returns a single declaration if one and only one declaration has been
     * collected.  Otherwise, throws an IllegalStateException.
     *
     * @return the single collected declaration.
     * @throws IllegalStateException if zero or multiple declarations have been
     *                               found.
     */
    @NotNull
    public ApexDeclaration getDeclaration() {
        Set<ApexDeclaration> declarations = getDeclarations();
        // This counts the de-duplicated set, so it can differ from size().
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
     * Returns the number of collected matches, summed for all collected
     * declaration owners.
     *
     * @return the number of collected matches, summed for all collected
     * declaration owners.
     */
    public int size() {
        // Duplicates count here. Collecting the same declaration twice gives 2, while
        // getDeclarations() returns 1.
        int i = 0;
        for (ResponseEntry entry : responseEntriesByOwner.values()) {
            i += entry.size();
        }
        return i;
    }
    /**
     * Returns true if the collector is empty.
     *
     * @return true if the collector is empty.
     */
    public boolean isEmpty() {
        return size() == 0;
    }
    /**
     * Returns true if only one matching declaration has been collected.
     *
     * @param clazz one (or more) classes/interfaces to check.
     * @return true if only one matching declaration has been collected.
     */
    public boolean hasSingleResult(Class<? extends ApexDeclaration>... clazz) {
        // The single result's runtime class must be assignable to every passed class, not just one
        // of them. Null or no classes accepts any type.
        if (size() == 1) {
            if (clazz != null && clazz.length > 0) {
                Class<ApexDeclaration> elementClazz = (Class<ApexDeclaration>)getDeclaration().getClass();
                for (Class<? extends ApexDeclaration> c : clazz) {
                    if (c.isAssignableFrom(elementClazz) == false) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }
    /**
     * Internal response collection class.
     */
    static class ResponseEntry {
        private final ApexDeclarationOwner declarationOwner;
        /**
         * Keeps collection order and allows duplicates.
         */
        private final List<ApexDeclaration> declarations = new LinkedList<>();

        public ResponseEntry(ApexDeclarationOwner declarationOwner) {
            this.declarationOwner = declarationOwner;
        }

        public void addDeclarations(ApexDeclaration... declarations) {
            Collections.addAll(this.declarations, declarations);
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
    /**
     * Instance parameter builder.
     */
    public static class Builder {
        String currentNamespace;
        PsiElement referenceElement;
        /**
         * Defaults: no name pattern, no scope, no filter, and all flags off.
         */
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
        public Builder relativeTo(PsiElement referenceElement) {
            this.referenceElement = referenceElement;
            return this;
        }
        public Builder topLevelOnly(boolean topLevelOnly) {
            this.topLevelOnly = topLevelOnly;
            return this;
        }
        public Builder stopOnFirstMatch(boolean stopOnFirstMatch) {
            this.stopOnFirstMatch = stopOnFirstMatch;
            return this;
        }
        /**
         * Both values are set together. Passing a null pattern turns name matching off.
         */
        public Builder matching(String searchPattern, boolean exactMatch) {
            this.searchPattern = searchPattern;
            this.exactMatch = exactMatch;
            return this;
        }
        public Builder inScope(GlobalSearchScope searchScope) {
            this.searchScope = searchScope;
            return this;
        }
        public Builder filterDeclarationsBy(Filter<ApexDeclaration> declarationFilter) {
            this.declarationFilter = declarationFilter;
            return this;
        }
        public VisibleDeclarationCollector create() {
            return new VisibleDeclarationCollector(this);
        }
    }
}
