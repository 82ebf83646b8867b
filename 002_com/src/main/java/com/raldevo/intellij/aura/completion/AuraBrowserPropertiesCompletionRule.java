/*
 * Completes browser property names in Aura expressions by offering one entry for each of the eight
 * browser property element types, each built from the markup language element for that type.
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

public class AuraBrowserPropertiesCompletionRule extends AuraCompletionRule implements EmbeddedMarkupTypes {
    /**
     * The array order is the order in which the completions are returned, and each type added here
     * gets its own entry on every call.
     */
    public static final IElementType[] PROPERTY_ELEMENT_TYPES = {
        BROWSER_FORM_FACTOR,
        BROWSER_IS_ANDROID,
        BROWSER_IS_IOS,
        BROWSER_IS_IPAD,
        BROWSER_IS_IPHONE,
        BROWSER_IS_PHONE,
        BROWSER_IS_TABLET,
        BROWSER_IS_WINDOWS_PHONE,
    };


    public AuraBrowserPropertiesCompletionRule(final String stateName) {
        super(stateName, BROWSER_PROPERTY);
    }


    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(final CompletionProviderParameters parameters,
        final PsiElement position, final PsiElement contextElement, final List<PsiElement> precedingElements,
        final List<PsiElement> siblings, final Set<IElementType> stopTypes) {
        // No prefix filtering happens in this method, so all eight properties are returned each
        // time.
        final List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

        for (final IElementType propertyElementType : PROPERTY_ELEMENT_TYPES) {
            final EmbeddedMarkupLanguageElement languageElement = EmbeddedMarkupLanguageElement.getInstance(propertyElementType);
            completions.add(new EmbeddedMarkupCompletion(languageElement, contextElement));
        }

        return completions;
    }
}
