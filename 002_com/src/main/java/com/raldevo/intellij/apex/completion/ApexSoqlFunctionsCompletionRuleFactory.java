/*
 * Registers completion rules for SOQL functions under a factory tied to SOQL_QUERY. A static
 * multimap lists each function token with one or more parameter-name signatures.
 * createCompletionRules turns every signature into an ApexSoqlFunctionCompletionRule, while the
 * static getRule builds the rule for a single token when a caller needs just that function. Rule
 * names carry the signature's parameter count, so several signatures of one function stay
 * distinct.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ApexSoqlFunctionsCompletionRuleFactory extends ApexCompletionRuleFactory
{
	private static final String[] SINGLE_FIELD_NAME_PARAMETERS = {"fieldName"};
	/**
	 * A single string, not a list: its length is 1, so TOLABEL gets a rule name ending in :1 and
	 * the tail text (fieldName, fieldName, ...).
	 */
	private static final String[] MULTIPLE_FIELD_NAME_PARAMETERS = {"fieldName, fieldName, ..."};
	/**
	 * Linked sets keep insertion order, and because String arrays compare by identity, COUNT keeps
	 * both of its arrays as separate signatures.
	 */
	private static final MultiMap<IElementType, String[]> SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS = MultiMap.createLinkedSet();


	static
	{
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(AVG, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(CALENDAR_MONTH, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(CALENDAR_QUARTER, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(CALENDAR_YEAR, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(CONVERTCURRENCY, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(CONVERTTIMEZONE, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(COUNT, SINGLE_FIELD_NAME_PARAMETERS);
		// COUNT is the only token with two signatures, one with a field and one with none, which
		// is why getRule rejects it.
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(COUNT, new String[0]);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(COUNT_DISTINCT, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(DAY_IN_MONTH, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(DAY_IN_WEEK, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(DAY_IN_YEAR, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(DAY_ONLY, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(DISTANCE, new String[]{"location1", "location2", "units"});
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(FIELDS, new String[]{"ALL|STANDARD|CUSTOM"});
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(FISCAL_MONTH, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(FISCAL_QUARTER, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(FISCAL_YEAR, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(FORMAT, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(GEOLOCATION, new String[]{"latitude", "longitude"});
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(GROUPING, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(HOUR_IN_DAY, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(MAX, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(MIN, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(SUM, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(TOLABEL, MULTIPLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(WEEK_IN_MONTH, SINGLE_FIELD_NAME_PARAMETERS);
		SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.putValue(WEEK_IN_YEAR, SINGLE_FIELD_NAME_PARAMETERS);
	}

	private static MultiMap<IElementType, ApexCompletionRule> getRules(final String prefix)
	{
		final MultiMap<IElementType, ApexCompletionRule> elementTypesToRules = MultiMap.createLinkedSet();
		// Snapshot of all function tokens, used as the neighbour restriction for every rule built
		// below.
		final IElementType[] elementTypes = SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.keySet().toArray(new IElementType[0]);
		for(final Map.Entry<IElementType, Collection<String[]>> entry : SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.entrySet())
		{
			final IElementType elementType = entry.getKey();
			final ApexLanguageElement element = ApexLanguageElement.getInstance(elementType);
			for(final String[] parameters : entry.getValue())
			{
				// With prefix P, COUNT yields P.<query form>:1 and P.<query form>:0, and DISTANCE
				// yields P.<query form>:3.
				final String ruleName = prefix + "." + element.getPreferredQueryForm() + ":" + parameters.length;
				final ApexSoqlFunctionCompletionRule rule = new ApexSoqlFunctionCompletionRule(ruleName, element, parameters);
				elementTypesToRules.putValue(elementType, rule
						.notAfter(elementTypes)
						.notBefore(elementTypes));
			}
		}
		return elementTypesToRules;
	}

	/**
	 * Unlike the factory-wide overload, these rules are restricted only against their own token,
	 * and a token absent from the map yields an empty list.
	 */
	private static List<ApexCompletionRule> getRules(final String prefix, final IElementType elementType)
	{
		final List<ApexCompletionRule> rules = new LinkedList<>();
		final ApexLanguageElement element = ApexLanguageElement.getInstance(elementType);
		for(final String[] parameters : SOQL_FUNCTION_ELEMENT_TYPES_TO_PARAMETERS.get(elementType))
		{
			final String ruleName = prefix + "." + element.getPreferredQueryForm() + ":" + parameters.length;
			final ApexSoqlFunctionCompletionRule rule = new ApexSoqlFunctionCompletionRule(ruleName, element, parameters);
			rules.add(rule
					           .notAfter(elementType)
					           .notBefore(elementType));
		}
		return rules;
	}

	public static ApexCompletionRule getRule(final String prefix, final IElementType elementType)
	{
		final List<ApexCompletionRule> rules = getRules(prefix, elementType);
		// Callers must pass a token with exactly one signature; COUNT gives two and an unknown
		// token gives zero, both ending in IllegalArgumentException.
		if(rules.size() != 1)
		{
			throw new IllegalArgumentException("Expected exactly one rule for " + elementType + "; found " + rules.size());
		}
		return ContainerUtil.getFirstItem(rules);
	}

	public ApexSoqlFunctionsCompletionRuleFactory(final String name)
	{
		super(name, SOQL_QUERY);
	}

	@Override
	protected ApexCompletionRule[] createCompletionRules()
	{
		// Flattens every signature's rule into one array, in the multimap's insertion order.
		final MultiMap<IElementType, ApexCompletionRule> elementTypesToRules = getRules(getName());
		return elementTypesToRules.values().toArray(new ApexCompletionRule[elementTypesToRules.size()]);
	}
}
