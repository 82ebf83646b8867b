/*
 * Supplies types for the three parameters of a Salesforce function's default-exported function
 * during JavaScript type evaluation. addTypeFromResolveResult is the entry point: it stops when
 * the product is disabled or the resolved element's file is not Salesforce function content. For a
 * JSParameter it asks getParameterType for a type, which is cached per parameter through
 * CachedValuesManager. A parameter is matched by its position against the parallel name and type
 * arrays.
 */
package com.raldevo.intellij.functions.javascript.index;

import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.types.JSTypeParser;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds framework awareness to Salesforce function method parameters.
 *
 */
public class SalesforceFunctionsFrameworkIndexingHandler extends FrameworkIndexingHandler {

	/**
	 * These are parallel arrays: a name at index i selects the type name at the same index. Their
	 * shared length of three is also the required parameter count.
	 */
	private static final String[] FUNCTION_PARAMETER_NAMES = { "event", "context", "logger" };
	private static final String[] FUNCTION_PARAMETER_TYPES = { "InvocationEvent", "Context", "Logger" };

	/**
	 * Returns true only after adding a type to the evaluator; every other path returns false
	 * without touching it.
	 */
	public boolean addTypeFromResolveResult(@NotNull JSTypeEvaluator evaluator,
											@NotNull JSEvaluateContext context,
											@NotNull PsiElement result) {

		if (LicenseValidator.isProductDisabled()) {
			return false;
		}

		if (!SalesforceFunctionsUtil.isSalesforceFunctionContent(IcPsiUtil.getVirtualFile(result))) {
			return false;
		}

		if (result instanceof JSParameter) {
			JSParameter parameter = (JSParameter)result;
			JSType type = getParameterType(parameter);
			if (type != null) {
				evaluator.addType(type);
				return true;
			}
		}

		return false;
	}

	@Nullable
	private JSType getParameterType(@NotNull JSParameter parameter) {
		// A successful match is returned as a Result tied to IcCacheUtil's dependencies for the
		// parameter; every mismatch returns null instead.
		return CachedValuesManager.getCachedValue(parameter, () -> {

			JSParameterList parameterList = IcPsiUtil.getParentOfType(parameter, JSParameterList.class);
			// A parameter with no enclosing list gets an empty array, which fails the length check
			// and yields null.
			JSParameterListElement[] parameters = parameterList != null ? parameterList.getParameters() : JSParameterListElement.EMPTY_ARRAY;
			// See if the parameter is one of the standard function parameters and then assign the type
			if (parameters.length == FUNCTION_PARAMETER_NAMES.length) {
				// Only lists of exactly three parameters get here; for example, (event, context)
				// or four parameters receive no types.
				JSFunctionExpression function = IcPsiUtil.getParentOfType(parameterList, JSFunctionExpression.class);
				// Make sure the method is the exported function
				if (function != null && function.isExportedWithDefault()) {
					// The list length equals the name array length, so any index found is valid
					// for both arrays.
					int index = ArrayUtil.indexOf(parameters, parameter);
					// Make sure the parameter is named what we expect
					// I don't want to assume that the order can't change so at least make sure the names match before assigning the type
					if (index > -1 && StringUtil.equalsIgnoreCase(FUNCTION_PARAMETER_NAMES[index], parameter.getName())) {
						// For example, a third parameter named Logger matches "logger" ignoring
						// case and gets the type parsed from "Logger".
						JSType type = JSTypeParser.createType(FUNCTION_PARAMETER_TYPES[index], JSTypeSourceFactory.createTypeSource(parameter, true));
						return CachedValueProvider.Result.create(type, IcCacheUtil.getCacheDependencies(parameter));
					}
				}
			}

			// Reached for a wrong count, a function that is not default-exported, or a name out of
			// place, such as context written first.
			return null;
		});
	}
}
