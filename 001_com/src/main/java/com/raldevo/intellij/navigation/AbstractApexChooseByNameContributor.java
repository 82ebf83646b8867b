/*
 * Base class for name-lookup contributors over Apex declarations. Each subclass supplies the
 * file-based index whose keys are listed, plus an accept filter. getNames returns every key of
 * that index converted to its simple name. getItemsByName keeps the keys whose simple name matches
 * the typed pattern, looks each one up in the declaration short-name index, keeps the declarations
 * that pass accept, and returns their name identifiers. Lookups return nothing while the project
 * is in dumb mode or when the name is empty.
 */
package com.raldevo.intellij.navigation;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.Filter;
import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.codeStyle.MinusculeMatcher;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.codeStyle.NameUtil.MatchingCaseSensitivity;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.CommonProcessors.CollectUniquesProcessor;
import com.intellij.util.FilteringProcessor;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.ID;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractApexChooseByNameContributor implements Filter<ApexDeclaration>, ChooseByNameContributor
{
	private static final Logger     LOG     = Logger.getInstance(AbstractApexChooseByNameContributor.class);
	/**
	 * Only used to list keys. The declarations themselves are always fetched from
	 * ApexDeclarationShortNameIndex in findDeclarations, whichever index is set here.
	 */
	private final        ID<String, ?> indexId;
	
	protected AbstractApexChooseByNameContributor(ID<String, ?> indexId)
	{
		this.indexId = indexId;
	}
	
	/**
	 * Walks every key of indexId in the project and passes each one through the condition before
	 * the unique-collecting processor, so a key seen several times is kept once. If processAllKeys
	 * returns false, the collected keys are thrown away and an empty list is returned.
	 */
	private Collection<String> getIndexKeys(final Project project, Condition<String> condition)
	{
		CollectUniquesProcessor<String> processor;
		FilteringProcessor<String>      filterProcessor;
		FileBasedIndex                  fileBasedIndex;
		
		processor = new CollectUniquesProcessor<String>();
		filterProcessor = new FilteringProcessor<String>(condition, processor);
		
		if((fileBasedIndex = FileBasedIndex.getInstance()).processAllKeys(indexId, filterProcessor, project) == true)
		{
			return processor.getResults();
		}
		
		return Collections.emptyList();
	}
	
	@NotNull
	@Override
	public final String[] getNames(final Project project, boolean searchAll)
	{
		Collection<String> indexKeys;
		int                numIndexKeys;
		int                keyIndex;
		String[]           keyList;
		
		// An accept-all condition, so every key in the index is listed.
		indexKeys = this.getIndexKeys(project, new Condition<String>()
		{
			@Override
			public boolean value(String key)
			{
				return true;
			}
		});
		
		if(LOG.isDebugEnabled() == true)
		{
			LOG.debug("Listing names of custom objects/fields:");
		}
		
		keyIndex = 0;
		// The array is sized from the key collection and filled in iteration order. Two raw keys
		// with the same simple name therefore both appear.
		keyList = new String[indexKeys.size()];
		
		for(String key : indexKeys)
		{
			String keyName;
			
			keyName = ApexLanguage.toSimpleName(project, key);
			
			// Only names ending in "__c", compared ignoring case, are logged. Every name is still
			// added to the array.
			if(LOG.isDebugEnabled() && StringUtil.endsWithIgnoreCase(keyName, "__c"))
			{
				LOG.debug("  " + keyName);
			}
			
			keyList[keyIndex++] = keyName;
		}
		
		return keyList;
	}
	
	@NotNull
	@Override
	public final NavigationItem[] getItemsByName(String name, final String pattern, final Project project, boolean searchAll)
	{
		List<NavigationItem>     navigationItems;
		Collection<String>       indexKeys;
		Collection<? extends ApexDeclaration> declarations;
		
		navigationItems = new LinkedList<NavigationItem>();
		
		if(LOG.isDebugEnabled() == true)
		{
			LOG.debug("Searching for declarations with name '" + name + "' using pattern '" + pattern + "'.");
		}
		
		{
			final MinusculeMatcher matcher;
			
			// The matcher ignores case and is tested against each key's simple name, not the raw
			// key.
			matcher = NameUtil.buildMatcher(pattern, MatchingCaseSensitivity.NONE);
			
			indexKeys = this.getIndexKeys(project, new Condition<String>()
			{
				@Override
				public boolean value(String key)
				{
					String keyName;
					
					keyName = ApexLanguage.toSimpleName(project, key);
					
					return matcher.matches(keyName);
				}
			});
		}
		
		// Each matching raw key, not its simple name, is looked up. Every accepted declaration
		// adds its name identifier as a navigation item.
		for(String keyName : indexKeys)
		{
			declarations = this.findDeclarations(project, keyName, searchAll);
			
			for(ApexDeclaration declaration : declarations)
			{
				navigationItems.add(declaration.getNameIdentifier());
			}
		}
		
		return navigationItems.toArray(new NavigationItem[navigationItems.size()]);
	}
	
	/**
	 * Returns the declarations for name from the short-name index within the chosen scope, keeping
	 * only those the subclass accepts. When searchAll is true the scope is
	 * GlobalSearchScope.allScope; otherwise the scope comes from ApexDeclarationUtil.
	 */
	private Collection<? extends ApexDeclaration> findDeclarations(Project project, String name, boolean searchAll)
	{
		List<ApexDeclaration>         declarationList;
		List<ApexDeclaration>         declarationCandidates;
		GlobalSearchScope          searchScope;
		
		if(LOG.isDebugEnabled() == true)
		{
			LOG.debug("Finding declarations for '" + name + "'.");
		}
		
		// Indexes cannot be queried in dumb mode, so an empty set is returned at once.
		if(DumbService.isDumb(project))
		{
			if(LOG.isDebugEnabled() == true)
			{
				LOG.debug("Invoked in dumb mode. Returning empty result.");
			}
			
			return Collections.emptySet();
		}
		
		if(StringUtil.isEmpty(name) == true)
		{
			if(LOG.isDebugEnabled() == true)
			{
				LOG.debug("No declaration name provided. Returning empty result.");
			}
			
			return Collections.emptySet();
		}
		
		declarationList = new LinkedList<>();
		searchScope = searchAll ? GlobalSearchScope.allScope(project) : ApexDeclarationUtil.getSearchScope(project);
		
		if(LOG.isDebugEnabled() == true)
		{
			LOG.debug("Searching for declarations with search scope '" + searchScope + "'.");
		}
		
		// An empty candidate list leaves the result empty. Otherwise each candidate is kept or
		// dropped by the subclass's accept.
		if(ContainerUtil.isEmpty(declarationCandidates = ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(name, project, searchScope)) == false)
		{
			if(LOG.isDebugEnabled() == true)
			{
				LOG.debug("Found " + declarationCandidates.size() + " declarations:");
			}
			
			for(ApexDeclaration declaration : declarationCandidates)
			{
				if(this.accept(declaration))
				{
					if(LOG.isDebugEnabled() == true)
					{
						LOG.debug("  " + declaration.getFullName() + " - accepted.");
					}
					
					declarationList.add(declaration);
				}
				else
				{
					if(LOG.isDebugEnabled() == true)
					{
						LOG.debug("  " + declaration.getFullName() + " - rejected.");
					}
				}
			}
		}
		
		if(LOG.isDebugEnabled() == true)
		{
			LOG.debug("Returning " + declarationList.size() + " matches.");
		}
		
		return declarationList;
	}
}
