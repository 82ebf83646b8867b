/*
 * Offers the custom fields of a custom setting as completions inside a setup global variable in
 * Visualforce markup. The enclosing setup variable gives the custom-setting name, and that name is
 * resolved to an SObject type from the caret position. Each accessible custom field of that type
 * becomes a completion that carries its full type name.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupCustomSetting;
import com.raldevo.intellij.psi.EmbeddedMarkupSetupGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VisualforceCustomSettingFieldNameCompletionRule extends VisualforceCompletionRule {

	public VisualforceCustomSettingFieldNameCompletionRule(String fudgeString) {
		super(fudgeString, EmbeddedMarkupTypes.CUSTOM_SETTING_FIELD_NAME);
	}

	@Override
	protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement rootElement, PsiElement completionPosition, List<PsiElement> leafElementsBefore, List<PsiElement> leafElementsAfter, Set<IElementType> parentElements) {
		List<EmbeddedMarkupCompletion> markupCompletions = new LinkedList<EmbeddedMarkupCompletion>();

		// Get our global setup variable
		EmbeddedMarkupSetupGlobalVariable setupVariable = ApexPsiUtil.getParentOfType(completionPosition, EmbeddedMarkupSetupGlobalVariable.class);
		// Outside a setup global variable there is no custom setting to read, so the method
		// returns an empty list.
		if (setupVariable != null) {
			// Get our global type name
			EmbeddedMarkupCustomSetting tagName = setupVariable.getCustomSetting();
			String setupVariableName = tagName.getText();
			// Get our SObjectType
			ApexTypeDeclaration setupSObjectType = EmbeddedMarkupUtil.getSobjectType(setupVariableName, completionPosition);
			// Ensure we have an SObject type and fields
			List<ApexDeclaration> setupVariableFields;
			// The fields list is assigned inside the condition; a missing type, or an empty list
			// of declarations accessible from the caret, yields no completions.
			if (setupSObjectType != null && !ContainerUtil.isEmpty(setupVariableFields = setupSObjectType.getAccessibleBodyDeclarations(completionPosition))) {
				// Loop through our setup variables
				for (ApexDeclaration fieldDeclaration : setupVariableFields) {
					// Only custom SObject fields are kept; other accessible body declarations of
					// the type are skipped.
					if (ApexLanguage.isCustomSObjectField(fieldDeclaration)) {
						// Get our lookup
						LookupElement lookupElement = ApexDeclarationReference.createLookupElement(fieldDeclaration, completionPosition);
						// Unlike the class and custom-setting rules, this completion passes the
						// field's full type name as its last argument instead of null.
						SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(fieldDeclaration, completionPosition);
						// Create our completion
						EmbeddedMarkupCompletion markupCompletion = new EmbeddedMarkupCompletion(lookupElement, fieldDeclaration.getUniqueFullName(), 90, fieldDeclaration.getElementIcon(), insertHandler, null, fieldDeclaration.getFullTypeName());
						markupCompletions.add(markupCompletion);
					}
				}
			}
		}

		return markupCompletions;
	}

}
