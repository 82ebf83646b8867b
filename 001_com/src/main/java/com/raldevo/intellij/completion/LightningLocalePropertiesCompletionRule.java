/*
 * Offers the fixed list of locale property names as completions in Lightning files, whatever has
 * been typed. The rule is built for the BROWSER_PROPERTY token type. Each of the 23 entries of
 * PROPERTY_ELEMENT_TYPES is turned into its language element and wrapped in a completion, in array
 * order. Implementing EmbeddedMarkupTypes lets the constants be used unqualified.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class LightningLocalePropertiesCompletionRule extends LightningCompletionRule implements EmbeddedMarkupTypes {
    public LightningLocalePropertiesCompletionRule(String ruleName) {
        super(ruleName, BROWSER_PROPERTY);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement position, PsiElement contextElement,
                                                              List<PsiElement> prefixElements, List<PsiElement> suffixElements, Set<IElementType> prefixElementTypes) {
        List<EmbeddedMarkupCompletion> results = new LinkedList<>();

        // The loop keeps array order and performs no filtering or deduplication, so a type listed
        // twice would be offered twice.
        for (int i = 0; i < PROPERTY_ELEMENT_TYPES.length; i++) {
            IElementType elementType = PROPERTY_ELEMENT_TYPES[i];
            EmbeddedMarkupLanguageElement languageElement = EmbeddedMarkupLanguageElement.getInstance(elementType);
            EmbeddedMarkupCompletion completion = new EmbeddedMarkupCompletion(languageElement);

            results.add(completion);
        }

        return results;
    }

    /**
     * The 23 locale property types offered; adding an entry here adds a completion for it with no
     * other change.
     */
    public static final IElementType[] PROPERTY_ELEMENT_TYPES = {
            LOCALE_COUNTRY,
            LOCALE_CURRENCY,
            LOCALE_CURRENCY_CODE,
            LOCALE_CURRENCY_FORMAT,
            LOCALE_DATE_FORMAT,
            LOCALE_DATE_TIME_FORMAT,
            LOCALE_DECIMAL,
            LOCALE_FIRST_DAY_OF_WEEK,
            LOCALE_GROUPING,
            LOCALE_IS_EASTERN_NAME_STYLE,
            LOCALE_LABEL_FOR_TODAY,
            LOCALE_LANGUAGE,
            LOCALE_LANG_LOCALE,
            LOCALE_NAME_OF_MONTHS,
            LOCALE_NAME_OF_WEEKDAYS,
            LOCALE_NUMBER_FORMAT,
            LOCALE_PERCENT_FORMAT,
            LOCALE_TIME_FORMAT,
            LOCALE_TIMEZONE,
            LOCALE_USER_LOCALE_COUNTRY,
            LOCALE_USER_LOCALE_LANG,
            LOCALE_VARIANT,
            LOCALE_ZERO
    };
}
