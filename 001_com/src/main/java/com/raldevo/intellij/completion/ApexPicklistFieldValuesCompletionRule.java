/*
 * Completes picklist values inside literal expressions, but only when completion has been invoked
 * for the second time. PicklistFieldValuesCompletionUtil maps each field name to [label, value]
 * pairs found from the previous leaf. Each value becomes an entry shown in quotes, and each label
 * that is non-empty and differs from its value becomes a second entry. Every entry carries
 * priority 40 and is returned as an ApexCompletion for the rule framework to add.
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

    public ApexPicklistFieldValuesCompletionRule(String ruleName) {
        // Registers the rule for LITERAL_EXPRESSION nodes under the caller's rule name.
        super(ruleName, ApexTypes.LITERAL_EXPRESSION);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
                                                    PsiElement element,
                                                    PsiElement previousLeaf,
                                                    List<PsiElement> siblingsBefore,
                                                    List<PsiElement> siblingsAfter,
                                                    Set<IElementType> nodePositions) {

        List<ApexCompletion> completions = new LinkedList<>();

        // The count must equal exactly 2: a first invocation yields nothing, and so does a third.
        if (completionProviderParameters.getCompletionParameters().getInvocationCount() == 2) {
            Map<String, List<String[]>> picklistFieldValues =
                    PicklistFieldValuesCompletionUtil.getPicklistFieldValues(previousLeaf);
            for (Map.Entry<String, List<String[]>> picklistFieldValue : picklistFieldValues.entrySet()) {
                String fullFieldName = picklistFieldValue.getKey();
                List<String[]> fieldValues = picklistFieldValue.getValue();
                // Each array holds the label at index 0 and the value at index 1.
                for (String[] labelWithValueArray : fieldValues) {
                    String label = labelWithValueArray[0];
                    String value = labelWithValueArray[1];
                    {
                        // The lookup object joins the field and the value, so equal values from
                        // different fields stay distinct, while typed text is matched against the
                        // bare value. For example, value "A" of field key K gives the object
                        // "K.A", which is matched by typing "A".
                        String lookupText = fullFieldName + "." + value;
                        LookupElement lookupElement =
                                PrioritizedLookupElement.withPriority(LookupElementBuilder
                                        .create(lookupText, value)
                                        .withPresentableText("'" + value + "'")
                                        .withCaseSensitivity(true)
                                        .withIcon(RaldeVoIcons.PICKLIST_FIELD_VALUE_ICON)
                                        .withTailText(" (" + fullFieldName + ")", true)
                                        .withInsertHandler(new QuotedValueInsertHandler(value))
                                        .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                                        40);
                        // The same priority is passed both to the lookup element and to the
                        // ApexCompletion.
                        completions.add(new ApexCompletion(lookupElement, lookupText, 40));
                    }
                    // A label equal to its value would duplicate the entry above, so it is
                    // skipped. Otherwise the user can type the label, for example "Alpha" for the
                    // value "A".
                    if (StringUtil.isNotEmpty(label) && !StringUtil.equals(label, value)) {
                        String lookupText = fullFieldName + "." + label;
                        // Shows the label, with the quoted value as type text. On insertion, label
                        // and value go to a replacement handler, which runs before the same
                        // quoting handler that the value entry uses.
                        LookupElement lookupElement =
                                PrioritizedLookupElement.withPriority(LookupElementBuilder
                                        .create(lookupText, label)
                                        .withPresentableText(label)
                                        .withCaseSensitivity(true)
                                        .withIcon(RaldeVoIcons.PICKLIST_FIELD_VALUE_ICON)
                                        .withTailText(" (" + fullFieldName + ")", true)
                                        .withTypeText("'" + value + "'")
                                        .withInsertHandler(new CompositeInsertHandler(
                                                new StringReplacementInsertHandler(label, value),
                                                new QuotedValueInsertHandler(value)))
                                        .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                                        40);
                        completions.add(new ApexCompletion(lookupElement, lookupText, 40));
                    }
                }
            }
        }

        return completions;
    }
}
