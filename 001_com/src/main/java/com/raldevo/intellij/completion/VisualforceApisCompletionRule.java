/*
 * Offers completions for the Visualforce API values registered under API_NAME. For each type in
 * API_ELEMENT_TYPES, doGetCompletions adds the plain element completion. For the two server URL
 * prefix types it also adds a second entry, with the API version's digits appended. The version
 * comes from the connection of the module's RaldeVo facet when one exists, and otherwise from a
 * fixed default.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Visualforce completion rule for API values.
 *
 */
public class VisualforceApisCompletionRule extends VisualforceCompletionRule implements EmbeddedMarkupTypes {
    /**
     * The order here is the order in which the completions are added.
     */
    public static final IElementType[] API_ELEMENT_TYPES = {
            API_ENTERPRISE_SERVER_URL_PREFIX,
            API_PARTNER_SERVER_URL_PREFIX,
            API_SESSION_ID
    };

    public VisualforceApisCompletionRule(String name) {
        super(name, API_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters,
                                                              PsiElement completionElement,
                                                              PsiElement contextElement,
                                                              List<PsiElement> prefixElements,
                                                              List<PsiElement> suffixElements,
                                                              Set<IElementType> prefixTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

        // Each lookup in this chain can come back null, and any null leads to the default version
        // instead of an error.
        Module module = ApexPsiUtil.findModuleForPsiElement(contextElement);
        RaldeVoModuleFacetState facetState = module != null ? RaldeVoModuleFacetState.get(module) : null;
        Project project = contextElement.getProject();
        RaldeVoConnection connection = project != null && facetState != null ? facetState.getConnection(project) : null;
        // The connection's version is used when there is one; for example "41.0" gives URL
        // variants ending in "410".
        String apiVersion = connection != null ? connection.getApiVersion() : "38.0";

        // strip out . from apiVersion so it can be appended to the URL prefix completion text
        String apiVersionFragment = apiVersion.replaceAll("\\.", "");

        for (int i = 0; i < API_ELEMENT_TYPES.length; i++) {
            IElementType elementType = API_ELEMENT_TYPES[i];
            EmbeddedMarkupLanguageElement element = EmbeddedMarkupLanguageElement.getInstance(elementType);

            // The unversioned entry is added for every type, including the URL prefixes.
            completions.add(new EmbeddedMarkupCompletion(element));

            // if one of the URL ones add version
            if (elementType == API_ENTERPRISE_SERVER_URL_PREFIX || elementType == API_PARTNER_SERVER_URL_PREFIX) {
                // The versioned entry copies the element's priority, icon and insert handler and
                // changes only the text; for example, text "P" with version "38.0" gives "P380".
                completions.add(
                        new EmbeddedMarkupCompletion(EmbeddedMarkupCompletion.getText(element) + apiVersionFragment,
                                EmbeddedMarkupCompletion.getPriority(element),
                                EmbeddedMarkupCompletion.getIcon(element),
                                EmbeddedMarkupCompletion.getInsertHandler(element),
                                null,
                                null
                        )
                );
            }
        }

        return completions;
    }
}
