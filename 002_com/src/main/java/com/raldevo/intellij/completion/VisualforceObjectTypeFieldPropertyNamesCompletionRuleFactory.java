/*
 * Produces the completion rules for field property names on an object type, one per element type
 * in a merged list of 40 specific types plus LABEL and COMMON_NAME. Unlike the label and attribute
 * factories, it looks each type up under the GLOBAL_VARIABLE element category. It also passes the
 * resulting category into every rule it builds.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;

public class VisualforceObjectTypeFieldPropertyNamesCompletionRuleFactory extends EmbeddedMarkupCompletionRuleFactory implements EmbeddedMarkupTypes {

    /**
     * The 40 property-specific types, which fill rule positions 0 to 39 in this order.
     */
    public static final IElementType[] UNIQUE_PROPERTY_NAME_ELEMENT_TYPES = {
            OBJECTTYPE_BYTELENGTH,
            OBJECTTYPE_CALCULATEDFORMULA,
            OBJECTTYPE_CONTROLLER,
            OBJECTTYPE_DEFAULTVALUEFORMULA,
            OBJECTTYPE_DIGITS,
            OBJECTTYPE_INLINEHELPTEXT,
            LENGTH,
            OBJECTTYPE_LOCALNAME,
            OBJECTTYPE_PICKLISTVALUES,
            OBJECTTYPE_PRECISION,
            OBJECTTYPE_REFERENCETO,
            OBJECTTYPE_RELATIONSHIPNAME,
            OBJECTTYPE_RELATIONSHIPORDER,
            OBJECTTYPE_SCALE,
            OBJECTTYPE_SOAPTYPE,
            OBJECTTYPE_SOBJECTFIELD,
            OBJECTTYPE_TYPE,
            OBJECTTYPE_ACCESSIBLE,
            OBJECTTYPE_AUTONUMBER,
            OBJECTTYPE_CALCULATED,
            OBJECTTYPE_CASCADEDELETE,
            OBJECTTYPE_CASESENSITIVE,
            OBJECTTYPE_CREATEABLE,
            OBJECTTYPE_CUSTOM,
            OBJECTTYPE_DEFAULTEDONCREATE,
            OBJECTTYPE_DEPENDENTPICKLIST,
            OBJECTTYPE_EXTERNALID,
            OBJECTTYPE_FILTERABLE,
            OBJECTTYPE_GROUPABLE,
            OBJECTTYPE_HTMLFORMATTED,
            OBJECTTYPE_IDLOOKUP,
            OBJECTTYPE_NAMEFIELD,
            OBJECTTYPE_NAMEPOINTING,
            OBJECTTYPE_NILLABLE,
            OBJECTTYPE_PERMISSIONABLE,
            OBJECTTYPE_RESTRICTEDDELETE,
            OBJECTTYPE_RESTRICTEDPICKLIST,
            OBJECTTYPE_SORTABLE,
            OBJECTTYPE_UPDATEABLE,
            OBJECTTYPE_WRITEREQUIRESMASTERREAD
    };

    /**
     * Appended at positions 40 and 41 of the merged array.
     */
    public static final IElementType[] COMMON_PROPERTY_NAME_ELEMENT_TYPES = {
            LABEL,
            COMMON_NAME
    };

    /**
     * Built once at class initialization by concatenation, 40 + 2 = 42 entries.
     */
    public static final IElementType[] PROPERTY_NAME_ELEMENT_TYPES =
            ArrayUtil.mergeArrays(UNIQUE_PROPERTY_NAME_ELEMENT_TYPES, COMMON_PROPERTY_NAME_ELEMENT_TYPES);

    public VisualforceObjectTypeFieldPropertyNamesCompletionRuleFactory(String parentName) {
        super(parentName, OBJECT_TYPE_FIELD_PROPERTY_NAME);
    }

    @Override
    protected EmbeddedMarkupCompletionRule[] createCompletionRules() {
        EmbeddedMarkupCompletionRule[] completionRules = new EmbeddedMarkupCompletionRule[PROPERTY_NAME_ELEMENT_TYPES.length];
        for (int i = 0; i < PROPERTY_NAME_ELEMENT_TYPES.length; i++) {
            // The category argument selects the GLOBAL_VARIABLE form of the element, so the
            // preferred form used in the text comes from that categorized lookup.
            EmbeddedMarkupLanguageElement languageElement =
                    EmbeddedMarkupLanguageElement.getInstance(PROPERTY_NAME_ELEMENT_TYPES[i],
                            EmbeddedMarkupLanguageElement.ElementCategory.GLOBAL_VARIABLE);
            // This three-argument rule constructor also carries the element's category. With
            // getName() "A" and preferred form "B", the text is "A.B".
            completionRules[i] = new EmbeddedMarkupCompletionRule(
                    getName() + "." + languageElement.getPreferredForm(),
                    languageElement.getElementType(), languageElement.getElementCategory());
        }
        return completionRules;
    }
}
