/*
 * Offers picklist values as quoted completions inside apostrophe string literals, but only on the
 * second completion invocation. PicklistFieldValuesCompletionUtil returns, per field, a list of
 * [label, value] pairs. Each pair yields a value entry, and also a label entry when the label is
 * non-empty and differs from the value. Both kinds insert the quoted value, carry the field name
 * as tail text and have priority 40.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmbeddedMarkupPicklistFieldValuesCompletionRule extends EmbeddedMarkupCompletionRule {
    public EmbeddedMarkupPicklistFieldValuesCompletionRule(String id) {
        // Bound to apostrophe-quoted string literal tokens.
        super(id, EmbeddedMarkupTypes.STRING_LITERAL_APOS);
    }


    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> picklistFieldValueCompletions = new LinkedList<EmbeddedMarkupCompletion>();

        // Only offered when completion is invoked a second time
        if (completionProviderParameters.getCompletionParameters().getInvocationCount() == 2) {
            Map<String, List<String[]>> picklistFieldValues = PicklistFieldValuesCompletionUtil.getPicklistFieldValues(currentElement);

            for (Map.Entry<String, List<String[]>> entry : picklistFieldValues.entrySet()) {
                String fieldName = entry.getKey();
                List<String[]> fieldLabelValuePairs = entry.getValue();

                for (String[] fieldLabelValuePair : fieldLabelValuePairs) {
                    // Index 0 is the label and index 1 the value; an array shorter than two
                    // elements throws ArrayIndexOutOfBoundsException.
                    String fieldLabel = fieldLabelValuePair[0];
                    String fieldValue = fieldLabelValuePair[1];

                    // Example: field "Status", value "Open" gives unique name "Status.Open",
                    // presented as "'Open'" with tail " (Status)", while the lookup string typed
                    // against is "Open".
                    String valueUniqueName = fieldName + "." + fieldValue;
                    String valueText = "'" + fieldValue + "'";
                    String tailText = " (" + fieldName + ")";

                    LookupElementBuilder valueLookupElementBuilder = LookupElementBuilder.create(valueUniqueName, fieldValue).withPresentableText(valueText).withCaseSensitivity(true).withIcon(AllIcons.Nodes.Static).withTailText(tailText, true).withInsertHandler(new QuotedValueInsertHandler(fieldValue));
                    LookupElement valueLookupElement = PrioritizedLookupElement.withPriority(valueLookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 40.0);
                    // The completion wrapper gets its own QuotedValueInsertHandler instance,
                    // separate from the one set on the builder.
                    picklistFieldValueCompletions.add(new EmbeddedMarkupCompletion(valueLookupElement, valueUniqueName, 40, RaldeVoIcons.PICKLIST_FIELD_VALUE_ICON, new QuotedValueInsertHandler(fieldValue), tailText, null));

                    // Example: label "Open Case", value "Open" adds a second entry matched by
                    // "Open Case" that shows "'Open'" as type text. A label equal to the value is
                    // skipped, since it would duplicate the value entry.
                    if (StringUtil.isNotEmpty(fieldLabel) && !StringUtil.equals(fieldLabel, fieldValue)) {
                        String labelUniqueName = fieldName + "." + fieldLabel;
                        // Combines a handler that swaps the inserted label for the value with the
                        // quoting handler, so picking the label ends with the quoted value.
                        CompositeInsertHandler labelInsertHandler = new CompositeInsertHandler(new StringReplacementInsertHandler(fieldLabel, fieldValue), new QuotedValueInsertHandler(fieldValue));
                        LookupElementBuilder labelLookupElementBuilder = LookupElementBuilder.create(labelUniqueName, fieldLabel).withPresentableText(fieldLabel).withCaseSensitivity(true).withIcon(AllIcons.Nodes.Static).withTailText(tailText, true).withTypeText(valueText).withInsertHandler(labelInsertHandler);
                        LookupElement labelLookupElement = PrioritizedLookupElement.withPriority(labelLookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 40.0);
                        picklistFieldValueCompletions.add(new EmbeddedMarkupCompletion(labelLookupElement, labelUniqueName, 40, RaldeVoIcons.PICKLIST_FIELD_VALUE_ICON, labelInsertHandler, tailText, valueText));
                    }
                }
            }
        }

        return picklistFieldValueCompletions;
    }
}
