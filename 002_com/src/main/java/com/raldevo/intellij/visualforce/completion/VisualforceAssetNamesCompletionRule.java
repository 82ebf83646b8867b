/*
 * Supplies completions for the asset-name token, with one entry for each type in
 * ASSET_NAME_ELEMENT_TYPES; that is currently only ASSET_SLDS. Each entry is built from that
 * type's language element and the parent element. The context lists, the keywords and the position
 * are not consulted, so every asset name is offered wherever the rule applies.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletion;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VisualforceAssetNamesCompletionRule extends VisualforceCompletionRule implements EmbeddedMarkupTypes {
    /**
     * The loop below reads this public array directly, so adding a type here is enough to have it
     * offered.
     */
    public static final IElementType[] ASSET_NAME_ELEMENT_TYPES = {ASSET_SLDS};

    public VisualforceAssetNamesCompletionRule(String ruleName) {
        // Ties the rule to the ASSET_NAME token, which the parent class uses as this rule's
        // element type.
        super(ruleName, ASSET_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters,
                                                              PsiElement position, PsiElement parent,
                                                              List<PsiElement> contextLeft,
                                                              List<PsiElement> contextRight,
                                                              Set<IElementType> keywords) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList();
        IElementType[] assetNameElementTypes = ASSET_NAME_ELEMENT_TYPES;
        int count = assetNameElementTypes.length;

        for(int i = 0; i < count; ++i) {
            IElementType assetNameElementType = assetNameElementTypes[i];
            EmbeddedMarkupLanguageElement languageElement = EmbeddedMarkupLanguageElement.getInstance(assetNameElementType);
            // Built the same way as the plain entries in the API rule: the language element
            // supplies the text, priority and icon, and the parent element is the context.
            completions.add(new EmbeddedMarkupCompletion(languageElement, parent));
        }

        return completions;
    }
}
