/*
 * Collects the Apex declarations visible from a project, a PSI element or a declaration owner,
 * keeping only those whose names match an optional pattern and that pass an optional filter. A
 * Builder fixes the query settings, and the collector reads them through its builder reference.
 * Each visited owner is handed this collector and feeds declarations back through collect, which
 * groups the accepted ones per owning declaration owner. A synchronized set ensures each owner is
 * visited at most once, and stopOnFirstMatch skips further owners once anything has been
 * collected.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.impl.ApexProject;
import com.raldevo.symtab.ApexSystemNamespace;
import com.raldevo.util.Filter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.MinusculeMatcher;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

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

public class VisibleDeclarationCollector {

    /**
     * Kept by reference rather than copied, so changing the Builder after create() also changes
     * how this collector behaves.
     */
    private final Builder builder;

    /**
     * Records every owner already visited, so an owner reached twice through recursive visits is
     * walked only once.
     */
    private final Set<ApexDeclarationOwner> collectedDeclarationOwners = new HashSet<>();
    /**
     * Insertion order is kept, so getDeclarations returns results grouped by owner, in the order
     * each owner's first accepted declaration arrived.
     */
    private final Map<ApexDeclarationOwner, ResponseEntry> responseEntriesByOwner = new LinkedHashMap<>();

    private VisibleDeclarationCollector(Builder builder) {
        this.builder = builder;
    }

    public String getCurrentNamespace() {
        return builder.currentNamespace;
    }

    /**
     * True when no reference element is set. An end offset equal to the reference's start offset
     * still counts as before, so a declaration ending at 40 is before a reference starting at 40.
     */
    public boolean isBeforeReferenceElement(ApexDeclaration declaration) {
        return this.builder.referenceElement == null ||
                declaration.getTextRange().getEndOffset() <= this.builder.referenceElement.getTextRange().getStartOffset();
    }

    public String getSearchPattern() {
        return builder.searchPattern;
    }

    /**
     * An explicit scope takes priority; otherwise the scope is derived from the reference element,
     * and it is null when neither is set.
     */
    public GlobalSearchScope getSearchScope() {
        if (builder.searchScope != null) {
            return builder.searchScope;
        } else if (builder.referenceElement != null) {
            return ApexDeclarationUtil.getSearchScope(builder.referenceElement);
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
     * Names are upper-cased so that exact matching ignores case.
     */
    private boolean accept(ApexDeclaration declaration) {

        // SObject types may also be matched by their full name
        Set<String> declarationNames = new HashSet<>();
        if (declaration instanceof ApexClassDeclaration
                && ApexLanguage.isSObjectType((ApexClassDeclaration) declaration)) {
            // The short name of an SObject type is a candidate only when its namespace is the
            // implicit system one or equals the current namespace, ignoring case. In any other
            // namespace it can be matched only by its full name.
            String declarationNamespace = declaration.getNamespace();
            if (ApexSystemNamespace.isImplicitSystemNamespace(declarationNamespace)
                    || StringUtil.equalsIgnoreCase(getCurrentNamespace(), declarationNamespace)) {
                declarationNames.add(declaration.getName().toUpperCase());
            }
            declarationNames.add(declaration.getFullName().toUpperCase());
        } else {
            declarationNames.add(declaration.getName().toUpperCase());
        }


        boolean matchesSearchPattern = true;
        // A null or empty pattern accepts every name.
        if (StringUtil.isNotEmpty(builder.searchPattern)) {
            if (builder.exactMatch) {
                matchesSearchPattern = declarationNames.contains(builder.searchPattern.toUpperCase());
            } else {
                // Fuzzy matching checks only the short name, never the full name, and treats case
                // as significant only for the first letter.
                MinusculeMatcher matcher = NameUtil.buildMatcher(builder.searchPattern, NameUtil.MatchingCaseSensitivity.FIRST_LETTER);
                matchesSearchPattern = matcher.matches(declaration.getName());
            }
        }

        // The filter is consulted only after the pattern matches, and a null filter accepts
        // everything.
        boolean passesDeclarationFilter = matchesSearchPattern &&
                (builder.declarationFilter == null || builder.declarationFilter.accept(declaration));

        return matchesSearchPattern && passesDeclarationFilter;
    }

    public void collectVisibleDeclarations(Project project) {
        ApexProject apexProject = ApexProject.getInstance(project);
        collectVisibleDeclarations(apexProject);
    }

    public void collectVisibleDeclarations(PsiElement element) {
        // Uses the nearest enclosing owner; when there is none, the null owner makes the call a
        // no-op.
        ApexDeclarationOwner declarationOwner = ApexPsiUtil.getParentOfType(element, ApexDeclarationOwner.class);
        collectVisibleDeclarations(declarationOwner);
    }

    public void collectVisibleDeclarations(ApexDeclarationOwner declarationOwner) {
        if (declarationOwner == null) {
            return;
        }
        // Only the check-and-add on the visited set is locked. Adding results to
        // responseEntriesByOwner happens outside this lock.
        synchronized (collectedDeclarationOwners) {
            if (collectedDeclarationOwners.contains(declarationOwner)) {
                return;
            }

            collectedDeclarationOwners.add(declarationOwner);
        }

        // The owner is marked visited before this early return, so an owner skipped because a
        // match already exists will not be walked by a later call either.
        if (this.builder.stopOnFirstMatch && !isEmpty()) {
            return;
        }

        // The owner calls back into collect on this collector, and it may reach other owners
        // through these same overloads.
        declarationOwner.collectVisibleDeclarations(this);
    }

    public void collect(Collection<? extends ApexDeclaration> declarations) {
        if (declarations != null) {
            for (ApexDeclaration declaration : declarations) {
                collect(declaration);
            }
        }
    }

    public void collect(ApexDeclaration declaration) {
        if (accept(declaration)) {
            // Results are grouped by the declaration's own owner, which can differ from the owner
            // currently being visited.
            ApexDeclarationOwner declarationOwner = declaration.getDeclarationOwner();
            ResponseEntry responseEntry = responseEntriesByOwner.get(declarationOwner);
            if (responseEntry == null) {
                responseEntry = new ResponseEntry(declarationOwner);
                responseEntriesByOwner.put(declarationOwner, responseEntry);
            }
            // Duplicates are not removed here: a declaration collected twice is stored twice and
            // counted twice by size(). getDeclarations then returns it once.
            responseEntry.addDeclarations(declaration);
        }
    }

    public Set<ApexDeclaration> getDeclarations() {
        Set<ApexDeclaration> declarations = new LinkedHashSet<>();
        for (ResponseEntry responseEntry : responseEntriesByOwner.values()) {
            declarations.addAll(responseEntry.getDeclarations());
        }
        return declarations;
    }

    /**
     * Works on the deduplicated set and throws IllegalStateException unless exactly one
     * declaration remains.
     */
    public @NotNull ApexDeclaration getDeclaration() {
        Set<ApexDeclaration> declarations = getDeclarations();
        switch (declarations.size()) {
            case 0:
                throw new IllegalStateException("No declarations collected.");

            case 1:
                ApexDeclaration firstItem = ContainerUtil.getFirstItem(declarations);
                return firstItem;

            default:
                throw new IllegalStateException("More than one declaration collected.");
        }
    }

    public int size() {
        int size = 0;
        for (ResponseEntry responseEntry : responseEntriesByOwner.values()) {
            size += responseEntry.size();
        }
        return size;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Requires exactly one stored entry. The actual class must be assignable to every listed type,
     * not just to one of them, and a null or empty list accepts any single result.
     */
    public boolean hasSingleResult(Class<? extends ApexDeclaration>... expectedTypes) {
        if (size() != 1) {
            return false;
        } else if (expectedTypes != null && expectedTypes.length > 0) {
            ApexDeclaration declaration = getDeclaration();
            Class<? extends ApexDeclaration> actualType = declaration.getClass();
            for (Class<? extends ApexDeclaration> expectedType : expectedTypes) {
                if (!expectedType.isAssignableFrom(actualType)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Every setting is optional. Without matching() there is no name restriction, and without
     * inScope() or relativeTo() getSearchScope returns null.
     */
    public static class Builder {
        private String currentNamespace;
        private PsiElement referenceElement;
        private boolean topLevelOnly = false;
        private boolean stopOnFirstMatch = false;

        private String searchPattern;
        private GlobalSearchScope searchScope;
        private boolean exactMatch = false;
        private Filter<ApexDeclaration> declarationFilter;

        public Builder() {
        }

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
         * With exactMatch true, the pattern is compared case-insensitively against the whole name.
         * Otherwise it is used as a fuzzy camel-hump pattern.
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

    /**
     * Holds the accepted declarations of one owner, in collection order, including any repeated
     * entries.
     */
    private static class ResponseEntry {
        private final ApexDeclarationOwner declarationOwner;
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
}
