/*
 * Represents one Apex namespace as a synthetic declaration owner whose parent owner is the
 * ApexProject. getInstance keeps one instance per project and case-insensitive namespace name,
 * stored in a map in the project's user data. Declaration lookups pass this namespace to the
 * inherited getDeclarations overload. collectVisibleDeclarations gathers the namespace's own
 * declarations first, then project-wide ones from other namespaces.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.index.ApexNamespaceIndex;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.util.Filter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApexNamespace extends AbstractSyntheticDeclarationOwner
{

  /**
   * Per-project map from the upper-cased namespace name to its instance, with the default
   * namespace under a null key.
   */
  private static final Key<Map<String, ApexNamespace>> APEX_NAMESPACES_KEY = RaldeVoKeyUtil.createProjectKey(
      "APEX_NAMESPACES");

  /**
   * Returns null when project is null. Names are matched ignoring case, so "MyNs" and "MYNS" share
   * one instance, and a null or empty name maps to the null key.
   */
  public static ApexNamespace getInstance(final Project project, final String namespace)
  {
    ApexNamespace apexNamespace = null;
    if (project != null) {
      Map<String, ApexNamespace> apexNamespaces = project.getUserData(APEX_NAMESPACES_KEY);

      // The first read is unlocked; the second check inside the lock stops two threads from each
      // installing their own map.
      if (apexNamespaces == null) {
        synchronized (ApexNamespace.class) {
          apexNamespaces = project.getUserData(APEX_NAMESPACES_KEY);
          if (apexNamespaces == null) {
            apexNamespaces = new HashMap<>();

            project.putUserData(APEX_NAMESPACES_KEY, apexNamespaces);
          }
        }
      }

      // The map is a plain HashMap, so lookup and insert happen under the same class-wide lock as
      // its creation.
      synchronized (ApexNamespace.class) {
        final String key = StringUtil.isNotEmpty(namespace) ? namespace.toUpperCase() :
                           null;

        apexNamespace = apexNamespaces.get(key);

        if (apexNamespace == null) {
          // The first caller's spelling is the one kept; asking for "MyNs" and later "MYNS"
          // returns an instance whose getNamespace is "MyNs".
          apexNamespace = new ApexNamespace(project, namespace);

          apexNamespaces.put(key, apexNamespace);
        }
      }
    }

    return apexNamespace;
  }

  private final String namespace;

  /**
   * Private so that instances come only from getInstance and stay unique per key.
   */
  private ApexNamespace(final Project project, final String namespace)
  {
    super(project);
    this.namespace = namespace;
  }

  public String getNamespace()
  {
    return namespace;
  }

  @Override public List<? extends ApexDeclaration> getDeclarations(final boolean topLevelOnly, final String searchPattern,
      final GlobalSearchScope searchScope, final boolean exactMatch, final boolean stopOnFirstMatch,
      final Filter<ApexDeclaration> filter)
  {
    // The overload takes the namespace first and expects exactMatch before topLevelOnly, so the
    // arguments are reordered to match.
    return getDeclarations(namespace, searchPattern, searchScope, exactMatch, topLevelOnly, stopOnFirstMatch, filter);
  }

  @Override public String getDeclarationOwnerName()
  {
    return getNamespace();
  }

  @Override public ApexDeclarationOwner getDeclarationOwner()
  {
    return ApexProject.getInstance(getProject());
  }

  @Override public List<? extends ApexDeclaration> getDescendantDeclarations()
  {
    final GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(getProject());
    return ApexNamespaceIndex.INSTANCE.getTopLevelTypeDeclarations(getNamespace(), getProject(), searchScope);
  }

  @Override public void collectVisibleDeclarations(final VisibleDeclarationCollector collector)
  {
    // The null filter means the collector's declaration filter is applied only in the project-wide
    // pass below.
    final List<? extends ApexDeclaration> declarations = getDeclarations(namespace, collector.getSearchPattern(),
        collector.getSearchScope(), collector.isExactMatch(), collector.isTopLevelOnly(), collector.isStopOnFirstMatch(),
        null);

    collector.collect(declarations);

    final ApexProject apexProject = ApexProject.getInstance(getProject());

    final List<? extends ApexDeclaration> projectDeclarations = apexProject.getDeclarations(collector.isTopLevelOnly(),
        collector.getSearchPattern(), collector.getSearchScope(), collector.isExactMatch(), collector.isStopOnFirstMatch(),
        new Filter<ApexDeclaration>()
        {
          @Override public boolean accept(final ApexDeclaration candidate)
          {
            // Skips declarations in this namespace, ignoring case, because the first pass already
            // collected them, then applies the collector's filter when it has one.
            return !StringUtil.equalsIgnoreCase(namespace, candidate.getNamespace())
                && (collector.getDeclarationFilter() == null || (collector.getDeclarationFilter().accept(candidate)));
          }
        });

    collector.collect(projectDeclarations);
  }

  @Override public String getText()
  {
    // A null or empty namespace is shown as "<default>".
    return StringUtil.isNotEmpty(namespace) ? namespace : "<default>";
  }
}
