/*
 * Builds the completion rules for the attributes of an object type reference under a given tag.
 * The constructor passes the tag name and OBJECT_TYPE_ATTRIBUTE to the base factory.
 * createCompletionRules then turns each element type in ATTRIBUTE_ELEMENT_TYPES into one rule,
 * whose name joins the factory name and the element's preferred form.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletionRule;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletionRuleFactory;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;

@SuppressWarnings("unused")
public class VisualforceObjectTypeAttributesCompletionRuleFactory extends EmbeddedMarkupCompletionRuleFactory implements EmbeddedMarkupTypes {

    @SuppressWarnings("WeakerAccess")
    public static final IElementType[] UNIQUE_ATTRIBUTE_ELEMENT_TYPES = {
            OBJECTTYPE_FIELDS,
            OBJECTTYPE_FIELDSETS,
            OBJECTTYPE_KEYPREFIX,
            OBJECTTYPE_LABELPLURAL,
            OBJECTTYPE_ACCESSIBLE,
            OBJECTTYPE_CREATEABLE,
            OBJECTTYPE_CUSTOM,
            OBJECTTYPE_DELETABLE,
            OBJECTTYPE_MERGEABLE,
            OBJECTTYPE_QUERYABLE,
            OBJECTTYPE_SEARCHABLE,
            OBJECTTYPE_UNDELETABLE,
            OBJECTTYPE_UPDATEABLE
    };

    @SuppressWarnings("WeakerAccess")
    public static final IElementType[] COMMON_ATTRIBUTE_ELEMENT_TYPES = {
            LABEL,
            COMMON_NAME
    };

    /**
     * Static fields initialise in textual order, so this merge must stay below the two arrays it
     * reads. The result holds the 13 unique types followed by the 2 common ones, 15 in all.
     */
    public static final IElementType[] ATTRIBUTE_ELEMENT_TYPES = ArrayUtil.mergeArrays(UNIQUE_ATTRIBUTE_ELEMENT_TYPES, COMMON_ATTRIBUTE_ELEMENT_TYPES);

    public VisualforceObjectTypeAttributesCompletionRuleFactory(String tagName){
        super(tagName, OBJECT_TYPE_ATTRIBUTE);
    }

    @Override
    protected EmbeddedMarkupCompletionRule[] createCompletionRules() {
        EmbeddedMarkupCompletionRule[] rules = new EmbeddedMarkupCompletionRule[ATTRIBUTE_ELEMENT_TYPES.length];

        for(int i = 0; i < ATTRIBUTE_ELEMENT_TYPES.length; i++){
            EmbeddedMarkupLanguageElement element = EmbeddedMarkupLanguageElement.getInstance(ATTRIBUTE_ELEMENT_TYPES[i]);
            // The rule name is getName() plus a dot plus the preferred form, so a factory named X
            // and an element whose preferred form is Y yield a rule named X.Y.
            rules[i] = new EmbeddedMarkupCompletionRule(getName() + "." + element.getPreferredForm(), element.getElementType());
        }

        return rules;
    }
}
