/*
 * Base for the platform's name-navigation popups. It lists the keys of the index passed to the
 * constructor. For a chosen entry, it resolves every key whose simple name matches the typed
 * pattern into declarations from the declaration short-name index, keeping those the subclass
 * accepts through the Filter contract. Both public methods return empty arrays while the product
 * is disabled. Declaration lookup returns nothing during dumb mode or while IndexMonitor reports
 * indexing.
 */
package com.raldevo.intellij.apex.navigation;

import com.raldevo.intellij.apex.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.common.index.IndexMonitor;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.Filter;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.codeStyle.MinusculeMatcher;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.CommonProcessors;
import com.intellij.util.FilteringProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.ID;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractApexChooseByNameContributor implements Filter<ApexDeclaration>,
  ChooseByNameContributor {
  private static final Logger LOG = Logger.getInstance(AbstractApexChooseByNameContributor.class);

  /**
   * Only this index's keys are read; declarations always come from ApexDeclarationShortNameIndex,
   * whichever index is passed.
   */
  private final ID<String, ?> indexId;

  protected AbstractApexChooseByNameContributor(ID<String, ?> indexId) {
    this.indexId = indexId;
  }

  /**
   * Streams every key of indexId through nameCondition into a uniqueness-collecting processor, so
   * duplicate keys collapse; if processAllKeys reports that processing stopped early, the partial
   * results are dropped and an empty list is returned.
   */
  private Collection<String> getIndexKeys(final Project project, final Condition<String> nameCondition) {
    CommonProcessors.CollectUniquesProcessor<String> finalConsumer = new CommonProcessors.CollectUniquesProcessor<>();
    final FilteringProcessor<String> consumer = new FilteringProcessor<>(nameCondition, finalConsumer);
    final boolean success = FileBasedIndex.getInstance().processAllKeys(indexId, consumer, project);
    if (success) {
      return finalConsumer.getResults();
    } else {
      return Collections.emptyList();
    }
  }

  @Override
  @NotNull
  public final String[] getNames(Project project, boolean includeNonProjectItems) {
    if (LicenseValidator.isProductDisabled()) {
      return new String[0];
    }

    String[] result;
    // The always-true condition keeps every key, and each is mapped to its simple name, so two raw
    // keys with the same simple name both appear.
    Collection<String> allKeys = getIndexKeys(project, key -> true);
    if (LOG.isDebugEnabled()) {
      LOG.debug("Listing names of custom objects/fields:");
    }
    result = new String[allKeys.size()];
    int i = 0;
    for (String name : allKeys) {
      name = ApexNameUtil.toSimpleName(project, name);
      // Only custom SObject names are logged, and only with debug logging on.
      if (LOG.isDebugEnabled() && SObjectUtil.isCustomSObjectName(name)) {
        LOG.debug("  " + name);
      }
      result[i++] = name;
    }
    return result;
  }

  @Override
  @NotNull
  public final NavigationItem[] getItemsByName(
    final String name, final String pattern, final Project project, boolean includeNonProjectItems) {
    if (LicenseValidator.isProductDisabled()) {
      return NavigationItem.EMPTY_NAVIGATION_ITEM_ARRAY;
    }

    List<NavigationItem> result = new LinkedList<>();
    if (LOG.isDebugEnabled()) {
      LOG.debug("Searching for declarations with name '" + name + "' using pattern '" + pattern + "'.");
    }

    // Case is ignored, so the pattern "acc" matches the simple name "Account".
    final MinusculeMatcher matcher = NameUtil.buildMatcher(pattern, NameUtil.MatchingCaseSensitivity.NONE);

    // Keys are chosen by matching their simple form against the typed pattern, not by equality
    // with name, and empty simple names are skipped; the raw key, not the simple form, is then
    // used for the lookup.
    for (String key : getIndexKeys(project, name1 -> {
      name1 = ApexNameUtil.toSimpleName(project, name1);
      return StringUtil.isNotEmpty(name1) && matcher.matches(name1);
    })) {
      final Collection<? extends NavigationItem> elements = findDeclarations(project, key, includeNonProjectItems);
      // Null collections are skipped, and addAllNotNull drops null members.
      if (elements != null) {
        ContainerUtil.addAllNotNull(result, elements);
      }
    }

    return result.toArray(new NavigationItem[0]);
  }

  /**
   * Looks up one raw key in the declaration short-name index and keeps only the declarations the
   * subclass's accept approves.
   */
  private Collection<? extends ApexDeclaration> findDeclarations(Project project, String key, boolean includeNonProjectItems) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("Finding declarations for '" + key + "'.");
    }

    if (DumbService.isDumb(project) || IndexMonitor.isIndexing()) {
      // Do not try to find any declarations while dumb mode is active or while rebuilding an index.
      if (LOG.isDebugEnabled()) {
        LOG.debug("Invoked in dumb mode. Returning empty result.");
      }
      return Collections.emptySet();
    }

    if (StringUtil.isEmpty(key)) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("No declaration name provided. Returning empty result.");
      }
      return Collections.emptySet();
    }

    List<ApexDeclaration> result = new LinkedList<>();

    // With includeNonProjectItems the search covers every scope, libraries included; otherwise
    // IcPsiUtil supplies the project scope.
    GlobalSearchScope searchScope = includeNonProjectItems ?
      GlobalSearchScope.allScope(project) :
      IcPsiUtil.getSearchScope(project);
    if (LOG.isDebugEnabled()) {
      LOG.debug("Searching for declarations with search scope '" + searchScope + "'.");
    }

    List<ApexDeclaration> declarations = ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(key, project, searchScope);
    // A null or empty lookup falls through to an empty list.
    if (!ContainerUtil.isEmpty(declarations)) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Found " + declarations.size() + " declarations:");
      }
      for (ApexDeclaration declaration : declarations) {
        if (accept(declaration)) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("  " + declaration.getFullName() + " - accepted.");
          }
          result.add(declaration);
        }
        else {
          if (LOG.isDebugEnabled()) {
            LOG.debug("  " + declaration.getFullName() + " - rejected.");
          }
        }
      }
    }

    if (LOG.isDebugEnabled()) {
      LOG.debug("Returning " + result.size() + " matches.");
    }
    return result;
  }
}
