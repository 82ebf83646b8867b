/*
 * Completes custom label names. Labels from metadata are grouped by name, and the names are sorted
 * case-insensitively. Every label under a name becomes its own completion, so a name defined in
 * several namespaces yields one suggestion per namespace. The suggestion text adds the namespace
 * and a separator only for a foreign namespace, using "." for the site namespace and "__" for
 * others. Each completion has priority 90.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletion;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.metadata.completion.MetadataCompletionUtil;
import com.raldevo.intellij.metadata.completion.SmartMetadataNameInsertHandler;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

// Finds custom label names, sorted by name and qualified by namespace when the label comes from another namespace.
public class VisualforceLabelNameCompletionRule extends VisualforceCompletionRule {

    public VisualforceLabelNameCompletionRule(String name) {
        // Binds the rule to LABEL_NAME elements.
        super(name, EmbeddedMarkupTypes.LABEL_NAME);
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
        String currentNamespace = NamespaceUtil.getNamespace(element);
        MultiMap<String, PsiElement> nameToLabels = MetadataCompletionUtil.getCustomLabels(element);
        // The keys are copied into a list so they can be sorted, rather than relying on the
        // multimap's key order.
        ArrayList<String> names = new ArrayList<>(nameToLabels.keySet());

        // Case-insensitive order puts "alpha", "Beta", "gamma" in that sequence, where
        // case-sensitive order would put "Beta" first.
        names.sort(String::compareToIgnoreCase);

        for (String name : names) {
            Collection<PsiElement> labels = nameToLabels.get(name);

            // Also skips a name whose collection is null.
            if (ContainerUtil.isEmpty(labels)) {
                continue;
            }

            // Several labels can share one name, for example the same label defined in two
            // namespaces; each gets its own entry.
            for (PsiElement metaLabel : labels) {
                // The namespace is read from each label's own metadata element, not from the name.
                String namespace = MetadataCompletionUtil.getCustomLabelNamespace(metaLabel);
                String insertText = NamespaceUtil.toNamespaceRelativeName(namespace, name);

                // Site labels are separated by a dot, all others by the namespace separator
                String namespaceSep = StringUtil.equalsIgnoreCase(ApexDataType.SITE.getPreferredForm(), namespace)
                    ? "." : "__";

                String suggestionText = "";
                // For example, with current namespace "abc", a label in namespace "xyz" is shown
                // as "xyz__" followed by the insert text. A site-namespace label gets "." instead,
                // and a label in the current namespace is shown without a prefix.
                if (StringUtil.isNotEmpty(namespace) && !StringUtil.equalsIgnoreCase(currentNamespace, namespace)) {
                    suggestionText += namespace + namespaceSep;
                }

                suggestionText += insertText;

                // Unlike the field set handler, this one also receives the separator, so it has
                // the same "." or "__" choice available.
                SmartMetadataNameInsertHandler insertHandler =
                    new SmartMetadataNameInsertHandler(insertText, namespace, namespaceSep, element);

                Icon icon = AllIcons.Nodes.Variable;
                // The lookup element is tied to the label's metadata element, not only to the
                // insert text string.
                LookupElementBuilder elementBuilder = LookupElementBuilder.create(metaLabel, insertText)
                    .withCaseSensitivity(true)
                    .withIcon(icon)
                    .withInsertHandler(insertHandler);

                // Any namespaced label, current namespace included, shows the namespace as grey
                // tail text.
                if (StringUtil.isNotEmpty(namespace)) {
                    elementBuilder = elementBuilder.withTailText(" (" + namespace + ")", true);
                }

                // Labels rank at 90, the same as the class and custom setting suggestions and
                // above field sets at 60.
                double DEFUALT_PRIORITY = 90.0;
                LookupElement lookupElement = PrioritizedLookupElement.withPriority(
                    elementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                    DEFUALT_PRIORITY);

                // Suggestion text may carry the namespace and separator, while the lookup string
                // stays the namespace-relative insert text.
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

        // Empty when the metadata holds no custom labels.
        return results;
    }
}
