/*
 * Offers picklist values from the project's picklist JSON as completions inside apostrophe-quoted
 * string literals, and only on the second consecutive completion call.
 * `PicklistFieldValuesCompletionUtil` supplies a map from each full enumerator name to its (label,
 * value) pairs. Each pair gives one entry that types the value and wraps it in quotes. When a
 * label is present and differs from the value, a second entry matches on the label and swaps it
 * for the quoted value on insert.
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

    /**
     * Registers the rule for the given file name and ties it to the `STRING_LITERAL_APOS` element
     * type, so it applies to single-quoted literals.
     */
    public EmbeddedMarkupPicklistFieldValuesCompletionRule(String filename) {
        super(filename, EmbeddedMarkupTypes.STRING_LITERAL_APOS);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters,
            PsiElement element, PsiElement referenceElement, List<PsiElement> predecessorElements,
            List<PsiElement> sameLevelElements, Set<IElementType> currentContextElementTypes) {

        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();

        // Only an invocation count of exactly 2 produces entries; the first call and any third or
        // later call return an empty list, which keeps the file lookup and JSON parse off ordinary
        // completion.
        if (parameters.getCompletionParameters().getInvocationCount() == 2) {
            // Never null; a missing, duplicated or unreadable JSON file yields an empty map and so
            // no completions.
            Map<String, List<String[]>> picklistFieldValues = PicklistFieldValuesCompletionUtil.getPicklistFieldValues(referenceElement);
            for (Map.Entry<String, List<String[]>> entry : picklistFieldValues.entrySet()) {
                String fullEnumeratorName = entry.getKey();
                List<String[]> possibleValues = entry.getValue();
                for (String[] labelAndValue : possibleValues) {
                    // Each array is read at indexes 0 and 1, so every pair in the JSON needs at
                    // least two strings.
                    String shortenedName = labelAndValue[0];
                    String insertValue = labelAndValue[1];
                    /*
                     * Completion that inserts the quoted value directly
                     */
                    String elementName = fullEnumeratorName + "." + insertValue;
                    // The quoted form is only the shown text; the typed lookup string is the bare
                    // value, and `QuotedValueInsertHandler` adds the apostrophes after insertion.
                    String lookupString = "'" + insertValue + "'";
                    String tailText = " (" + fullEnumeratorName + ")";
                    LookupElement lookupElement = PrioritizedLookupElement
                        .withPriority(
                            LookupElementBuilder
                                .create(elementName, insertValue)
                                .withPresentableText(lookupString)
                                .withCaseSensitivity(true)
                                .withIcon(AllIcons.Nodes.Static)
                                .withTailText(tailText, true)
                                .withInsertHandler(new QuotedValueInsertHandler(insertValue))
                                .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                            40.0);
                    // Both this wrapper and the lookup element above use priority 40 and an insert
                    // handler for the same value, so the entry inserts the same way whichever one
                    // a caller uses.
                    completions.add(new EmbeddedMarkupCompletion(
                        lookupElement,
                        elementName,
                        40,
                        RaldeVoIcons.PICKLIST_FIELD_VALUE_ICON,
                        new QuotedValueInsertHandler(insertValue),
                        tailText, null));

                    /*
                     * Completion matched by the first name that is replaced with the quoted value on insert
                     */
                    if (StringUtil.isNotEmpty(shortenedName) && !StringUtil.equals(shortenedName, insertValue)) {
                        // Example: key `Account.Industry` with pair ["Agri", "Agriculture"] gives
                        // `Account.Industry.Agri`; typing matches "Agri", the type text shows
                        // 'Agriculture', and accepting turns "Agri" into 'Agriculture'.
                        String typeForShortenedName = fullEnumeratorName + "." + shortenedName;
                        // Replacement comes before quoting because the quoting step counts
                        // `insertValue.length()` back from the caret, which is only right once the
                        // replacement has left the full value just before it.
                        CompositeInsertHandler insertHandler = new CompositeInsertHandler(
                            new StringReplacementInsertHandler(shortenedName, insertValue),
                            new QuotedValueInsertHandler(insertValue));
                        LookupElement enumElement = PrioritizedLookupElement
                            .withPriority(
                                LookupElementBuilder
                                    .create(typeForShortenedName, shortenedName)
                                    .withPresentableText(shortenedName)
                                    .withCaseSensitivity(true)
                                    .withIcon(AllIcons.Nodes.Static)
                                    .withTailText(tailText, true)
                                    .withTypeText(lookupString)
                                    .withInsertHandler(insertHandler)
                                    .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                                40.0);
                        completions.add(new EmbeddedMarkupCompletion(
                            enumElement,
                            typeForShortenedName,
                            40,
                            RaldeVoIcons.PICKLIST_FIELD_VALUE_ICON,
                            insertHandler,
                            tailText, lookupString));
                    }
                }
            }
        }

        return completions;
    }

}
