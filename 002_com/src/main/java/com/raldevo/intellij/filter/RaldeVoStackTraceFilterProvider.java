/*
 * Supplies the console with a stack trace filter per project, but only while the license check
 * reports the product enabled; otherwise every overload returns the platform's empty filter array.
 * The three overloads differ only in how much context the caller passes, and the console view
 * itself is ignored.
 */
package com.raldevo.intellij.filter;

import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.execution.filters.ConsoleDependentFilterProvider;
import com.intellij.execution.filters.ConsoleFilterProviderEx;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;

public class RaldeVoStackTraceFilterProvider extends ConsoleDependentFilterProvider implements ConsoleFilterProviderEx
{
    @NotNull
    @Override
    public Filter[] getDefaultFilters(@NotNull final Project project)
    {
        // The license check runs on every call, and nothing here caches its result or the filter
        // built from it.
        @NotNull final Filter[] filters = LicenseValidator.isProductEnabled() ? new Filter[] { new RaldeVoStackTraceFilter(project) } : Filter.EMPTY_ARRAY;
        return filters;
    }

    @Override
    public Filter[] getDefaultFilters(@NotNull final Project project, @NotNull final GlobalSearchScope searchScope)
    {
        // Unlike the project-only overload, this one passes the caller's search scope through to
        // the filter.
        @NotNull final Filter[] filters = LicenseValidator.isProductEnabled() ? new Filter[] { new RaldeVoStackTraceFilter(project, searchScope) } : Filter.EMPTY_ARRAY;
        return filters;
    }

    @NotNull
    @Override
    public Filter[] getDefaultFilters(@NotNull final ConsoleView consoleView, @NotNull final Project project, @NotNull final GlobalSearchScope searchScope)
    {
        // The console view argument is not used, so the result matches the two-argument overload.
        @NotNull final Filter[] filters = LicenseValidator.isProductEnabled() ? new Filter[] { new RaldeVoStackTraceFilter(project, searchScope) } : Filter.EMPTY_ARRAY;
        return filters;
    }
}
