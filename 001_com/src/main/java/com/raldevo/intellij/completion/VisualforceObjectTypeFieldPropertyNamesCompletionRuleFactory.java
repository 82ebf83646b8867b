/*
 * Produces the completion rules for property names on an object type's field in embedded markup.
 * Forty field-specific element types and the common LABEL and COMMON_NAME are concatenated into
 * PROPERTY_NAME_ELEMENT_TYPES. createCompletionRules turns each entry, in array order, into a rule
 * whose name is the factory name, a dot and the element's preferred form. The constructor pairs
 * the name with OBJECT_TYPE_FIELD_PROPERTY_NAME for the base factory.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;

public class VisualforceObjectTypeFieldPropertyNamesCompletionRuleFactory extends EmbeddedMarkupCompletionRuleFactory implements EmbeddedMarkupTypes {

    /**
     * Several of these, such as OBJECTTYPE_ACCESSIBLE and OBJECTTYPE_UPDATEABLE, also appear in
     * the object-type attribute factory. Each factory holds its own array, so editing one list
     * leaves the other unchanged.
     */
    public static final IElementType[] UNIQUE_PROPERTY_NAME_ELEMENT_TYPES = {
            OBJECTTYPE_BYTELENGTH,
            OBJECTTYPE_CALCULATEDFORMULA,
            OBJECTTYPE_CONTROLLER,
            OBJECTTYPE_DEFAULTVALUEFORMULA,
            OBJECTTYPE_DIGITS,
            OBJECTTYPE_INLINEHELPTEXT,
            OBJECTTYPE_LENGTH,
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

    public static final IElementType[] COMMON_PROPERTY_NAME_ELEMENT_TYPES = {
            LABEL,
            COMMON_NAME
    };

    /**
     * Forty plus two gives 42 entries, with the common types at indices 40 and 41. Declaration
     * order must keep this field below its two sources, or the static initializer will not
     * compile.
     */
    public static final IElementType[] PROPERTY_NAME_ELEMENT_TYPES = ArrayUtil.mergeArrays(
            UNIQUE_PROPERTY_NAME_ELEMENT_TYPES,
            COMMON_PROPERTY_NAME_ELEMENT_TYPES);


    public VisualforceObjectTypeFieldPropertyNamesCompletionRuleFactory(String name) {
        super(name, OBJECT_TYPE_FIELD_PROPERTY_NAME);
    }

    @Override
    protected EmbeddedMarkupCompletionRule[] createCompletionRules() {
        // One slot per merged type, filled at the same index, so rule i always comes from
        // PROPERTY_NAME_ELEMENT_TYPES[i].
        EmbeddedMarkupCompletionRule[] completionRules = new EmbeddedMarkupCompletionRule[PROPERTY_NAME_ELEMENT_TYPES.length];

        for (int i = 0; i < PROPERTY_NAME_ELEMENT_TYPES.length; i++) {

            EmbeddedMarkupLanguageElement fieldAttribute = EmbeddedMarkupLanguageElement.getInstance(PROPERTY_NAME_ELEMENT_TYPES[i]);
            // For a factory named N and an element whose preferred form is p, the rule is named
            // N.p and carries the element type taken from the language element.
            completionRules[i] = new EmbeddedMarkupCompletionRule(getName() + "." + fieldAttribute.getPreferredForm(),
                    fieldAttribute.getElementType());
        }

        return completionRules;
    }
}
