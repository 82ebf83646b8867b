/*
 * Produces one completion rule per object-type attribute element type. The 13 attribute-specific
 * types and the shared LABEL and COMMON_NAME types are merged once. Each rule's text is the
 * inherited getName(), a dot and the element's preferred form.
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

    /**
     * Appended after the unique types, so these two rules come last.
     */
    public static final IElementType[] COMMON_ATTRIBUTE_ELEMENT_TYPES = {
            LABEL,
            COMMON_NAME
    };

    /**
     * Concatenation in declaration order yields 13 + 2 = 15 entries.
     */
    public static final IElementType[] ATTRIBUTE_ELEMENT_TYPES =
            ArrayUtil.mergeArrays(UNIQUE_ATTRIBUTE_ELEMENT_TYPES, COMMON_ATTRIBUTE_ELEMENT_TYPES);

    public VisualforceObjectTypeAttributesCompletionRuleFactory(String parentName) {
        super(parentName, OBJECT_TYPE_ATTRIBUTE);
    }

    @Override
    protected EmbeddedMarkupCompletionRule[] createCompletionRules() {
        // Rule i corresponds to ATTRIBUTE_ELEMENT_TYPES[i], so reordering the source arrays
        // reorders the completions.
        EmbeddedMarkupCompletionRule[] completionRules = new EmbeddedMarkupCompletionRule[ATTRIBUTE_ELEMENT_TYPES.length];
        for (int i = 0; i < ATTRIBUTE_ELEMENT_TYPES.length; i++) {
            EmbeddedMarkupLanguageElement languageElement = EmbeddedMarkupLanguageElement.getInstance(ATTRIBUTE_ELEMENT_TYPES[i]);
            completionRules[i] = new EmbeddedMarkupCompletionRule(
                    getName() + "." + languageElement.getPreferredForm(), languageElement.getElementType());
        }
        return completionRules;
    }
}
