/*
 * Completes field names after the custom setting inside a Setup global variable expression in
 * Visualforce. It finds the enclosing global variable, reads the custom setting name written there
 * and resolves it to an SObject type. It then offers only those accessible body members that are
 * custom SObject fields, and each completion carries the field's full type name.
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
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VisualforceCustomSettingFieldNameCompletionRule extends VisualforceCompletionRule {

    public VisualforceCustomSettingFieldNameCompletionRule(String id) {
        super(id, EmbeddedMarkupTypes.CUSTOM_SETTING_FIELD_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();

        EmbeddedMarkupSetupGlobalVariable setupGlobalVariable = ApexPsiUtil.getParentOfType(currentElement, EmbeddedMarkupSetupGlobalVariable.class);
        // Outside a Setup global variable there is no custom setting to read fields from, so an
        // empty list is returned.
        if (setupGlobalVariable != null) {
            EmbeddedMarkupCustomSetting visualforceCustomSetting = setupGlobalVariable.getCustomSetting();
            String customSettingName = visualforceCustomSetting.getText();

            // Resolution works from the raw text, so a misspelled or unknown setting name yields
            // null and no completions.
            ApexTypeDeclaration customSetting = EmbeddedMarkupUtil.getSobjectType(customSettingName, currentElement);
            if (customSetting != null) {
                // Accessibility is judged from the element being completed, so members not visible
                // there are left out.
                List<ApexDeclaration> bodyDeclarations = customSetting.getAccessibleBodyDeclarations(currentElement);
                if (!ContainerUtil.isEmpty(bodyDeclarations)) {
                    for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                        // Any member that is not a custom SObject field is skipped, so only custom
                        // fields are offered.
                        if (!ApexLanguage.isCustomSObjectField(bodyDeclaration)) {
                            continue;
                        }

                        LookupElement lookupElement = ApexDeclarationReference.createLookupElement(bodyDeclaration, currentElement);
                        SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(bodyDeclaration, currentElement);
                        // The field's full type name fills the last argument, which the type-level
                        // rules leave null.
                        completions.add(new EmbeddedMarkupCompletion(lookupElement, bodyDeclaration.getUniqueFullName(), 90, bodyDeclaration.getElementIcon(), insertHandler, null, bodyDeclaration.getFullTypeName()));
                    }
                }
            }
        }

        return completions;
    }

}
