/*
 * Provides one synthetic declaration owner per IntelliJ project, cached in a map stored in the
 * project's user data and keyed by the upper-cased project name. getInstance creates the map and
 * then the instance on first use, under a lock on the class. All declaration queries forward to
 * the inherited multi-argument getDeclarations, passing null as its first argument. The owner
 * reports no owner name and no enclosing owner, so it sits at the top of the owner chain that
 * nested elements walk.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.util.Filter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ApexProject extends AbstractSyntheticDeclarationOwner {

    /**
     * The map is keyed by upper-cased project name, so names that differ only in letter case share
     * one entry.
     */
    private static final Key<Map<String, ApexProject>> APEX_PROJECTS_KEY = RaldeVoKeyUtil.createProjectKey("APEX_PROJECTS");

    /**
     * Returns null when the project is null; otherwise it returns the cached or newly created
     * instance.
     */
    public static ApexProject getInstance(Project project) {
        ApexProject apexProject = null;
        if (project != null) {
            Map<String, ApexProject> apexProjects = project.getUserData(APEX_PROJECTS_KEY);
            if (apexProjects == null) {
                // The second read inside the lock stops two threads that both saw null from each
                // installing a map, where the later map would discard instances already cached in
                // the first.
                synchronized (ApexProject.class) {
                    apexProjects = project.getUserData(APEX_PROJECTS_KEY);
                    if (apexProjects == null) {
                        apexProjects = new HashMap<>();
                        project.putUserData(APEX_PROJECTS_KEY, apexProjects);
                    }
                }
            }

            // Lookup and insert share one class-wide lock because HashMap is not thread-safe;
            // without it, two callers could each create an instance for the same project.
            synchronized (ApexProject.class) {
                // Example: a project named "Sales" is stored under "SALES".
                String projectKey = project.getName().toUpperCase();
                apexProject = apexProjects.get(projectKey);
                if (apexProject == null) {
                    apexProject = new ApexProject(project);
                    apexProjects.put(projectKey, apexProject);
                }
            }
        }

        return apexProject;
    }

    private ApexProject(Project project) {
        super(project);
    }

    @Override
    public List<? extends ApexDeclaration> getDeclarations(
            boolean topLevelOnly,
            String searchPattern,
            GlobalSearchScope searchScope,
            boolean exactMatch,
            boolean stopOnFirstMatch,
            Filter<ApexDeclaration> filter
    ) {
        // The inherited overload takes a leading null and takes topLevelOnly after exactMatch, so
        // the arguments are reordered here rather than passed straight through.
        return getDeclarations(
                null,
                searchPattern,
                searchScope,
                exactMatch,
                topLevelOnly,
                stopOnFirstMatch,
                filter
        );
    }

    @Override
    public String getDeclarationOwnerName() {
        return null;
    }

    @Override
    public ApexDeclarationOwner getDeclarationOwner() {
        return null;
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        // Copies into a new list the top-level declarations in the project scope, with no search
        // pattern, no exact match, no early stop and no filter.
        List<ApexDeclaration> declarations = new LinkedList<>();
        for (ApexDeclaration declaration : getDeclarations(
                true,
                null,
                GlobalSearchScope.projectScope(getProject()),
                false,
                false,
                null
        )) {
            declarations.add(declaration);
        }
        return declarations;
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        // Each query option comes from the collector, and the whole result is handed back to it in
        // one collect call.
        List<? extends ApexDeclaration> declarations = getDeclarations(
                collector.isTopLevelOnly(),
                collector.getSearchPattern(),
                collector.getSearchScope(),
                collector.isExactMatch(),
                collector.isStopOnFirstMatch(),
                collector.getDeclarationFilter()
        );
        collector.collect(declarations);
    }
}
