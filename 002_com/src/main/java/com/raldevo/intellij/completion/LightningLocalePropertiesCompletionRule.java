/*
 * Offers every locale property as a completion in the same way as the browser rule.
 * doGetCompletions ignores the surrounding tokens and existing element types. It maps each type in
 * PROPERTY_ELEMENT_TYPES to its language element and wraps it with the current element. The list
 * is fixed, so every call returns the same entries in array order.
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

    /**
     * Entries appear in this order. Adding or removing a type here changes what is offered without
     * any other change to the completion method.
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

    /**
     * Passes the trigger and the BROWSER_PROPERTY element type to the Lightning base rule.
     */
    public LightningLocalePropertiesCompletionRule(String trigger) {
        super(trigger, EmbeddedMarkupTypes.BROWSER_PROPERTY);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();
        // One entry per listed type, with no filtering by prefix, since matching the typed text is
        // left to the completion lookup.
        for (int i = 0; i < PROPERTY_ELEMENT_TYPES.length; i++) {
            IElementType elementType = PROPERTY_ELEMENT_TYPES[i];
            EmbeddedMarkupLanguageElement languageElement = EmbeddedMarkupLanguageElement.getInstance(elementType);
            completions.add(new EmbeddedMarkupCompletion(languageElement, currentElement));
        }
        return completions;
    }
}
