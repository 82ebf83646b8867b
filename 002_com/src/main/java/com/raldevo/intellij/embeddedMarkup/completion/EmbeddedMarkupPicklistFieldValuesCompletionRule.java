/*
 * Completes picklist values inside apostrophe-quoted string literals in embedded markup. Only the
 * second completion invocation in a row produces anything. Values come from
 * PicklistFieldValuesCompletionUtil as a map from qualified field name to [label, value] pairs.
 * Each value becomes a lookup element whose lookup string is the field name plus the value, shown
 * as the quoted value with the field name as tail text. When a label differs from its value, a
 * second element lets the user type the label, but it still inserts the value.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.common.completion.CompositeInsertHandler;
import com.raldevo.intellij.common.completion.QuotedValueInsertHandler;
import com.raldevo.intellij.common.completion.StringReplacementInsertHandler;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.metadata.completion.PicklistFieldValuesCompletionUtil;
import com.raldevo.intellij.metadata.fileType.SobjectFileType;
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
        super(id, EmbeddedMarkupTypes.STRING_LITERAL_APOS);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement completionPosition, PsiElement leaf, List<PsiElement> previousLeaves, List<PsiElement> parentNodeTypes, Set<IElementType> tokenSet) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();

        // Any invocation count other than 2 returns an empty list, so a first invocation shows no
        // picklist values, and neither does a third.
        if (parameters.getCompletionParameters().getInvocationCount() == 2) {
            Map<String, List<String[]>> picklistFieldValues = PicklistFieldValuesCompletionUtil.getPicklistFieldValues(leaf);

            for (Map.Entry<String, List<String[]>> picklistFieldValuesEntry : picklistFieldValues.entrySet()) {
                String fieldQualifiedName = picklistFieldValuesEntry.getKey();
                List<String[]> values = picklistFieldValuesEntry.getValue();

                for (String[] value : values) {
                    // Each entry is a pair: index 0 is the label and index 1 is the value the code
                    // inserts.
                    String tempLabel = value[0];
                    String tempValue = value[1];
                    String apexTypeName = fieldQualifiedName;

                    String schemaPrefix = ApexSystemNamespace.SCHEMA.getPreferredForm() + ".";
                    // The schema prefix is removed case-insensitively and only for display. For
                    // example, if the preferred form is "Schema", then "Schema.Account.Type" shows
                    // as " (Account.Type)", while insert strings keep the full name.
                    if (StringUtil.startsWithIgnoreCase(apexTypeName, schemaPrefix)) {
                        apexTypeName = apexTypeName.substring(schemaPrefix.length());
                    }

                    String tempInsertString = fieldQualifiedName + "." + tempValue;
                    String tempTypeText = "'" + tempValue + "'";
                    String tempTailText = " (" + apexTypeName + ")";
                    // The lookup string includes the field name so values from different fields
                    // stay apart, and the lookup object is the bare value. The insert handler
                    // writes only the quoted value.
                    LookupElementBuilder lookupElementBuilder = LookupElementBuilder.
                            create(tempInsertString, tempValue)
                            .withPresentableText(tempTypeText)
                            .withCaseSensitivity(true)
                            .withIcon(AllIcons.Nodes.Static)
                            .withTailText(tempTailText, true)
                            .withInsertHandler(new QuotedValueInsertHandler(tempValue));

                    LookupElement lookupElement = PrioritizedLookupElement.
                            withPriority(
                                    lookupElementBuilder
                                            .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                                    40.0);

                    // Priority 40 is below the 90 and 100 used by the name and namespace rules, so
                    // these values rank lower.
                    completions.add(new EmbeddedMarkupCompletion(
                            lookupElement,
                            tempInsertString,
                            40,
                            SobjectFileType.PICKLIST_FIELD_VALUE_ICON,
                            new QuotedValueInsertHandler(tempValue),
                            tempTailText,
                            null));

                    // A label differing from the value gets its own entry that inserts the value
                    if (StringUtil.isNotEmpty(tempLabel) && !StringUtil.equals(tempLabel, tempValue)) {
                        // Keyed by the label so typing the label finds it. The handler first
                        // replaces the label with the value and then quotes it, and the type text
                        // shows the value that will be inserted.
                        String insertString = fieldQualifiedName + "." + tempLabel;
                        String typeText = "'" + tempValue + "'";
                        tempTailText = " (" + apexTypeName + ")";
                        CompositeInsertHandler insertHandler = new CompositeInsertHandler(
                                new StringReplacementInsertHandler(tempLabel, tempValue),
                                new QuotedValueInsertHandler(tempValue));
                        lookupElementBuilder = LookupElementBuilder.
                                create(insertString, tempLabel).
                                withPresentableText(tempLabel).
                                withCaseSensitivity(true).
                                withIcon(AllIcons.Nodes.Static).
                                withTailText(tempTailText, true).
                                withTypeText(typeText).
                                withInsertHandler(insertHandler);

                        lookupElement = PrioritizedLookupElement.
                                withPriority(
                                        lookupElementBuilder
                                                .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                                        40.0);

                        completions.add(new EmbeddedMarkupCompletion(
                                lookupElement,
                                insertString,
                                40,
                                SobjectFileType.PICKLIST_FIELD_VALUE_ICON,
                                insertHandler,
                                tempTailText,
                                typeText));
                    }
                }
            }
        }

        return completions;
    }
}
