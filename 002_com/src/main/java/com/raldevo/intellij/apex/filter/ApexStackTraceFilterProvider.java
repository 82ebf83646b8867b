/*
 * Supplies consoles with a single Apex stack-trace filter, but only while the license check
 * reports the product enabled; otherwise each overload returns the shared empty filter array. The
 * three overloads differ only in what reaches the filter: the project alone, or the project plus a
 * search scope.
 */
package com.raldevo.intellij.apex.filter;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.execution.filters.ConsoleDependentFilterProvider;
import com.intellij.execution.filters.ConsoleFilterProviderEx;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;

public class ApexStackTraceFilterProvider extends ConsoleDependentFilterProvider implements ConsoleFilterProviderEx {
	@Override
	@NotNull
	public Filter[] getDefaultFilters(@NotNull Project project) {
		Filter[] filterArray;
		// The license state is read on every call rather than cached, so disabling the product
		// empties the result of later calls.
		if (!LicenseValidator.isProductEnabled()) {
			filterArray = Filter.EMPTY_ARRAY;
		} else {
			Filter[] filterArray2 = new Filter[1];
			filterArray2[0] = new ApexStackTraceFilter(project);
			filterArray = filterArray2;
		}
		Filter[] filterArray3 = filterArray;

		return filterArray3;
	}

	@Override
	@NotNull
	public Filter[] getDefaultFilters(@NotNull Project project, @NotNull GlobalSearchScope searchScope) {
		Filter[] filterArray;
		if (!LicenseValidator.isProductEnabled()) {
			filterArray = Filter.EMPTY_ARRAY;
		} else {
			Filter[] filterArray2 = new Filter[1];
			filterArray2[0] = new ApexStackTraceFilter(project, searchScope);
			filterArray = filterArray2;
		}
		Filter[] filterArray3 = filterArray;

		return filterArray3;
	}

	@Override
	@NotNull
	public Filter[] getDefaultFilters(@NotNull ConsoleView consoleView, @NotNull Project project, @NotNull GlobalSearchScope searchScope) {
		Filter[] filterArray;
		if (!LicenseValidator.isProductEnabled()) {
			filterArray = Filter.EMPTY_ARRAY;
		} else {
			Filter[] filterArray2 = new Filter[1];
			filterArray2[0] = new ApexStackTraceFilter(project, searchScope);
			filterArray = filterArray2;
		}
		Filter[] filterArray3 = filterArray;

		return filterArray3;
	}
}
