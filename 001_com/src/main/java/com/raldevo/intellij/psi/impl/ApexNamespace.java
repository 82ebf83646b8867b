/*
 * Represents one Apex namespace as a synthetic declaration owner, with one instance per project
 * and per case-insensitive name, cached in a map held in the project's user data. Lookups pass the
 * namespace name to the seven-argument getDeclarations this class calls. The owner above a
 * namespace is the project's ApexProject. When visible declarations are collected, the namespace
 * first adds its own matches, and then asks ApexProject for matches from other namespaces.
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
	 * Project key under which the namespace cache map is stored, keyed by upper-cased name.
	 */
	private static final Key<Map<String, ApexNamespace>> APEX_NAMESPACES_KEY = RaldeVoKeyUtil.createProjectKey("APEX_NAMESPACES");

	public static ApexNamespace getInstance (Project project, String namespaceName)
	{
		ApexNamespace namespace = null;

		// A null project returns null without touching any cache.
		if (project != null)
		{
			Map<String, ApexNamespace> namespaces;

			// Double-checked creation: the unlocked read avoids locking once the map exists, and
			// the second read under the lock stops two threads from each installing their own map.
			if ((namespaces = project.getUserData(APEX_NAMESPACES_KEY)) == null)
			{
				synchronized (ApexNamespace.class)
				{
					if ((namespaces = project.getUserData(APEX_NAMESPACES_KEY)) == null)
					{
						namespaces = new HashMap();

						project.putUserData(APEX_NAMESPACES_KEY, namespaces);
					}
				}
			}

			// The HashMap itself is not synchronized, so both the get and the put happen under the
			// class lock.
			synchronized (ApexNamespace.class)
			{
				// Upper-casing lets "MyNs" and "MYNS" share one instance, and null and empty names
				// both map to the null key, which HashMap accepts. The cached instance keeps the
				// spelling of whichever call created it.
				String key = StringUtil.isNotEmpty(namespaceName) ? namespaceName.toUpperCase() : null;

				if ((namespace = namespaces.get(key)) == null)
				{
					namespace = new ApexNamespace(project, namespaceName);

					namespaces.put(key, namespace);
				}
			}
		}

		return namespace;
	}

	final String namespace;

	private ApexNamespace (Project project, String namespace)
	{
		super(project);

		this.namespace = namespace;
	}

	public String getNamespace ()
	{
		return this.namespace;
	}

	@Override
	public List<? extends ApexDeclaration> getDeclarations (boolean topLevelOnly, String searchPattern, GlobalSearchScope searchScope, boolean tryExactMatch, boolean stopOnFirstMatch, Filter<ApexDeclaration> declarationFilter)
	{
		// The helper takes its flags in a different order than this method: namespace, pattern,
		// scope, exact match, top-level, stop-on-first, then filter.
		return getDeclarations(this.namespace, searchPattern, searchScope, (tryExactMatch), (topLevelOnly), ((stopOnFirstMatch)), declarationFilter);
	}

	@Override
	public String getDeclarationOwnerName ()
	{
		return getNamespace();
	}

	@Override
	public ApexDeclarationOwner getDeclarationOwner ()
	{
		return ApexProject.getInstance(getProject());
	}

	@Override
	public String getText ()
	{
		if (StringUtil.isNotEmpty(this.namespace))
		{
			return this.namespace;
		}

		// A null or empty namespace is shown as "<default>".
		return "<default>";
	}

	@Override
	public List<? extends ApexDeclaration> getDescendantDeclarations ()
	{
		final GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(getProject());

		// Only top-level type declarations indexed under this namespace count as descendants.
		return ApexNamespaceIndex.INSTANCE.getTopLevelTypeDeclarations(getNamespace(), getProject(), searchScope);
	}

	@Override
	public void collectVisibleDeclarations (VisibleDeclarationCollector declarationCollector)
	{
		// Matches in this namespace are collected first, and this call passes a null filter
		// instead of the collector's own filter.
		declarationCollector.collect(
				getDeclarations(
						this.namespace,
						declarationCollector.getSearchPattern(),
						declarationCollector.getSearchScope(),
						(declarationCollector.isExactMatch()),
						(declarationCollector.isTopLevelOnly()),
						(declarationCollector.isStopOnFirstMatch()),
						null
				)
		);

		ApexProject project;

		declarationCollector.collect(
				(project = ApexProject.getInstance(getProject())).getDeclarations(
						declarationCollector.isTopLevelOnly(),
						declarationCollector.getSearchPattern(),
						declarationCollector.getSearchScope(),
						declarationCollector.isExactMatch(),
						declarationCollector.isStopOnFirstMatch(),

						// Project declarations outside this namespace that also pass the collector's own filter
						new Filter<ApexDeclaration>()
						{
 @Override
 public boolean accept (ApexDeclaration declaration)
 {
						// Rejects declarations whose namespace equals this one, ignoring case, so
						// matches already added by the first collect are not gathered again. For
						// the remaining declarations, the collector's filter decides when one is
						// set.
						if (!StringUtil.equalsIgnoreCase(ApexNamespace.this.namespace, declaration.getNamespace()))
						{
		Filter<ApexDeclaration> declarationFilter;

					if (((declarationFilter = declarationCollector.getDeclarationFilter()) != null)
						)
					{
							if (!declarationFilter.accept(declaration))
							{
									return false;
							}
					}

							return true;
						}

						return false;
 }
						}
				)
		);
	}
}
