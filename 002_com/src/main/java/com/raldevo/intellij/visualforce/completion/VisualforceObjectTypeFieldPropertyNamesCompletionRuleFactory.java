/*
 * Builds completion rules for the property names of an object type field under a given tag. The
 * base factory receives the tag name and OBJECT_TYPE_FIELD_PROPERTY_NAME, and
 * createCompletionRules maps every entry of PROPERTY_NAME_ELEMENT_TYPES to one rule. Unlike the
 * attribute and site-field factories in this package, each element is looked up as a global
 * variable and the rule also carries the element's category.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletionRule;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletionRuleFactory;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;

@SuppressWarnings("unused")
public class VisualforceObjectTypeFieldPropertyNamesCompletionRuleFactory extends EmbeddedMarkupCompletionRuleFactory implements EmbeddedMarkupTypes {

    /**
     * Holds 40 element types specific to field properties; LENGTH appears here without the
     * OBJECTTYPE_ prefix but is still one of the 40.
     */
    @SuppressWarnings("WeakerAccess")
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

    @SuppressWarnings("WeakerAccess")
    public static final IElementType[] COMMON_PROPERTY_NAME_ELEMENT_TYPES = {
            LABEL,
            COMMON_NAME
    };

    /**
     * Concatenates the 40 unique types and the 2 common ones into 42 entries, unique first. As a
     * static initializer it must come after both arrays, or it would read null.
     */
    public static final IElementType[] PROPERTY_NAME_ELEMENT_TYPES = ArrayUtil.mergeArrays(UNIQUE_PROPERTY_NAME_ELEMENT_TYPES, COMMON_PROPERTY_NAME_ELEMENT_TYPES);

    public VisualforceObjectTypeFieldPropertyNamesCompletionRuleFactory(String tagName){
        super(tagName, OBJECT_TYPE_FIELD_PROPERTY_NAME);
    }

    @Override
    protected EmbeddedMarkupCompletionRule[] createCompletionRules() {
        // There is one rule per merged type, so the array has 42 slots and index i matches the
        // element type at the same position.
        EmbeddedMarkupCompletionRule[] rules = new EmbeddedMarkupCompletionRule[PROPERTY_NAME_ELEMENT_TYPES.length];

        for(int i = 0; i < PROPERTY_NAME_ELEMENT_TYPES.length; i++){
            // GLOBAL_VARIABLE is passed to the lookup, and the category the element reports is
            // forwarded as the rule's third argument, which the other two factories do not set.
            EmbeddedMarkupLanguageElement element = EmbeddedMarkupLanguageElement.getInstance(PROPERTY_NAME_ELEMENT_TYPES[i],
                    EmbeddedMarkupLanguageElement.ElementCategory.GLOBAL_VARIABLE);
            rules[i] = new EmbeddedMarkupCompletionRule(getName() + "." + element.getPreferredForm(), element.getElementType(), element.getElementCategory());
        }

        return rules;
    }
}
