package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.util.Filter;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

/**
 * Mutable settings that the created collector reads directly, so changes made after create() are
 * seen by that collector.
 */
public class VisibleDeclarationCollector$Builder {
    String currentNamespace;
    PsiElement referenceElement;
    boolean topLevelOnly = false;
    boolean stopOnFirstMatch = false;
    String searchPattern;
    GlobalSearchScope searchScope;
    boolean exactMatch = false;
    Filter<ApexDeclaration> declarationFilter;

    public VisibleDeclarationCollector$Builder currentNamespace(String currentNamespace) {
        this.currentNamespace = currentNamespace;
        return this;
    }

    /**
     * Defines which element to search relative to
     */
    public VisibleDeclarationCollector$Builder relativeTo(PsiElement element) {
        // Stores the injection host instead of an injected element, so offsets in
        // isBeforeReferenceElement come from the host file.
        this.referenceElement = VisibleDeclarationCollector.unwrapInjectedElement(element);
        return this;
    }

    /**
     * Indicates if only values visible at the top level of a class instance should be returned
     */
    public VisibleDeclarationCollector$Builder topLevelOnly(boolean topLevelOnly) {
        this.topLevelOnly = topLevelOnly;
        return this;
    }

    /**
     * Indicates if collection should stop at collecting the first match
     */
    public VisibleDeclarationCollector$Builder stopOnFirstMatch(boolean stopOnFirstMatch) {
        this.stopOnFirstMatch = stopOnFirstMatch;
        return this;
    }

    /**
     * Defines the pattern declarations must match to be collected, and whether the match must be exact
     */
    public VisibleDeclarationCollector$Builder matching(String pattern, boolean exactMatch) {
        // A null or empty pattern turns off name matching, and exactMatch then has no effect.
        this.searchPattern = pattern;
        this.exactMatch = exactMatch;
        return this;
    }

    /**
     * Defines the scope for which declarations will be collected, will be defaulted if 'relativeTo' is defined
     */
    public VisibleDeclarationCollector$Builder inScope(GlobalSearchScope searchScope) {
        this.searchScope = searchScope;
        return this;
    }

    /**
     * Filter applied to the declarations being collected
     */
    public VisibleDeclarationCollector$Builder filterDeclarationsBy(Filter<ApexDeclaration> declarationFilter) {
        this.declarationFilter = declarationFilter;
        return this;
    }

    /**
     * Each call gives a new collector with its own visited-owner set, and all of them read this
     * same builder.
     */
    public VisibleDeclarationCollector create() {
        return new VisibleDeclarationCollector(this);
    }

}
