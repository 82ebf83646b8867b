/*
 * Offers the fixed set of browser property names for BROWSER_PROPERTY tokens in Lightning files,
 * whatever has been typed. Each entry of PROPERTY_ELEMENT_TYPES is turned into its language
 * element and wrapped in a completion, in array order. Implementing EmbeddedMarkupTypes lets the
 * constants be named without qualification.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class LightningBrowserPropertiesCompletionRule extends LightningCompletionRule implements EmbeddedMarkupTypes {
    public LightningBrowserPropertiesCompletionRule(String ruleName) {
        super(ruleName, BROWSER_PROPERTY);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement position, PsiElement contextElement, List<PsiElement> prefixElements, List<PsiElement> suffixElements, Set<IElementType> prefixElementTypes) {
        List<EmbeddedMarkupCompletion> results = new LinkedList<>();

        // The loop does no filtering or deduplication, so a type listed twice would be offered
        // twice.
        for (int i = 0; i < PROPERTY_ELEMENT_TYPES.length; i++) {
            IElementType elementType = PROPERTY_ELEMENT_TYPES[i];
            EmbeddedMarkupLanguageElement languageElement = EmbeddedMarkupLanguageElement.getInstance(elementType);
            EmbeddedMarkupCompletion completion = new EmbeddedMarkupCompletion(languageElement);

            results.add(completion);
        }

        return results;
    }

    /**
     * The eight browser property types offered; adding a type here adds a completion for it with
     * no other change.
     */
    public static final IElementType[] PROPERTY_ELEMENT_TYPES = {
            BROWSER_FORM_FACTOR,
            BROWSER_IS_ANDROID,
            BROWSER_IS_IOS,
            BROWSER_IS_IPAD,
            BROWSER_IS_IPHONE,
            BROWSER_IS_PHONE,
            BROWSER_IS_TABLET,
            BROWSER_IS_WINDOWS_PHONE
    };
}
