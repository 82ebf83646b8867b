/*
 * Offers the field set names of an SObject type as completions in Visualforce markup. The SObject
 * type is taken from the enclosing field set global variable or, failing that, from the enclosing
 * object type global variable. Its field sets are looked up by the type's text. Each field set
 * becomes a completion, and its name is prefixed with the field set's namespace when that
 * namespace differs from the caret's.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.EmbeddedMarkupFieldSetGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.SObjectUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTag;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

public class VisualforceFieldSetNameCompletionRule extends VisualforceCompletionRule {

	public VisualforceFieldSetNameCompletionRule(String fudgeString) {
		super(fudgeString, EmbeddedMarkupTypes.FIELD_SET_NAME);
	}

	@Override
	protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement rootElement, PsiElement completionPosition, List<PsiElement> leafElementsBefore, List<PsiElement> leafElementsAfter, Set<IElementType> parentElements) {
		List<EmbeddedMarkupCompletion> markupCompletions = new LinkedList<EmbeddedMarkupCompletion>();
		// Get our type
		EmbeddedMarkupSobjectType sObjectType;
		// Get our field set global variable
		EmbeddedMarkupFieldSetGlobalVariable fieldSetGlobalVariable = ApexPsiUtil.getParentOfType(completionPosition, EmbeddedMarkupFieldSetGlobalVariable.class);
		// A field set global variable takes precedence; the object type global variable is
		// consulted only when none encloses the caret.
		if (fieldSetGlobalVariable != null) {
			sObjectType = fieldSetGlobalVariable.getSobjectType();
		} else {
			EmbeddedMarkupObjectTypeGlobalVariable objectTypeGlobalVariable = ApexPsiUtil.getParentOfType(completionPosition, EmbeddedMarkupObjectTypeGlobalVariable.class);
			sObjectType = objectTypeGlobalVariable.getSobjectType();
		}
		// Without an SObject type no field sets can be looked up, so the list stays empty.
		if (sObjectType != null) {
			// Get the current namespace
			String currentNamespace = ApexLanguage.getNamespace(completionPosition);
			// Get our field sets
			Map<String, XmlTag> fieldSets = SObjectUtil.getFieldSets(sObjectType.getText(), completionPosition);

			// Loop through each fieldSets
			for (Map.Entry<String, XmlTag> entry : fieldSets.entrySet()) {
				// Field set name
				String fieldSetName = entry.getKey();
				XmlTag fieldSetTag = entry.getValue();
				// Build our variable name
				StringBuilder namespacedBuilder = new StringBuilder();
				String fieldSetNamespace;
				// The namespace is assigned in the condition and compared ignoring case. For
				// example, with current namespace abc, a field set MySet in xyz becomes
				// xyz__MySet, while one in ABC or with no namespace stays MySet.
				if (StringUtil.isNotEmpty(fieldSetNamespace = ApexLanguage.getNamespace(fieldSetTag)) && !StringUtil.equalsIgnoreCase(currentNamespace, fieldSetNamespace)) {
					namespacedBuilder.append(fieldSetNamespace).append("__");
				}
				namespacedBuilder.append(fieldSetName);
				String namespacedVariable = namespacedBuilder.toString();
				// Create an insert handler that knows how to handle smart completion for metadata tags
				SmartMetadataNameInsertHandler insertHandler = new SmartMetadataNameInsertHandler(fieldSetName, fieldSetNamespace, completionPosition);
				Icon variableIcon = AllIcons.Nodes.Variable;
				// The lookup string is the bare field set name, matched case-sensitively; the
				// namespaced form appears only as the completion's name.
				LookupElementBuilder lookupBuilder = LookupElementBuilder.create(fieldSetName).withCaseSensitivity(true).withIcon(variableIcon).withInsertHandler(insertHandler);
				if (StringUtil.isNotEmpty(fieldSetNamespace)) {
					// The namespace is shown as grayed tail text, e.g. (xyz), even when it equals
					// the current namespace and no prefix was added.
					lookupBuilder = lookupBuilder.withTailText("(" + fieldSetNamespace + ")", true);
				}
				LookupElement lookupElement = PrioritizedLookupElement.withExplicitProximity(lookupBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 60);
				// Field sets use 60 both as explicit proximity and in the completion, where the
				// other rules here use 90.
				EmbeddedMarkupCompletion markupCompletion = new EmbeddedMarkupCompletion(lookupElement, namespacedVariable, 60, variableIcon, insertHandler, null, null);
				// Add our markup completion
				markupCompletions.add(markupCompletion);
			}
		}

		return markupCompletions;
	}

}
