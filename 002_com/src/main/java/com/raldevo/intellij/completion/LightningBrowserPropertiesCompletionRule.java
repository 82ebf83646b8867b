/*
 * Offers every browser property as a completion. doGetCompletions ignores the tokens before and
 * after the caret and the existing element types. It maps each type in PROPERTY_ELEMENT_TYPES to
 * its language element and wraps it with the current element.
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

    /**
     * The array order is the order in which entries are added to the result list. Adding a type
     * here is all the completion method needs to offer it.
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

    public LightningBrowserPropertiesCompletionRule(String trigger) {
        super(trigger, EmbeddedMarkupTypes.BROWSER_PROPERTY);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();
        // One entry per listed type, with no filtering and no deduplication.
        for (int i = 0; i < PROPERTY_ELEMENT_TYPES.length; i++) {
            IElementType elementType = PROPERTY_ELEMENT_TYPES[i];
            EmbeddedMarkupLanguageElement languageElement = EmbeddedMarkupLanguageElement.getInstance(elementType);
            completions.add(new EmbeddedMarkupCompletion(languageElement, currentElement));
        }
        return completions;
    }
}
