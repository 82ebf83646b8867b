/*
 * Supplies completion rules for the attributes of an object type in embedded markup, one per entry
 * in ATTRIBUTE_ELEMENT_TYPES. Thirteen object-type specific types and two common ones, LABEL and
 * COMMON_NAME, are merged into that array. createCompletionRules then maps each entry, in order,
 * to a rule named by the factory name, a dot and the element's preferred form. The base factory
 * receives OBJECT_TYPE_ATTRIBUTE along with the name.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;

public class VisualforceObjectTypeAttributesCompletionRuleFactory extends EmbeddedMarkupCompletionRuleFactory implements EmbeddedMarkupTypes {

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

    public static final IElementType[] COMMON_ATTRIBUTE_ELEMENT_TYPES = {
            LABEL,
            COMMON_NAME
    };

    /**
     * Fifteen entries, with the thirteen unique types first and the common ones at indices 13 and
     * 14. It must stay below both source arrays for the static initialization to compile.
     */
    public static final IElementType[] ATTRIBUTE_ELEMENT_TYPES = ArrayUtil.mergeArrays(
            UNIQUE_ATTRIBUTE_ELEMENT_TYPES,
            COMMON_ATTRIBUTE_ELEMENT_TYPES
    );

    public VisualforceObjectTypeAttributesCompletionRuleFactory(String name) {
        super(name, OBJECT_TYPE_ATTRIBUTE);
    }

    @Override
    protected EmbeddedMarkupCompletionRule[] createCompletionRules() {

        // Rule i is built from ATTRIBUTE_ELEMENT_TYPES[i], so reordering either source array
        // reorders the rules.
        EmbeddedMarkupCompletionRule[] completionRules = new EmbeddedMarkupCompletionRule[ATTRIBUTE_ELEMENT_TYPES.length];

        for (int i = 0; i < ATTRIBUTE_ELEMENT_TYPES.length; i++) {

            EmbeddedMarkupLanguageElement fieldAttribute = EmbeddedMarkupLanguageElement.getInstance(ATTRIBUTE_ELEMENT_TYPES[i]);
            completionRules[i] = new EmbeddedMarkupCompletionRule(getName() + "." + fieldAttribute.getPreferredForm(),
                    fieldAttribute.getElementType());
        }

        return completionRules;
    }
}
