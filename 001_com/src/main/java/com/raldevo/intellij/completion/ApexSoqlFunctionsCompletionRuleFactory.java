package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApexSoqlFunctionsCompletionRuleFactory extends ApexCompletionRuleFactory {

   /**
    * Parameter names are used only for display and to count arguments. The array length sets both
    * the ":N" suffix of the rule name and whether the caret lands inside the parentheses.
    */
   static final String[] SINGLE_FIELD_NAME_PARAMETERS = new String[]{"fieldName"};
   /**
    * This holds one string that contains commas, so its length is 1: TOLABEL gets the suffix ":1",
    * the tail "(fieldName, fieldName, ...)" and the with-parameters insert handler.
    */
   static final String[] MULTIPLE_FIELD_NAME_PARAMETERS = new String[]{"fieldName, fieldName, ..."};

   /**
    * Keys may repeat with different parameter lists, and each list yields its own rule. COUNT has
    * two lists, so it produces the rules ":1" and ":0".
    */
   private static final MultiMap<IElementType, String[]> SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS = new MultiMap<IElementType, String[]>() {
      {
         putValue(AVG, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(CALENDAR_MONTH, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(CALENDAR_QUARTER, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(CALENDAR_YEAR, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(CONVERTCURRENCY, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(CONVERTTIMEZONE, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(COUNT, SINGLE_FIELD_NAME_PARAMETERS);
         // An empty list is the no-argument COUNT() form. It gets the suffix ":0", the tail text
         // "()" and the no-parameters insert handler.
         putValue(COUNT, new String[]{});
         putValue(COUNT_DISTINCT, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(DAY_IN_MONTH, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(DAY_IN_WEEK, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(DAY_IN_YEAR, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(DAY_ONLY, SINGLE_FIELD_NAME_PARAMETERS);
         // Three parameter names give the suffix ":3" and the tail "(location1, location2,
         // units)".
         putValue(DISTANCE, new String[]{"location1", "location2", "units"});
         putValue(FISCAL_MONTH, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(FISCAL_QUARTER, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(FISCAL_YEAR, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(FORMAT, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(GEOLOCATION, new String[]{"latitude", "longitude"});
         putValue(GROUPING, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(HOUR_IN_DAY, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(MAX, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(MIN, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(SUM, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(TOLABEL, MULTIPLE_FIELD_NAME_PARAMETERS);
         putValue(WEEK_IN_MONTH, SINGLE_FIELD_NAME_PARAMETERS);
         putValue(WEEK_IN_YEAR, SINGLE_FIELD_NAME_PARAMETERS);
      }
   };

   /**
    * Builds every rule in the table, grouped by function element type, for the factory-wide rule
    * set.
    */
   private static MultiMap<IElementType, ApexCompletionRule> getRules(String name) {
      MultiMap<IElementType, ApexCompletionRule> rulesMap = new LinkedSetBasedMultiMap<>();

      Set<IElementType> elementTypes = SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.keySet();
      // All function keywords go into one array so that each rule can exclude every function, not
      // just itself, as its left or right neighbour.
      IElementType[] types = elementTypes.toArray(new IElementType[elementTypes.size()]);

      for (Map.Entry<IElementType, Collection<String[]>> entry : SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.entrySet()) {
         IElementType elementType = entry.getKey();
         ApexLanguageElement languageElement = ApexLanguageElement.getInstance(elementType);
         for (String[] parameters : entry.getValue()) {
            // For example, with factory name "Soql" and a preferred form "AVG", the single-field
            // entry yields "Soql.AVG:1".
            String ruleName = name + "." + languageElement.getPreferredForm() + ":" + parameters.length;
            ApexCompletionRule rule = new ApexSoqlFunctionCompletionRule(ruleName, languageElement, parameters)
               .notAfter(types)
               .notBefore(types);
            rulesMap.putValue(elementType, rule);
         }
      }

      return rulesMap;
   }

   /**
    * Builds the rules for one function type only. Unlike the factory-wide rules, these exclude
    * only the same element type on either side.
    */
   public static List<ApexCompletionRule> getRules(String name, IElementType elementType) {
      List<ApexCompletionRule> completionRules = new LinkedList<>();
      ApexLanguageElement languageElement = ApexLanguageElement.getInstance(elementType);
      for (String[] parameters : SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.get(elementType)) {
         String ruleName = name + "." + languageElement.getPreferredForm() + ":" + parameters.length;
         ApexCompletionRule rule = new ApexSoqlFunctionCompletionRule(ruleName, languageElement, parameters)
            .notAfter(elementType)
            .notBefore(elementType);
         completionRules.add(rule);
      }
      return completionRules;
   }

   public static ApexCompletionRule getRule(String name, IElementType elementType) {
      // Assert that we have a single completion rule for an element type
      List<ApexCompletionRule> rules = getRules(name, elementType);
      // COUNT maps to two parameter lists, so getRule fails for COUNT with a count of 2 and
      // callers must use getRules instead.
      if (rules.size() != 1) {
         throw new IllegalArgumentException("Expected exactly one rule for " + elementType + "; found " + rules.size());
      }
      return ContainerUtil.getFirstItem(rules);
   }

   public ApexSoqlFunctionsCompletionRuleFactory(String name) {
      // Every rule from this factory applies within a SOQL_QUERY context.
      super(name, SOQL_QUERY);
   }

   @Override
   protected ApexCompletionRule[] createCompletionRules() {
      MultiMap<IElementType, ApexCompletionRule> rulesMap = getRules(getName());
      // Flattens the grouped map into one array, so the rules for the same function, such as both
      // COUNT forms, stay together.
      return rulesMap.values().toArray(new ApexCompletionRule[rulesMap.size()]);
   }

   static class ApexSoqlFunctionCompletionRule extends ApexCompletionRule {

      private final ApexLanguageElement languageElement;
      private final String[] parameters;

      public ApexSoqlFunctionCompletionRule(String name, ApexLanguageElement languageElement, String... parameters) {
         super(name, languageElement.getElementType());
         this.languageElement = languageElement;
         this.parameters = parameters;
      }

      @Override
      protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters params, PsiElement leftContextElement, PsiElement rightContextElement, List<PsiElement> leftContextPrefixElements, List<PsiElement> rightContextPostfixElements, Set<IElementType> followingElementTypes) {
         // For example, the single-field list gives "(fieldName)" and the empty list gives "()".
         String parametersDescription = "(" + StringUtil.join(parameters, ", ") + ")";
         // A non-empty parameter list leaves the caret between the parentheses for typing
         // arguments; an empty list places it after them.
         InsertHandler<LookupElement> insertHandler = parameters.length > 0 ? ParenthesesInsertHandler.WITH_PARAMETERS : ParenthesesInsertHandler.NO_PARAMETERS;

         String name = getName();
         // The rule name becomes the lookup object and the preferred form becomes the text that is
         // matched and inserted. Case-sensitive matching means the typed prefix must match the
         // preferred form's case.
         LookupElementBuilder builder = LookupElementBuilder.create(name, languageElement.getPreferredForm())
            .withPresentableText(languageElement.getPreferredForm())
            .withCaseSensitivity(true)
            .withIcon(RaldeVoIcons.METHOD_ICON)
            .withTailText(parametersDescription)
            .withInsertHandler(insertHandler);

         // A fixed priority of 60 ranks every SOQL function the same. The same value goes to the
         // lookup element and to the ApexCompletion.
         int priority = 60;
         LookupElement lookupElement = PrioritizedLookupElement.withPriority(
            builder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
            priority);
         // The context elements passed in are not read, so the single item does not depend on the
         // surrounding tokens beyond the rule's own constraints.
         return Collections.singletonList(new ApexCompletion(lookupElement, name, priority));
      }
   }
}
