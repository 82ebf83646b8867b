/*
 * Offers completions for the fixed set of API element types. Each type first gets its standard
 * completion. The enterprise and partner server URL prefixes also get a second completion whose
 * text ends with the API version without its dots. The version comes from the module's
 * `RaldeVoConnection`, or from a built-in default string when none is found.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

public class VisualforceApisCompletionRule extends VisualforceCompletionRule implements EmbeddedMarkupTypes {

    /**
     * Order here is the order in which completions are added; only the two server URL prefixes get
     * an extra versioned entry.
     */
    public static final IElementType[] API_ELEMENT_TYPES = new IElementType[] {
        API_ENTERPRISE_SERVER_URL_PREFIX,
        API_PARTNER_SERVER_URL_PREFIX,
        API_SESSION_ID
    };

    public VisualforceApisCompletionRule(String name) {
        super(name, API_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

        Module module = ApexPsiUtil.findModuleForPsiElement(currentElement);
        // The connection is looked up through the module of the current element and may be null;
        // that case is handled on the next line.
        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);

        // Without a connection, the default "43.0" is used, so completion still works in a module
        // that has no connection set up.
        String apiVersion = (connection != null) ? connection.config().getApiVersion() : "43.0";
        // `replaceAll` treats "\\." as a regex for a literal dot and removes every dot, so "43.0"
        // becomes "430".
        String serverUrlSuffix = apiVersion.replaceAll("\\.", "");

        for (int i = 0; i < API_ELEMENT_TYPES.length; i++) {
            IElementType elementType = API_ELEMENT_TYPES[i];
            EmbeddedMarkupLanguageElement languageElement = EmbeddedMarkupLanguageElement.getInstance(elementType);
            // Each type keeps its plain completion, so the two prefixes appear both with and
            // without the version suffix.
            completions.add(new EmbeddedMarkupCompletion(languageElement, currentElement));

            // The type constants are compared by identity, which works because both sides refer to
            // the shared constants.
            if (elementType == API_ENTERPRISE_SERVER_URL_PREFIX || elementType == API_PARTNER_SERVER_URL_PREFIX) {
                // The suffix is added to the element's normal completion text; a base text "X"
                // with version "43.0" gives "X430".
                String completionText = EmbeddedMarkupCompletion.getText(languageElement, currentElement) + serverUrlSuffix;
                int priority = EmbeddedMarkupCompletion.getPriority(languageElement);
                Icon icon = EmbeddedMarkupCompletion.getIcon(languageElement);
                InsertHandler<LookupElement> insertHandler = EmbeddedMarkupCompletion.getInsertHandler(languageElement);
                // The versioned entry copies the priority, icon and insert handler of the base
                // element, so both entries rank and insert the same way.
                completions.add(new EmbeddedMarkupCompletion(completionText, priority, icon, insertHandler, null, null));
            }
        }

        return completions;
    }
}
