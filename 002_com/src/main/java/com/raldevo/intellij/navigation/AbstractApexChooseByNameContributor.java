/*
 * Supplies name lists and navigation targets for the IDE's choose-by-name popups from a file-based
 * index that each subclass picks. getNames lists every key of that index, converted to a simple
 * name. getItemsByName keeps only the keys whose simple name matches the typed pattern. It then
 * resolves each kept key through the declaration short-name index and the subclass's accept
 * filter. Both entry points return empty arrays while the license check reports the product
 * disabled, and resolution returns nothing while the project is in dumb mode.
 */
package com.raldevo.intellij.navigation;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.util.Filter;
import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.CommonProcessors;
import com.intellij.util.FilteringProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.ID;
import com.intellij.util.text.Matcher;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractApexChooseByNameContributor implements ChooseByNameContributor, Filter<ApexDeclaration> {

    private static final Logger LOG = Logger.getInstance(AbstractApexChooseByNameContributor.class);

    /**
     * Index whose keys are listed, fixed per subclass through the constructor; declarations
     * themselves are always resolved through ApexDeclarationShortNameIndex in findDeclarations,
     * whatever this id is.
     */
    private final ID<String, ?> indexId;

    protected AbstractApexChooseByNameContributor(ID<String, ?> indexId) {
        this.indexId = indexId;
    }

    /**
     * Streams every key of indexId through filterCondition into a collecting processor that drops
     * repeats, so a key stored for several files appears only once. If processAllKeys returns
     * false, the partial results are discarded and an empty list is returned.
     */
    private Collection<String> getIndexKeys(final Project project, final Condition<String> filterCondition) {
        final CommonProcessors.CollectUniquesProcessor<String> declarationProcessor = new CommonProcessors.CollectUniquesProcessor<String>();
        final FilteringProcessor<String> filteringProcessor = new FilteringProcessor<String>(filterCondition, declarationProcessor);

        // Get all keys and save matching ones in the CommonProcessor collection (for duplicates removal).
        final FileBasedIndex index = FileBasedIndex.getInstance();
        if (index.processAllKeys(indexId, filteringProcessor, project)) {
            return declarationProcessor.getResults();
        }

        return Collections.emptyList();
    }

    @NotNull
    @Override
    public final String[] getNames(final Project project, boolean includeNonProjectItems) {
        if (LicenseValidator.isProductDisabled()) {
            return new String[0];
        }

        // The condition accepts every key, so the whole index is listed.
        final Collection<String> declarationFullNames = getIndexKeys(project, new Condition<String>() {
            @Override
            public boolean value(String declarationFullName) {
                return true;
            }
        });

        if (LOG.isDebugEnabled()) {
            LOG.debug("Listing names of custom objects/fields:");
        }

        int i = 0;
        // Sized from the unique full names and written once per name at index i, so the array is
        // filled exactly; two full names that share a simple name still yield two equal entries.
        final String[] declarationNames = new String[declarationFullNames.size()];

        for (String declarationFullName : declarationFullNames) {
            String declarationName = ApexLanguage.toSimpleName(project, declarationFullName);
            // Only names recognised as custom SObject names are logged, though every name is
            // returned.
            if (LOG.isDebugEnabled() && ApexLanguage.isCustomSObjectName(declarationName)) {
                LOG.debug("  " + declarationName);
            }

            declarationNames[i++] = declarationName;
        }

        return declarationNames;
    }

    @NotNull
    @Override
    public final NavigationItem[] getItemsByName(final String name, final String pattern, final Project project, boolean includeNonProjectItems) {
        if (LicenseValidator.isProductDisabled()) {
            return NavigationItem.EMPTY_NAVIGATION_ITEM_ARRAY;
        }

        final List<NavigationItem> navigationItems = new LinkedList<NavigationItem>();

        if (LOG.isDebugEnabled()) {
            LOG.debug("Searching for declarations with name '" + name + "' using pattern '" + pattern + "'.");
        }

        // Case-insensitive matcher built from the typed pattern and applied to the simple form of
        // each key; for example, pattern 'acc' matches a key whose simple name is 'Account'.
        final Matcher matcher = NameUtil.buildMatcher(pattern, NameUtil.MatchingCaseSensitivity.NONE);
        final Collection<String> declarationNames = getIndexKeys(project, new Condition<String>() {
            @Override
            public boolean value(String declarationFullName) {
                String declarationName = ApexLanguage.toSimpleName(project, declarationFullName);
                return matcher.matches(declarationName);
            }
        });

        // Each matching key is resolved separately, and results are appended in key order; null
        // elements are dropped by addAllNotNull.
        for (String declarationName : declarationNames) {
            Collection<? extends ApexDeclaration> declarations = findDeclarations(project, declarationName, includeNonProjectItems);
            if (declarations != null) {
                ContainerUtil.addAllNotNull(navigationItems, declarations);
            }
        }

        return navigationItems.toArray(new NavigationItem[navigationItems.size()]);
    }

    private Collection<? extends ApexDeclaration> findDeclarations(Project project, String declarationName, boolean includeNonProjectItems) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Finding declarations for '" + declarationName + "'.");
        }

        // Index queries cannot run while indexing is in progress (dumb mode), so an empty set is
        // returned instead of querying.
        if (DumbService.isDumb(project)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Invoked in dumb mode. Returning empty result.");
            }

            return Collections.emptySet();
        }

        if (StringUtil.isEmpty(declarationName)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No declaration name provided. Returning empty result.");
            }

            return Collections.emptySet();
        }

        List<ApexDeclaration> matchingDeclarations = new LinkedList<ApexDeclaration>();

        // includeNonProjectItems widens the lookup to all scope, which includes libraries;
        // otherwise the scope comes from ApexDeclarationUtil.
        final GlobalSearchScope searchScope = includeNonProjectItems ? GlobalSearchScope.allScope(project) : ApexDeclarationUtil.getSearchScope(project);

        if (LOG.isDebugEnabled()) {
            LOG.debug("Searching for declarations with search scope '" + searchScope + "'.");
        }

        final List<ApexDeclaration> declarations = ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(declarationName, project, searchScope);
        if (!ContainerUtil.isEmpty(declarations)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Found " + declarations.size() + " declarations:");
            }

            for (ApexDeclaration declaration : declarations) {
                // accept is the subclass's Filter implementation, which decides which declaration
                // kinds this contributor offers.
                if (accept(declaration)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + declaration.getFullName() + " - accepted.");
                    }
                    matchingDeclarations.add(declaration);
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + declaration.getFullName() + " - rejected.");
                    }
                }
            }
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Returning " + matchingDeclarations.size() + " matches.");
        }

        // Never null; the list is empty when the index had nothing or every declaration was
        // rejected.
        return matchingDeclarations;

    }
}
