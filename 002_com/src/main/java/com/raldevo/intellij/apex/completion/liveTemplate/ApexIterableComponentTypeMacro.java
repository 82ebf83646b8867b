/*
 * Resolves the element type of a collection variable named by the first template argument, so a
 * live template can fill in a loop variable's type. The first argument may be a bare variable name
 * or a map suffix form such as "m.keySet()" or "m.values()". An optional second argument of KEY or
 * VALUE picks a map's key or value type. The macro looks up a visible collection-typed declaration
 * with that name and returns the chosen type parameter as an ApexExpressionTypeResult. It returns
 * null whenever any step cannot be resolved.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;

/**
 * A live template macro for dynamically determining an iterable component's type.
 */
public class ApexIterableComponentTypeMacro extends AbstractApexMacro {
	
	/**
	 * Both request constants are compared case-insensitively against the second argument, so "key"
	 * or "Value" work too.
	 */
	private static final String MAP_KEY_REQUEST_PARAM = "KEY";
	private static final String MAP_VALUE_REQUEST_PARAM = "VALUE";

	@Override
	@NotNull
	protected String getMacroName() {
		return "iterableComponentType";
	}

	@Override
	public String getPresentableName() {
		return getName() + "(variable, mapKeyOrValue?)";
	}

	@NotNull
	@Override
	public String getDefaultValue() {
		return "a";
	}

	@Override
	public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {

		// no args, nothing to do
		if (params.length == 0) {
			// Without a first argument there is no variable to resolve.
			return null;
		}

		// check if a map key or value was requested if a second parameter was passed in
		boolean mapKeyRequested = false;
		boolean mapValueRequested = false;

		if (params.length > 1) {

			// The second argument counts only when it evaluates to text; any other result, or text
			// other than KEY or VALUE, leaves both flags false, and the first type parameter is
			// used.
			Result secondParamResult = params[1].calculateResult(context);

			if (secondParamResult instanceof TextResult) {

				String variableName = ((TextResult) secondParamResult).getText();

				if (StringUtil.equalsIgnoreCase(MAP_KEY_REQUEST_PARAM, variableName)) {
					mapKeyRequested = true;
				} else if (StringUtil.equalsIgnoreCase(MAP_VALUE_REQUEST_PARAM, variableName)) {
					mapValueRequested = true;
				}

			}

		}

		// try to get a variable name from the first parameter or just return null for now
		ApexDeclaration declaration = null;
		Result result = null;
		String variableName = null;
		String subMethodInvocation = null;

		result = params[0].calculateResult(context);

		if (result instanceof TextResult) {

			String firstParam = ((TextResult) result).getText();

			// try to get the variable and caller name
			if (StringUtil.isNotEmpty(firstParam) && firstParam.contains(".")) {
				// The split is at the first period only: "accounts.keySet()" gives variable
				// "accounts" and suffix "keySet", while "a.b.c()" gives suffix "b.c", which
				// matches neither map method and ends in a null result.
				int periodIdx = firstParam.indexOf(".");
				variableName = firstParam.substring(0, periodIdx);
				// Every "()" is removed, so "values()" becomes "values" for the case-insensitive
				// comparison below.
				subMethodInvocation = firstParam.substring(periodIdx + 1).replace("()", "");
			} else {
				variableName = firstParam;
			}

			// try to find the given variable name
			PsiElement element = getCurrentElement(context);
			GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(element);

			// The filter drops type, trigger, enum constant, accessor and catch declarations and
			// anything whose type is not a collection, so only collection-typed variables with
			// this name are candidates.
			final VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
					.relativeTo(element)
					.inScope(searchScope)
					.matching(variableName, true)
					.stopOnFirstMatch(true)
					.filterDeclarationsBy(decl ->
							!(decl instanceof ApexTypeDeclaration) &&
									!(decl instanceof ApexTriggerDeclaration) &&
									!(decl instanceof ApexEnumConstant) &&
									!(decl instanceof ApexPropertyAccessor) &&
									!(decl instanceof ApexCatchExceptionDeclaration) &&
									decl.getExpressionType() != null &&
									decl.getExpressionType().isCollectionType()
					)
					.create();

			collector.collectVisibleDeclarations(element);

			// Only a single collected result is used; with none or several, declaration stays null
			// and the macro returns null.
			if (collector.hasSingleResult()) {
				declaration = collector.getDeclaration();
			}

			// no declaration found
			if (declaration == null) {
				return null;
			}

		} else {
			return null;
		}

		ApexExpressionType declarationType = declaration.getExpressionType();

		// find the iterable type
		if (declarationType == null || !declarationType.isCollectionType()) {
			return null;
		}

		// A collection with no type parameters, such as a raw List, has no component type to
		// extract.
		ApexExpressionType[] componentTypes = declarationType.getTypeParameters();

		if (componentTypes == null || componentTypes.length == 0) {
			return null;
		}

		ApexExpressionType extractedType = null;

		// direct reference to the collection, so use the requested or first component type
		if (subMethodInvocation == null) {
			// KEY, or no request, takes index 0, the element type of a list or set or the key type
			// of a map. VALUE takes index 1 only when there are two parameters, so VALUE on
			// List<String> still yields String.
			if (mapKeyRequested) {
				extractedType = componentTypes[0];
			} else if (mapValueRequested && componentTypes.length == 2) {
				extractedType = componentTypes[1];
			} else {
				extractedType = componentTypes[0];
			}
		}
		// we have a map invocation
		else if (StringUtil.equalsIgnoreCase(ApexIterableVariableMacro.MAP_KEYSET_METHOD_NAME, subMethodInvocation)) {
			extractedType = componentTypes[0];
		} else if (StringUtil.equalsIgnoreCase(ApexIterableVariableMacro.MAP_VALUES_METHOD_NAME, subMethodInvocation) && componentTypes.length == 2) {
			extractedType = componentTypes[1];
		}

		return extractedType != null ? new ApexExpressionTypeResult(extractedType) : null;
	}

}
