/*
 * Completes the custom field names of the custom setting named in the enclosing setup global
 * variable. It finds that variable among the element's ancestors, resolves its custom-setting text
 * to an sObject type declaration, and reads the body declarations accessible from the element.
 * Only custom fields are kept, and each completion carries the field's full type name as its last
 * argument. If no enclosing variable exists, the name does not resolve, or there are no fields,
 * the list comes back empty.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.apex.completion.SmartDeclarationNameInsertHandler;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletion;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSetupGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

// Finds the custom fields of the custom setting named by the enclosing setup global variable,
// with each field's type shown as type text.
public class VisualforceCustomSettingFieldNameCompletionRule extends VisualforceCompletionRule {

    public VisualforceCustomSettingFieldNameCompletionRule(String name) {
        // Binds the rule to CUSTOM_SETTING_FIELD_NAME elements.
        super(name, EmbeddedMarkupTypes.CUSTOM_SETTING_FIELD_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(
        CompletionProviderParameters parameters,
        PsiElement file,
        PsiElement element,
        List<PsiElement> leftSiblings,
        List<PsiElement> rightSiblings,
        Set<IElementType> frontMatter
    ) {
        List<EmbeddedMarkupCompletion> results = new LinkedList<>();

        // Without this ancestor there is no setting to take fields from, and nothing is suggested.
        EmbeddedMarkupSetupGlobalVariable customSettingVar =
            IcPsiUtil.getParentOfType(element, EmbeddedMarkupSetupGlobalVariable.class);

        if (customSettingVar != null) {
            // The raw text of the custom-setting part as written in the markup; it may not name a
            // real type.
            String potentialSobjectTypeName = customSettingVar.getCustomSetting().getText();
            // Null when the text does not resolve to a type, and the rule then returns no
            // suggestions.
            ApexTypeDeclaration sobjectType =
                EmbeddedMarkupUtil.getSobjectType(potentialSobjectTypeName, element);

            if (sobjectType != null) {
                // Accessibility is judged from the completion position, so members not visible
                // from there are left out.
                List<ApexDeclaration> fields = sobjectType.getAccessibleBodyDeclarations(element);

                // ContainerUtil.isEmpty treats a null list the same as an empty one, so either
                // case skips the loop.
                if (!ContainerUtil.isEmpty(fields)) {
                    for (ApexDeclaration field : fields) {
                        // Only custom fields pass; standard fields and any other members of the
                        // type are skipped.
                        if (!SObjectUtil.isCustomSObjectField(field)) {
                            continue;
                        }

                        LookupElement lookupElement =
                            ApexDeclarationReference.createLookupElement(field, element);

                        SmartDeclarationNameInsertHandler insertHandler =
                            new SmartDeclarationNameInsertHandler(field, element);

                        // Unlike the class and custom-setting rules, this fills the final argument
                        // with the field's full type name.
                        results.add(new EmbeddedMarkupCompletion(
                            lookupElement,
                            field.getUniqueFullName(),
                            90,
                            field.getElementIcon(),
                            insertHandler,
                            null,
                            field.getFullTypeName()
                        ));
                    }
                }
            }
        }

        return results;
    }
}
