/*
 * Declaration owner that stands for one Apex namespace within a project. Each project keeps one
 * shared instance per namespace in its user data. Lookups ignore case, so "myns" and "MyNs" share
 * one object. Declaration searches are passed on to the inherited query with this namespace.
 * Visible-declaration collection adds the declarations of every other namespace, taken from the
 * project-level owner.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.index.ApexNamespaceIndex;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.util.Filter;
import com.raldevo.intellij.util.IcKeyUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApexNamespace extends AbstractSyntheticDeclarationOwner {
    /**
     * The project-scoped key under which the namespace-to-instance map is stored.
     */
    private static final Key<Map<String, ApexNamespace>> APEX_NAMESPACES_KEY = IcKeyUtil.createProjectKey("APEX_NAMESPACES");

    /**
     * Returns null when project is null; otherwise returns the cached instance, creating it on
     * first request.
     */
    public static ApexNamespace getInstance(Project project, String namespace) {
        ApexNamespace instance = null;
        if (project != null) {
            Map<String, ApexNamespace> namespaces = project.getUserData(APEX_NAMESPACES_KEY);
            if (namespaces == null) {
                // Double-checked creation, so concurrent first calls store only one map in the
                // project.
                synchronized (ApexNamespace.class) {
                    namespaces = project.getUserData(APEX_NAMESPACES_KEY);
                    if (namespaces == null) {
                        namespaces = new HashMap<>();
                        project.putUserData(APEX_NAMESPACES_KEY, namespaces);
                    }
                }
            }

            // The plain HashMap is only read and written under the class lock.
            synchronized (ApexNamespace.class) {
                // Null and empty namespaces both map to the null key, so they share one default
                // instance.
                String key = StringUtil.isNotEmpty(namespace) ? namespace.toUpperCase() : null;
                instance = namespaces.get(key);
                if (instance == null) {
                    instance = new ApexNamespace(project, namespace);
                    namespaces.put(key, instance);
                }
            }
        }
        return instance;
    }

    private final String namespace;

    private ApexNamespace(Project project, String namespace) {
        super(project);
        this.namespace = namespace;
    }

    public String getNamespace() {
        return namespace;
    }

    @Override
    public List<? extends ApexDeclaration> getDeclarations(boolean topLevelOnly, String pattern, GlobalSearchScope searchScope, boolean exactMatch, boolean stopOnFirstResult, Filter<ApexDeclaration> declarationFilter) {
        // Passes topLevelOnly on in a different argument position of the inherited overload.
        return getDeclarations(this.namespace, pattern, searchScope, exactMatch, topLevelOnly, stopOnFirstResult, declarationFilter);
    }

    @Override
    public String getDeclarationOwnerName() {
        return getNamespace();
    }

    @Override
    public ApexDeclarationOwner getDeclarationOwner() {
        // The project-level owner is the parent of every namespace.
        return ApexProject.getInstance(getProject());
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        // Reads the namespace's top-level types from the namespace index.
        return ApexNamespaceIndex.INSTANCE.getTopLevelTypeDeclarations(getNamespace(), getProject());
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        // This namespace's own declarations are collected first, with no declaration filter.
        collector.collect(getDeclarations(namespace, collector.getSearchPattern(), collector.getSearchScope(), collector.isExactMatch(), collector.isTopLevelOnly(), collector.isStopOnFirstMatch(), null));
        collector.collect(ApexProject.getInstance(getProject())
                .getDeclarations(collector.isTopLevelOnly(), collector.getSearchPattern(), collector.getSearchScope(), collector.isExactMatch(), collector.isStopOnFirstMatch(), declaration -> {
                    // Project-wide results whose namespace equals this one, ignoring case, are
                    // rejected because the first call already collected them. The rest go through
                    // the collector's filter, if it has one.
                    if (!StringUtil.equalsIgnoreCase(this.namespace, declaration.getNamespace())) {
                        Filter<ApexDeclaration> declarationFilter = collector.getDeclarationFilter();
                        return declarationFilter == null || declarationFilter.accept(declaration);
                    } else {
                        return false;
                    }
                }));
    }

    @Override
    public String getText() {
        // Shows "<default>" when the namespace is null or empty.
        return StringUtil.isNotEmpty(namespace) ? namespace : "<default>";
    }
}
