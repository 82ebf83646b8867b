/*
 * Offers the collection variables visible at the caret as live template choices and uses the first
 * one as the default result. An optional argument filters by collection kind through
 * ApexDataType.getInstance, and "ARRAY" selects lists declared in array form. With no filter, each
 * visible map is offered as two entries, "name.keySet()" and "name.values()", instead of its plain
 * name. ApexIterableComponentTypeMacro later parses these strings. Both calculateLookupItems and
 * calculateResult go through getIterables, which sorts the entries case-insensitively.
 * calculateResult then wraps the first entry's text in an ApexIterableVariablePsiElement.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.PsiElementResult;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A live template macro for looking up iterable variables.
 */
public class ApexIterableVariableMacro extends AbstractApexMacro {
	
	/**
	 * Public because ApexIterableComponentTypeMacro compares the suffix of a chosen lookup string
	 * against these names.
	 */
	public static final String MAP_KEYSET_METHOD_NAME = "keySet";

	public static final String MAP_VALUES_METHOD_NAME = "values";
	
	/**
	 * Compared case-insensitively with the type argument to request array-form lists instead of
	 * List<...> declarations.
	 */
	private static final String ARRAY_ITERABLE_TYPE = "ARRAY";

	@Override
	@NotNull
	protected String getMacroName() {
		return "iterableVariable";
	}

	@Override
	public String getPresentableName() {
		return getName() + "(type?)";
	}
	
	@Nullable
	@Override
	public LookupElement[] calculateLookupItems(@NotNull Expression[] params, ExpressionContext context) {
		// This builds the same sorted list as calculateResult, so the first item shown is also the
		// default result.
		return getIterables(params, context).toArray(new LookupElement[0]);
	}

	@Nullable
	@Override
	public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
		
		// determine the lookup elements and then map them out
		List<LookupElement> iterableVars = getIterables(params, context);
		// The list is already sorted, so the default is the alphabetically first iterable, for
		// example "accounts" before "contacts".
		LookupElement var = ContainerUtil.isEmpty(iterableVars)
				? null
				: ContainerUtil.getFirstItem(iterableVars);
		
		// perform the PSI replacement
		PsiElement element = getCurrentElement(context);
		PsiElement contextElement = IcPsiUtil.getParentOfType(element, ApexInvokableDeclaration.class, false);
		
		if (contextElement == null) {
			// When the caret is not inside any invokable declaration, the containing file becomes
			// the parent of the result element.
			contextElement = IcPsiUtil.getContainingFile(element);
		}
		
		String varName = var != null ? var.getLookupString() : null;
		// The result element is built only when both a variable and a context element exist;
		// otherwise the macro returns null.
		final ApexIterableVariablePsiElement tempElement = var != null && contextElement != null ?
												 new ApexIterableVariablePsiElement(contextElement, varName) :
												 null;

		return tempElement != null ? new PsiElementResult(tempElement) : null;
	}

	@Override
	public Result calculateQuickResult(@NotNull Expression[] params, ExpressionContext context) {
		return null;
	}

	@NotNull
	private List<LookupElement> getIterables(Expression[] params, @NotNull ExpressionContext context) {
		
		List<LookupElement> collectedVars = new LinkedList<>();

		// fallback type argument for maps without type parameters
		Project project = context.getProject();
		// Used as the key or value type in the type text when a map declares fewer than two type
		// parameters.
		ApexExpressionType objectType = new ApexExpressionType(project, ApexDataType.OBJECT);

		// see if a type is provided or if the variable should be an array
		ApexDataType dataType = null;
		boolean array = false;
		
		if (params.length > 0) {
			
			Result firstParamResult = params[0].calculateResult(context);
			
			if (firstParamResult instanceof TextResult) {

				String typeName = ((TextResult) firstParamResult).getText();
				
				// Any text other than ARRAY goes through getInstance; if that yields null for an
				// unknown name, no type filter is applied at all.
				if (StringUtil.equalsIgnoreCase(ARRAY_ITERABLE_TYPE, typeName)) {
					array = true;
					dataType = ApexDataType.LIST;
				} else {
					dataType = ApexDataType.getInstance(typeName);
				}

			}
			
		}
		
		// copy into effectively final vars for the lambda
		final ApexDataType filteredDataType = dataType;
		final boolean filteredArrayValue = array;
		
		// scan for collections that are visible from the current element
		PsiElement element = getCurrentElement(context);
		GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(element);

		final VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
				.relativeTo(element)
				.inScope(searchScope)
				.filterDeclarationsBy(decl -> {
					// Unlike the component-type macro, invokable declarations are also excluded,
					// so methods returning collections are not offered.
					if (decl instanceof ApexTypeDeclaration ||
						decl instanceof ApexTriggerDeclaration ||
						decl instanceof ApexEnumConstant ||
						decl instanceof ApexPropertyAccessor ||
						decl instanceof ApexCatchExceptionDeclaration ||
						decl instanceof ApexInvokableDeclaration
					) {
						return false;
					}
					
					ApexExpressionType type = decl.getExpressionType();
					
					if (type != null && type.isCollectionType()) {
						if (filteredDataType != null) {
							// With a filter, both the collection kind and the array flag must
							// match, so LIST without ARRAY accepts only non-array lists.
							return filteredDataType == type.getCollectionType() && filteredArrayValue == type.isArray();
						}
						return true;
					}
					
					return false;
				})
				.create();
		
		collector.collectVisibleDeclarations(element);
		
		for (ApexDeclaration var : collector.getDeclarations()) {

			final ApexExpressionType type = var.getExpressionType();
			final ApexDataType typeCls = type != null ? type.getCollectionType() : null;

			// Declarations whose type or collection kind is now null are skipped.
			if (typeCls == null) {
				continue;
			}

			// maps have special treatment since the keySet and values must be included
			if (dataType != null || typeCls != ApexDataType.MAP) {
				ContainerUtil.addIfNotNull(collectedVars, ApexDeclarationReference.createLookupElement(var, element));
			} else {
				ApexExpressionType[] typeParams = type.getTypeParameters();
				// For Map<String, Integer>, keyType is String and valueType is Integer; a map with
				// one type parameter gets the object type for its values.
				ApexExpressionType keyType = typeParams != null && typeParams.length > 0 ? typeParams[0] : objectType;
				ApexExpressionType valueType = typeParams != null && typeParams.length > 1 ? typeParams[1] : objectType;

				// keySet variant
				collectedVars.add(LookupElementBuilder
						.create(var.getName() + "." + MAP_KEYSET_METHOD_NAME + "()")
						.withCaseSensitivity(true)
						.withIcon(AllIcons.Nodes.Method)
						.withTypeText(ApexDataType.SET.getFullPreferredForm() + "<" + keyType.toString() + ">"));

				// values variant
				collectedVars.add(LookupElementBuilder
						.create(var.getName() + "." + MAP_VALUES_METHOD_NAME + "()")
						.withCaseSensitivity(true)
						.withIcon(AllIcons.Nodes.Method)
						.withTypeText(ApexDataType.LIST.getFullPreferredForm() + "<" + valueType.toString() + ">"));
			}

		}
		
		// The sort is case-insensitive by lookup string, so a map's "m.keySet()" entry sorts
		// directly before its "m.values()" entry.
		collectedVars.sort((o1, o2) -> StringUtil.compare(o1.getLookupString(), o2.getLookupString(), true));
		return collectedVars;
	}

}
