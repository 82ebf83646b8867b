/*
 * Synthetic declaration owner standing for a whole IntelliJ project at the top of the Apex
 * declaration lookup. It has no name and no owner, and every lookup goes through the inherited
 * getDeclarations. getInstance keeps one instance per project in a map stored in the project's
 * user data, keyed by the upper-cased project name.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.util.Filter;
import com.raldevo.intellij.util.IcKeyUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ApexProject extends AbstractSyntheticDeclarationOwner {

  private static final Key<Map<String, ApexProject>> APEX_PROJECTS_KEY = IcKeyUtil.createProjectKey("APEX_PROJECTS");

  public static ApexProject getInstance(Project project) {
    // A null project gives a null result.
    ApexProject apexProject = null;
    if (project != null) {

      Map<String, ApexProject> apexProjects = project.getUserData(APEX_PROJECTS_KEY);
      if (apexProjects == null) {
        // Double-checked creation, so concurrent first callers store a single map.
        synchronized(ApexProject.class) {
          apexProjects = project.getUserData(APEX_PROJECTS_KEY);
          if (apexProjects == null) {
            apexProjects = new HashMap<>();
            project.putUserData(APEX_PROJECTS_KEY, apexProjects);
          }
        }
      }

      // Lookup and insert share one lock, so callers racing on the same project get the same
      // instance.
      synchronized (ApexProject.class) {
        // Project names that differ only in case map to one instance.
        String projName = project.getName().toUpperCase();
        apexProject = apexProjects.get(projName);
        if (apexProject == null) {
          apexProject = new ApexProject(project);
          apexProjects.put(projName, apexProject);
        }
      }
    }

    return apexProject;
  }

  private ApexProject(Project project) {
    super(project);
  }

  @Override
  public List<? extends ApexDeclaration> getDeclarations(boolean topLevelOnly, String name, GlobalSearchScope scope, boolean deep, boolean ordered, Filter<ApexDeclaration> filter) {
    // Passes null as the first argument and moves topLevelOnly after deep to match the inherited
    // method's parameter order.
    return getDeclarations(null, name, scope, deep, topLevelOnly, ordered, filter);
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
    List<ApexDeclaration> declarations = new LinkedList<>();

    // Collects top-level declarations in project scope, shallow, unordered and unfiltered, and
    // copies them into a new list.
    for (ApexDeclaration declaration : getDeclarations(true, null, GlobalSearchScope.projectScope(getProject()), false, false, null)) {
      declarations.add(declaration);
    }

    return declarations;
  }

  @Override
  public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
    // Forwards the collector's pattern, scope, flags and filter to getDeclarations and hands all
    // results back to the collector in one call.
    collector.collect(getDeclarations( collector.isTopLevelOnly(), collector.getSearchPattern(), collector.getSearchScope(), collector.isExactMatch(), collector.isStopOnFirstMatch(), collector.getDeclarationFilter()));
  }
}
