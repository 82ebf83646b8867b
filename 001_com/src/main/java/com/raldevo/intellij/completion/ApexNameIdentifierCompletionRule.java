/*
 * Supplies name completions at a NAME_IDENTIFIER position, drawing them from one of three sources.
 * When an expression type can be inferred from the preceding TYPE or IDENT element, or from the
 * enclosing declaration, and its data type is not TYPE, it offers variable-name suggestions
 * derived from that type. Otherwise, inside a trigger it offers a trigger name for each matching
 * SObject type found through the type declaration indexes. Anywhere else it offers declarations
 * visible from the caret that match the typed text.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexConstructorBody;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexPropertyAccessorCodeBlock;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.intellij.util.ApexNameUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexNameIdentifierCompletionRule extends ApexCompletionRule {

	public ApexNameIdentifierCompletionRule(String name) {
		super(name, ApexTypes.NAME_IDENTIFIER);
	}

	@Override
	protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement contextElement, PsiElement element, List<PsiElement> previousElements, List<PsiElement> nextElements, Set<IElementType> existingElementTypes) {
		List<ApexCompletion> completions = new LinkedList<>();

		// This branch is checked first, so an inferred type takes precedence over the trigger
		// branch even inside a trigger; a TYPE data type falls through to the other branches.
		ApexExpressionType expressionType = findExpressionType(element, previousElements);
		if (expressionType != null && expressionType.getDataType() != ApexDataType.TYPE) {
			completions.addAll(getExpressionTypeCompletions(parameters, contextElement, element, expressionType, existingElementTypes, parameters.getCompletionParameters().getInvocationCount()));
		} else if (existingElementTypes.contains(ApexTypes.TRIGGER)) {
			completions.addAll(getTriggerCompletions(element, nextElements));
		} else {
			completions.addAll(getVisibleDeclarationCompletions(element));
		}

		return completions;
	}

	/**
	 * Tries three sources in a fixed order: the last TYPE among the previous elements, then the
	 * last IDENT, then the enclosing declaration. TYPE wins even when an IDENT follows it, so for
	 * previous elements [TYPE, IDENT] the type is used.
	 */
	private ApexExpressionType findExpressionType(PsiElement contextElement, List<PsiElement> previousElements) {
		PsiElement typeElement = findElementOfType(previousElements, ApexTypes.TYPE);
		if (typeElement instanceof ApexType) {
			// For a type nested inside another type, the outermost ApexType supplies the
			// expression type rather than the inner fragment.
			ApexType topmostType = PsiTreeUtil.getTopmostParentOfType(typeElement, ApexType.class);
			ApexType type = topmostType != null ? topmostType : (ApexType) typeElement;
			return type.getExpressionType();
		}

		PsiElement identElement = findElementOfType(previousElements, ApexTypes.IDENT);
		if (identElement != null && ApexPsiUtil.getElementType(identElement) == ApexTypes.IDENT) {
			ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(identElement.getText(), contextElement);
			if (typeDeclaration != null) {
				return new ApexExpressionType(contextElement, typeDeclaration);
			}
			// An IDENT that does not resolve to a type ends the search here, without trying the
			// enclosing declaration.
			return null;
		}

		// The search is strict and stops at statements, code blocks, constructor bodies and
		// accessor blocks, so a name inside a method body is not typed from the enclosing method.
		ApexDeclaration parentDeclaration = PsiTreeUtil.getParentOfType(contextElement, ApexDeclaration.class, true, ApexStatement.class, ApexCodeBlock.class, ApexConstructorBody.class, ApexPropertyAccessorCodeBlock.class);
		if (parentDeclaration != null) {
			return parentDeclaration.getExpressionType();
		}

		return null;
	}

	private List<ApexCompletion> getExpressionTypeCompletions(CompletionProviderParameters parameters, PsiElement contextElement, PsiElement element, ApexExpressionType expressionType, Set<IElementType> existingElementTypes, int invocationCount) {
		List<ApexCompletion> completions = new LinkedList<>();

		String pattern = getSearchPattern(parameters, element);

		// static final declarations get constant-style name suggestions
		final boolean isStaticFinal;
		if (contextElement instanceof ApexDeclaration) {
			ApexDeclaration declaration = (ApexDeclaration) contextElement;
			isStaticFinal = declaration.hasModifier(ApexTypes.STATIC) && declaration.hasModifier(ApexTypes.FINAL);
		} else {
			isStaticFinal = existingElementTypes.contains(ApexTypes.STATIC) && existingElementTypes.contains(ApexTypes.FINAL);
		}

		// The last argument is true from the second explicit invocation on. Each suggestion serves
		// as both lookup text and key, at priority 90.
		for (String suggestion : ApexNameUtil.getVariableNameSuggestions(expressionType, pattern, isStaticFinal, invocationCount > 1)) {
			completions.add(new ApexCompletion(suggestion, suggestion, 90));
		}

		return completions;
	}

	/**
	 * Copies the list before reversing it so the caller's list is untouched, then returns the last
	 * element of the given type, or null.
	 */
	private static PsiElement findElementOfType(List<PsiElement> elements, IElementType elementType) {
		List<PsiElement> reversedElements = new ArrayList<>(elements);
		Collections.reverse(reversedElements);

		for (PsiElement element : reversedElements) {
			IElementType currentElementType = ApexPsiUtil.getElementType(element);
			if (currentElementType == elementType) {
				return element;
			}
		}

		return null;
	}

	private List<ApexCompletion> getTriggerCompletions(PsiElement element, List<PsiElement> nextElements) {
		List<ApexCompletion> completions = new LinkedList<>();

		Project project = element.getProject();
		// An empty name means no filter; a TYPE after the caret narrows the suggestions to that
		// SObject, matched by case-insensitive simple name.
		String typeName = "";

		PsiElement typeElement = findElementOfType(nextElements, ApexTypes.TYPE);
		if (typeElement instanceof ApexType) {
			String qualifiedName = ((ApexType) typeElement).getFullName();
			typeName = ApexLanguage.toSimpleName(project, qualifiedName);
		}

		// Walks every short name in the index and every declaration under it within the element's
		// search scope, so cost grows with the number of types in the project; only SObject types
		// are kept.
		for (String name : ApexTypeDeclarationShortNameIndex.INSTANCE.getAllNames(project)) {
			for (ApexTypeDeclaration typeDeclaration : ApexTypeDeclarationStubIndex.INSTANCE.get(name, project, ApexDeclarationUtil.getSearchScope(element))) {
				if (ApexLanguage.isSObjectType(typeDeclaration)) {
					ApexClassDeclaration classDeclaration = (ApexClassDeclaration) typeDeclaration;

					if (!StringUtil.isEmpty(typeName) && !StringUtil.equalsIgnoreCase(typeName, classDeclaration.getName())) {
						continue;
					}

					String namespace = classDeclaration.getNamespace();
					String tailText = StringUtil.isNotEmpty(namespace) ? " (" + namespace + ")" : "";
					// If toSimpleNameNoSuffix yields Account, the suggestion reads AccountTrigger;
					// the namespace, when non-empty, is shown as greyed tail text.
					String lookupName = ApexLanguage.toSimpleNameNoSuffix(project, classDeclaration.getName()) + "Trigger";
					LookupElementBuilder builder =
							LookupElementBuilder.create(classDeclaration, lookupName)
									.withPresentableText(lookupName)
									.withCaseSensitivity(true)
									.withIcon(RaldeVoIcons.APEX_TRIGGER_ICON)
									.withTailText(tailText, true);
					// Priority 90 is set both on the lookup element and on the ApexCompletion; the
					// completion is keyed by the class's full name.
					LookupElement lookupElement = PrioritizedLookupElement.withPriority(builder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 90.0);
					completions.add(new ApexCompletion(lookupElement, classDeclaration.getFullName(), 90));
				}
			}
		}

		return completions;
	}

	private List<ApexCompletion> getVisibleDeclarationCompletions(PsiElement element) {
		List<ApexCompletion> completions = new LinkedList<>();

		String currentNamespace = ApexLanguage.getNamespace(element);
		// The element's own text is the filter pattern, unlike the variable-name branch, which
		// uses getSearchPattern.
		String pattern = element.getText();
		VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
				.currentNamespace(currentNamespace)
				.relativeTo(element)
				.matching(pattern, false)
				.create();

		collector.collectVisibleDeclarations(element);
		for (ApexDeclaration declaration : collector.getDeclarations()) {
			LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, element);
			// Each completion is keyed by the declaration's unique full name, with priority taken
			// from the declaration.
			completions.add(new ApexCompletion(lookupElement, declaration.getUniqueFullName(), ApexCompletion.getPriority(declaration)));
		}

		return completions;
	}
}
