/*
 * Completes field set names for an sObject type. The type comes from the enclosing field set
 * global variable when there is one, otherwise from the enclosing object type global variable. For
 * each field set found in metadata for that type, it derives an insert text without the field
 * set's own namespace prefix. It also derives a suggestion text that keeps the prefix only when
 * that namespace differs from the current one. Each name becomes a case-sensitive lookup element
 * with a variable icon, a namespace tail and priority 60, paired with a namespace-aware insert
 * handler.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletion;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFieldSetGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupObjectTypeGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.metadata.completion.MetadataCompletionUtil;
import com.raldevo.intellij.metadata.completion.SmartMetadataNameInsertHandler;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

// Finds the field set names of the sObject type referenced by the enclosing field set or object type
// global variable.
public class VisualforceFieldSetNameCompletionRule extends VisualforceCompletionRule {

    public VisualforceFieldSetNameCompletionRule(String name) {
        // Binds the rule to FIELD_SET_NAME elements.
        super(name, EmbeddedMarkupTypes.FIELD_SET_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(
        CompletionProviderParameters parameters,
        PsiElement file,
        PsiElement element,
        List<PsiElement> leftSiblings,
        List<PsiElement> rightSiblings,
        Set<IElementType> frontMatter
    ) {
        List<EmbeddedMarkupCompletion> results = new LinkedList<>();

        // Assigned on both branches below before it is read.
        EmbeddedMarkupSobjectType sobjectType;
        EmbeddedMarkupFieldSetGlobalVariable fieldSetVar =
            IcPsiUtil.getParentOfType(element, EmbeddedMarkupFieldSetGlobalVariable.class);

        // Figure out which sObject we're retrieving field sets for. If we have a field set var we can get it there,
        // otherwise we look up to the object type var
        if (fieldSetVar != null) {
            sobjectType = fieldSetVar.getSobjectType();
        } else {
            EmbeddedMarkupObjectTypeGlobalVariable sobjectVar =
                IcPsiUtil.getParentOfType(element, EmbeddedMarkupObjectTypeGlobalVariable.class);
            sobjectType = sobjectVar.getSobjectType();
        }

        // A variable without an sObject type yields no suggestions.
        if (sobjectType != null) {
            String currentNamespace = NamespaceUtil.getNamespace(element);
            // Keys are field set names; each value is the metadata element the name came from,
            // which is used next to read its namespace.
            Map<String, PsiElement> fieldSetNameToMetaElement =
                MetadataCompletionUtil.getFieldSets(sobjectType.getText(), element);

            for (Map.Entry<String, PsiElement> entry : fieldSetNameToMetaElement.entrySet()) {
                String name = entry.getKey();
                PsiElement metaElement = entry.getValue();
                String namespace = MetadataCompletionUtil.getFieldSetNamespace(metaElement);
                // For example, namespace "abc" gives the prefix "abc__"; an empty or null
                // namespace gives "", and the steps below then treat the field set as
                // unnamespaced.
                String namespacePrefix = StringUtil.isNotEmpty(namespace) ? namespace + "__" : "";
                String insertText = name;
                String suggestionText = "";

                // Matched case-insensitively: with namespace "abc", the name "ABC__Fields" loses
                // its 5-character prefix and becomes "Fields". A name without the prefix is kept
                // unchanged.
                if (StringUtil.isNotEmpty(namespacePrefix) && StringUtil.startsWithIgnoreCase(insertText, namespacePrefix)) {
                    // The insert text is the name without the field set's own namespace prefix
                    insertText = insertText.substring(namespacePrefix.length());
                }

                // The prefix is shown only for a foreign namespace. With current namespace "abc",
                // field set namespace "abc" gives "Fields"; with current namespace "xyz", it gives
                // "abc__Fields".
                if (StringUtil.isNotEmpty(namespace) && !StringUtil.equalsIgnoreCase(currentNamespace, namespace)) {
                    suggestionText += namespacePrefix;
                }

                suggestionText += insertText;

                // The handler receives the unprefixed text and the namespace as separate values.
                SmartMetadataNameInsertHandler insertHandler =
                    new SmartMetadataNameInsertHandler(insertText, namespace, element);

                Icon icon = AllIcons.Nodes.Variable;
                // The lookup string is the unprefixed insert text, matched case-sensitively.
                LookupElementBuilder elementBuilder = LookupElementBuilder.create(insertText)
                    .withCaseSensitivity(true)
                    .withIcon(icon)
                    .withInsertHandler(insertHandler);

                // The tail shows the namespace in grey beside any namespaced entry, even one from
                // the current namespace.
                if (StringUtil.isNotEmpty(namespace)) {
                    elementBuilder = elementBuilder.withTailText(" (" + namespace + ")", true);
                }

                // One value serves as both the lookup element's priority and the completion's int
                // priority; at 60 it ranks below the 90 the other rules here use.
                double DEFUALT_PRIORITY = 60.0;
                // The auto-completion policy is set on the builder before it is wrapped with the
                // priority.
                LookupElement lookupElement = PrioritizedLookupElement.withPriority(
                    elementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                    DEFUALT_PRIORITY);

                // The suggestion text differs from the lookup string only when the namespace
                // prefix was added above.
                results.add(new EmbeddedMarkupCompletion(
                    lookupElement,
                    suggestionText,
                    (int)DEFUALT_PRIORITY,
                    icon,
                    insertHandler,
                    null,
                    null
                ));
            }
        }

        return results;
    }
}
