/*
 * Offers completions for the API global tokens listed in API_ELEMENT_TYPES. It looks up the
 * project connection for the element's module, derives a dot-free API version string, and adds a
 * plain entry for each token. Each of the two server URL prefixes also gets a second entry with
 * that version appended, so the three types yield five entries.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletion;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

public class VisualforceApisCompletionRule extends VisualforceCompletionRule implements EmbeddedMarkupTypes {
    public static final IElementType[] API_ELEMENT_TYPES = {API_ENTERPRISE_SERVER_URL_PREFIX, API_PARTNER_SERVER_URL_PREFIX, API_SESSION_ID};

    public VisualforceApisCompletionRule(String ruleName) {
        super(ruleName, API_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters,
                                                              PsiElement position, PsiElement parent,
                                                              List<PsiElement> contextLeft,
                                                              List<PsiElement> contextRight,
                                                              Set<IElementType> keywords) {
        LinkedList completions = new LinkedList();
        Module module = IcPsiUtil.findModuleForPsiElement(parent);
        // The connection can be null when the module has none, and the next line falls back to a
        // fixed version string in that case.
        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
        // replaceAll treats "\\." as a regex that matches a literal dot and removes every dot. For
        // example, "60.0" becomes "600".
        String apiVersion = (connection != null ? connection.config().getApiVersion() : "60.0").replaceAll("\\.", "");
        IElementType[] apiElementTypes = API_ELEMENT_TYPES;
        int count = apiElementTypes.length;

        for(int i = 0; i < count; ++i) {
            IElementType apiElementType = apiElementTypes[i];
            EmbeddedMarkupLanguageElement languageElement = EmbeddedMarkupLanguageElement.getInstance(apiElementType);
            completions.add(new EmbeddedMarkupCompletion(languageElement, parent));
            // Server URL prefixes also get a variant with the API version appended
            if (apiElementType == API_ENTERPRISE_SERVER_URL_PREFIX || apiElementType == API_PARTNER_SERVER_URL_PREFIX) {
                // The versioned entry's text is the prefix's normal text followed by the version,
                // such as the prefix text plus "600". Its priority, icon and insert handler are
                // copied from the plain entry, so the two variants sort and insert alike.
                String lookupString = EmbeddedMarkupCompletion.getText(languageElement, parent) + apiVersion;
                int priority = EmbeddedMarkupCompletion.getPriority(languageElement);
                Icon icon = EmbeddedMarkupCompletion.getIcon(languageElement);
                InsertHandler insertHandler = EmbeddedMarkupCompletion.getInsertHandler(languageElement);
                completions.add(new EmbeddedMarkupCompletion(lookupString, priority, icon, insertHandler, null, null));
            }
        }

        return completions;
    }
}
