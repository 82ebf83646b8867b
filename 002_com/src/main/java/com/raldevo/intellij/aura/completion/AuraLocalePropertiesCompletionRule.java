/*
 * Completes browser locale property names at a browser property token in Aura markup. Each call
 * returns one completion for every entry of a fixed element-type table, in table order, and none
 * are filtered out in this method. The completions are built from the language element registered
 * for each type, and the Aura file check comes from the parent rule.
 */
package com.raldevo.intellij.aura.completion;

import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletion;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Define code completion for Aura browser fields for localization.
 */
public class AuraLocalePropertiesCompletionRule extends AuraCompletionRule implements EmbeddedMarkupTypes {
    /**
     * Locale element types for code completion.
     */
    public static final IElementType[] PROPERTY_ELEMENT_TYPES = {LOCALE_COUNTRY, LOCALE_CURRENCY, LOCALE_CURRENCY_CODE,
            LOCALE_CURRENCY_FORMAT, LOCALE_DATE_FORMAT, LOCALE_DATE_TIME_FORMAT, LOCALE_DECIMAL,
            LOCALE_FIRST_DAY_OF_WEEK, LOCALE_GROUPING, LOCALE_IS_EASTERN_NAME_STYLE, LOCALE_LABEL_FOR_TODAY,
            LOCALE_LANGUAGE, LOCALE_LANG_LOCALE, LOCALE_LONG_DATE_FORMAT, LOCALE_NAME_OF_MONTHS,
            LOCALE_NAME_OF_WEEKDAYS, LOCALE_NUMBER_FORMAT, LOCALE_PERCENT_FORMAT, LOCALE_SHORT_DATE_FORMAT,
            LOCALE_SHORT_DATETIME_FORMAT, LOCALE_SHORT_TIME_FORMAT, LOCALE_TIME_FORMAT, LOCALE_TIMEZONE,
            LOCALE_USER_LOCALE_COUNTRY, LOCALE_USER_LOCALE_LANG, LOCALE_VARIANT, LOCALE_ZERO};

    /**
     * {@inheritDoc}
     */
    public AuraLocalePropertiesCompletionRule(final String id) {
        // BROWSER_PROPERTY, inherited through the implemented types interface, is the element type
        // this rule is registered for.
        super(id, BROWSER_PROPERTY);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(final CompletionProviderParameters parameters,
            final PsiElement element, final PsiElement contextElement, final List<PsiElement> parentElements,
            final List<PsiElement> siblingElements, final Set<IElementType> affixTokens) {
        final List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

        // The order of the array decides the order of the returned completions, so offering a new
        // locale property means adding its element type to the table.
        for (final IElementType propertyElementType : PROPERTY_ELEMENT_TYPES) {
            final EmbeddedMarkupLanguageElement languageElement = EmbeddedMarkupLanguageElement.getInstance(
                    propertyElementType);
            // Built from the language element and the context element, so this method chooses no
            // lookup text, icon or priority itself.
            final EmbeddedMarkupCompletion completion = new EmbeddedMarkupCompletion(languageElement, contextElement);
            completions.add(completion);
        }

        return completions;
    }
}
