/*
 * Supplies SalesforceIdFilter to IntelliJ consoles: one new filter per request when the product is
 * enabled, and an empty array otherwise. All three getDefaultFilters overloads delegate to the
 * project-only variant, so the search scope and console view are ignored. The filter is built
 * without a fixed connection provider, which means clicks go through the connection chooser.
 */
package com.raldevo.intellij.metadata.filter;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.execution.filters.ConsoleDependentFilterProvider;
import com.intellij.execution.filters.ConsoleFilterProviderEx;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;

public class SalesforceIdFilterProvider extends ConsoleDependentFilterProvider implements ConsoleFilterProviderEx {
  @NotNull
  @Override
  public Filter[] getDefaultFilters(@NotNull Project project) {
    return LicenseValidator.isProductEnabled() ? new Filter[]{new SalesforceIdFilter(project)} : Filter.EMPTY_ARRAY;
  }

  @NotNull
  @Override
  public Filter[] getDefaultFilters(@NotNull Project project, @NotNull GlobalSearchScope searchScope) {
    return getDefaultFilters(project);
  }

  @NotNull
  @Override
  public Filter[] getDefaultFilters(@NotNull ConsoleView consoleView, @NotNull Project project, @NotNull GlobalSearchScope globalSearchScope) {
    return getDefaultFilters(project);
  }
}
