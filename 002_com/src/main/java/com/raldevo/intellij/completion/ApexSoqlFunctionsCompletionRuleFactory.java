/*
 * Builds completion rules for SOQL functions inside a SOQL query context. It makes one rule per
 * function per parameter list, read from a static multimap that maps each function element type to
 * its parameter names. The instance path, createCompletionRules, builds every function's rules
 * through the private getRules. The public static getRules and getRule build rules for a single
 * function, so other callers can reuse them. Each rule yields one lookup item that inserts the
 * function's preferred form with parentheses and shows its parameter names as tail text.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.raldevo.intellij.psi.ApexTypes.*;

public class ApexSoqlFunctionsCompletionRuleFactory extends ApexCompletionRuleFactory {

    /**
     * Arity-one parameter list shared by most functions; its single name is only shown as tail
     * text and is never inserted.
     */
    private static final String[] SINGLE_FIELD_NAME_PARAMETERS = {"fieldName"};
    /**
     * One entry, not several: the tail text reads literally (fieldName, fieldName, ...) and the
     * rule name ends in ':1', while the non-empty list still selects the parentheses handler that
     * puts the caret inside.
     */
    private static final String[] MULTIPLE_FIELD_NAME_PARAMETERS = {"fieldName, fieldName, ..."};

    /**
     * A key may carry more than one list, and each list becomes its own rule, so COUNT, with a
     * one-name list and an empty list, yields two rules and two lookup items.
     */
    private static final MultiMap<IElementType, String[]> SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS =
                                                                                new MultiMap<IElementType, String[]>() {{
        putValue(AVG, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(CALENDAR_MONTH, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(CALENDAR_QUARTER, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(CALENDAR_YEAR, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(CONVERTCURRENCY, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(CONVERTTIMEZONE, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(COUNT, SINGLE_FIELD_NAME_PARAMETERS);
        // The empty list makes the zero-argument COUNT variant: tail text '()' and the insert
        // handler for no parameters.
        putValue(COUNT, new String[] {});
        putValue(COUNT_DISTINCT, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(DAY_IN_MONTH, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(DAY_IN_WEEK, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(DAY_IN_YEAR, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(DAY_ONLY, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(DISTANCE, new String[] {"location1", "location2", "units"});
        putValue(FISCAL_MONTH, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(FISCAL_QUARTER, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(FISCAL_YEAR, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(FORMAT, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(GEOLOCATION, new String[] {"latitude", "longitude"});
        putValue(GROUPING, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(HOUR_IN_DAY, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(MAX, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(MIN, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(SUM, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(TOLABEL, MULTIPLE_FIELD_NAME_PARAMETERS);
        putValue(WEEK_IN_MONTH, SINGLE_FIELD_NAME_PARAMETERS);
        putValue(WEEK_IN_YEAR, SINGLE_FIELD_NAME_PARAMETERS);
    }};

    /**
     * Builds rules for every function in the table, and configures each with notAfter and
     * notBefore over the whole key set, not only its own type; that set is copied to an array once
     * before the loop. Rule names take the form parent + '.' + preferred form + ':' + arity, so
     * the two COUNT rules differ only by their ':1' and ':0' suffix, which keeps them apart as
     * lookup objects.
     */
    private static MultiMap<IElementType, ApexCompletionRule> getRules(String parentRuleName) {

        MultiMap<IElementType, ApexCompletionRule> functionCompletionRules = new LinkedSetBasedMultiMap<>();

        Set<IElementType> elementTypes = SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.keySet();
        IElementType[] elementTypesArray = elementTypes.toArray(new IElementType[elementTypes.size()]);

        Set<Map.Entry<IElementType, Collection<String[]>>> entries =
            SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.entrySet();

        for (Map.Entry<IElementType, Collection<String[]>> entry : entries) {

            IElementType elementType = entry.getKey();
            ApexLanguageElement languageElement = ApexLanguageElement.getInstance(elementType);

            Collection<String[]> parameterLists = entry.getValue();
            for (String[] parameterList : parameterLists) {
                String ruleName = parentRuleName + "." + languageElement.getPreferredForm() + ":" + parameterList.length;
                functionCompletionRules.putValue(elementType,
                    new ApexSoqlFunctionCompletionRule(ruleName, languageElement,
                                                       parameterList)
                    .notAfter(elementTypesArray)
                    .notBefore(elementTypesArray)
                );
            }
        }

        return functionCompletionRules;
    }

    /**
     * Builds the rules for one function element type. Unlike the private overload, notAfter and
     * notBefore list only that same type. The result holds one rule per parameter list, e.g. two
     * for COUNT.
     */
    public static List<ApexCompletionRule> getRules(String parentRuleName,
                                                    IElementType elementType) {

        List<ApexCompletionRule> completionRules = new LinkedList<>();
        ApexLanguageElement languageElement = ApexLanguageElement.getInstance(elementType);
        Collection<String[]> parameterLists = SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.get(elementType);
        for (String[] parameterList : parameterLists) {
            String ruleName = parentRuleName + "." + languageElement.getPreferredForm() + ":" + parameterList.length;
            completionRules.add(
                new ApexSoqlFunctionCompletionRule(ruleName, languageElement,
                                                   parameterList)
                    .notAfter(elementType)
                    .notBefore(elementType)
            );
        }
        return completionRules;
    }

    /**
     * For callers that expect a function with a single parameter list; COUNT, with two lists,
     * makes this throw IllegalArgumentException rather than pick one.
     */
    public static ApexCompletionRule getRule(String parentRuleName,
                                             IElementType elementType) {
        List<ApexCompletionRule> functionCompletionRules = getRules(parentRuleName, elementType);
        if (functionCompletionRules.size() != 1) {
            throw new IllegalArgumentException("Expected exactly one rule for " + elementType +
                                               "; found " + functionCompletionRules.size());
        }
        return ContainerUtil.getFirstItem(functionCompletionRules);
    }

    public ApexSoqlFunctionsCompletionRuleFactory(String name) {
        super(name, SOQL_QUERY);
    }

    @Override
    protected ApexCompletionRule[] createCompletionRules() {
        // The multimap's values hold every rule across all functions, including both COUNT
        // variants.
        MultiMap<IElementType, ApexCompletionRule> functionCompletionRules = getRules(getName());
        return functionCompletionRules.values()
                                      .toArray(new ApexCompletionRule[functionCompletionRules.size()]);
    }

    /**
     * One completion for one function and one parameter list, both fixed at construction; the
     * rule's element type is the function's own.
     */
    private static class ApexSoqlFunctionCompletionRule extends ApexCompletionRule {

        private final ApexLanguageElement languageElement;
        private final String[] parameters;

        public ApexSoqlFunctionCompletionRule(String name, ApexLanguageElement languageElement,
                                              String... parameters) {
            super(name, languageElement.getElementType());
            this.languageElement = languageElement;
            this.parameters = parameters;
        }

        @Override
        protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
                                                        PsiElement contextElement, PsiElement currentElement,
                                                        List<PsiElement> beforeElements,
                                                        List<PsiElement> afterElements,
                                                        Set<IElementType> existingElementTypes) {

            // Example: DISTANCE gives '(location1, location2, units)' and the empty COUNT list
            // gives '()'.
            String tailText = "(" + StringUtil.join(parameters, ", ") + ")";

            // Chooses caret placement after insertion: inside the parentheses when the list has
            // names, after them for an empty list.
            ParenthesesInsertHandler<LookupElement> insertHandler =
                parameters.length > 0 ?
                ParenthesesInsertHandler.WITH_PARAMETERS : ParenthesesInsertHandler.NO_PARAMETERS;

            String name = getName();

            // The rule name is the lookup object and the preferred form is the lookup string, so
            // the two COUNT items show and insert the same text yet remain distinct elements.
            LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(name, languageElement.getPreferredForm())
                                                            .withPresentableText(languageElement.getPreferredForm())
                                                            .withCaseSensitivity(true)
                                                            .withIcon(RaldeVoIcons.METHOD_ICON)
                                                            .withTailText(tailText)
                                                            .withInsertHandler(insertHandler);
            // Priority 60 orders the item against other lookup items; the ApexCompletion below
            // repeats the same value.
            LookupElement lookupElement = PrioritizedLookupElement.withPriority(
                lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                60.0
            );

            return Collections.singletonList(new ApexCompletion(lookupElement, name, 60));
        }
    }
}
