/*
 * Suggests picklist values for a literal expression, but only on the second completion invocation.
 * PicklistFieldValuesCompletionUtil supplies, per field name, a list of [label, value] pairs. Each
 * pair gets an entry that inserts the quoted value. A pair also gets a label entry when its label
 * is non-empty and differs from the value. That entry replaces the label with the value and then
 * quotes it.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApexPicklistFieldValuesCompletionRule extends ApexCompletionRule {

    public ApexPicklistFieldValuesCompletionRule(String name) {
        // Binds the rule to LITERAL_EXPRESSION elements, where a quoted value would be typed.
        super(name, ApexTypes.LITERAL_EXPRESSION);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
                                                    PsiElement contextElement,
                                                    PsiElement currentElement,
                                                    List<PsiElement> beforeElements,
                                                    List<PsiElement> afterElements,
                                                    Set<IElementType> existingElementTypes) {
        List<ApexCompletion> picklistFieldValueCompletions = new LinkedList<ApexCompletion>();
        // Exactly two invocations is required, so the first completion request and any later ones
        // past the second return nothing.
        if (completionProviderParameters.getCompletionParameters().getInvocationCount() == 2) {
            Map<String, List<String[]>> picklistFieldValues = PicklistFieldValuesCompletionUtil.getPicklistFieldValues(currentElement);
            for (Map.Entry<String, List<String[]>> entry : picklistFieldValues.entrySet()) {
                String fieldName = entry.getKey();
                List<String[]> fieldLabelValuePairs = entry.getValue();
                for (String[] fieldLabelValuePair : fieldLabelValuePairs) {
                    // Index 0 is read as the label and index 1 as the value, so each array must
                    // hold at least two elements.
                    String fieldLabel = fieldLabelValuePair[0];
                    String fieldValue = fieldLabelValuePair[1];

                    // Prefixing the field name keeps equal values from different fields apart. For
                    // example, field Status with value Open gives the name "Status.Open".
                    String valueUniqueName = fieldName + "." + fieldValue;
                    // The typed text matches the bare value while the list shows it quoted. The
                    // value appears in the list as 'Open', with the field name as tail text.
                    LookupElementBuilder valueLookupElementBuilder = LookupElementBuilder.create(valueUniqueName, fieldValue)
                            .withPresentableText("'" + fieldValue + "'")
                            .withCaseSensitivity(true)
                            .withIcon(RaldeVoIcons.PICKLIST_FIELD_VALUE_ICON)
                            .withTailText(" (" + fieldName + ")", true)
                            .withInsertHandler(new QuotedValueInsertHandler(fieldValue));
                    LookupElement valueLookupElement = PrioritizedLookupElement.withPriority(
                            valueLookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 40);
                    picklistFieldValueCompletions.add(new ApexCompletion(valueLookupElement, valueUniqueName, 40));

                    // For example, the pair ("In Progress", "In_Progress") on Status produces both
                    // entries. A pair whose label equals its value produces only the value entry.
                    if (StringUtil.isNotEmpty(fieldLabel) && !StringUtil.equals(fieldLabel, fieldValue)) {
                        String labelUniqueName = fieldName + "." + fieldLabel;
                        // The label is shown and matched, while the type text displays the quoted
                        // value it stands for.
                        LookupElementBuilder labelLookupElementBuilder = LookupElementBuilder.create(labelUniqueName, fieldLabel)
                                .withPresentableText(fieldLabel)
                                .withCaseSensitivity(true)
                                .withIcon(RaldeVoIcons.PICKLIST_FIELD_VALUE_ICON)
                                .withTailText(" (" + fieldName + ")", true)
                                .withTypeText("'" + fieldValue + "'")
                                .withInsertHandler(new CompositeInsertHandler(
                                        new StringReplacementInsertHandler(fieldLabel, fieldValue),
                                        new QuotedValueInsertHandler(fieldValue)));
                        LookupElement labelLookupElement = PrioritizedLookupElement.withPriority(
                                labelLookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 40);
                        picklistFieldValueCompletions.add(new ApexCompletion(labelLookupElement, labelUniqueName, 40));
                    }
                }
            }
        }
        return picklistFieldValueCompletions;
    }
}
