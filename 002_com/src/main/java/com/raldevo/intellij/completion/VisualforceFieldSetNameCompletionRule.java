/*
 * Completes field set names for the SObject type named in a FieldSet or ObjectType global variable
 * in Visualforce markup. The type comes from whichever of these global variables encloses the
 * element. Its field sets are read from metadata as name-to-tag pairs. Each one becomes a
 * case-sensitive lookup element that shows its namespace when it has one, plus an
 * EmbeddedMarkupCompletion keyed by a namespace-qualified name.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.EmbeddedMarkupFieldSetGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTag;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

public class VisualforceFieldSetNameCompletionRule extends VisualforceCompletionRule {

    public VisualforceFieldSetNameCompletionRule(String id) {
        super(id, EmbeddedMarkupTypes.FIELD_SET_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();

        EmbeddedMarkupSobjectType sobjectType = null;
        EmbeddedMarkupFieldSetGlobalVariable fieldSetGlobalVariable = ApexPsiUtil.getParentOfType(currentElement, EmbeddedMarkupFieldSetGlobalVariable.class);
        if (fieldSetGlobalVariable != null) {
            sobjectType = fieldSetGlobalVariable.getSobjectType();
        }
        else {
            // When the element is not under a FieldSet global variable, the ObjectType global
            // variable supplies the SObject type instead.
            EmbeddedMarkupObjectTypeGlobalVariable objectTypeGlobalVariable = ApexPsiUtil.getParentOfType(currentElement, EmbeddedMarkupObjectTypeGlobalVariable.class);
            sobjectType = objectTypeGlobalVariable.getSobjectType();
        }

        // When no SObject type is present, no field sets are looked up and the list stays empty.
        if (sobjectType != null) {
            String currentNamespace = ApexLanguage.getNamespace(currentElement);
            String sobjectTypeName = sobjectType.getText();
            // Field sets are found by the type's text as written in the markup and come back keyed
            // by field set name.
            Map<String, XmlTag> fieldSets = MetadataCompletionUtil.getFieldSets(sobjectTypeName, currentElement);
            for (Map.Entry<String, XmlTag> entry : fieldSets.entrySet()) {
                String fieldSetName = entry.getKey();
                XmlTag fieldSetTag = entry.getValue();

                String fullFieldSetName = "";

                // qualify with the namespace only when it differs from the current one
                String fieldSetNamespace = ApexLanguage.getNamespace(fieldSetTag);
                // With current namespace "abc" and field set namespace "xyz", a set named "Main"
                // gets the key "xyz__Main". With namespace "ABC", the case-insensitive match
                // leaves just "Main", and an empty namespace gives "Main" too.
                if (StringUtil.isNotEmpty(fieldSetNamespace) && !StringUtil.equalsIgnoreCase(currentNamespace, fieldSetNamespace)) {
                    fullFieldSetName += (fieldSetNamespace + "__");
                }
                fullFieldSetName += fieldSetName;

                // The handler gets the bare name and the namespace separately, while the qualified
                // form is used only as the completion's key.
                SmartMetadataNameInsertHandler insertHandler = new SmartMetadataNameInsertHandler(fieldSetName, fieldSetNamespace, currentElement);
                Icon icon = AllIcons.Nodes.Variable;
                // The lookup element shows the bare name even when the key passed below is
                // qualified.
                LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(fieldSetName)
                        .withCaseSensitivity(true)
                        .withIcon(icon)
                        .withInsertHandler(insertHandler);
                if (StringUtil.isNotEmpty(fieldSetNamespace)) {
                    // A namespaced entry shows its namespace as grey tail text, for example "
                    // (xyz)".
                    lookupElementBuilder = lookupElementBuilder.withTailText(" (" + fieldSetNamespace + ")", true);
                }
                // 60 serves both as the lookup priority here and as the weight on the completion,
                // below the 90 that the other Visualforce rules use.
                LookupElement lookupElement = PrioritizedLookupElement.withPriority(lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 60);
                completions.add(new EmbeddedMarkupCompletion(lookupElement, fullFieldSetName, 60, icon, insertHandler, null, null));
            }
        }

        return completions;
    }

}
