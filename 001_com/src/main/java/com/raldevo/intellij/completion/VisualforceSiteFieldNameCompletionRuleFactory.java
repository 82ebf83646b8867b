/*
 * Defines the completion rules offered after the site global in embedded markup expressions, one
 * rule per known site field name. The two field-type arrays are joined into one list at class
 * load. The factory's rule-building hook then turns each element type into a rule. Each rule's
 * label is the factory name, a dot, and the element's preferred spelling.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;

public class VisualforceSiteFieldNameCompletionRuleFactory extends EmbeddedMarkupCompletionRuleFactory implements EmbeddedMarkupTypes {

    /**
     * Element types of the fields that belong to the site object. They come first in the merged
     * list, so their rules come before the shared ones.
     */
    public static final IElementType[] UNIQUE_FIELD_NAME_ELEMENT_TYPES = {
            SITE_DOMAIN,
            SITE_CUSTOMWEBADDRESS,
            SITE_ORIGINALURL,
            SITE_CURRENTSITEURL,
            SITE_LOGINENABLED,
            SITE_REGISTRATIONENABLED,
            SITE_ISPASSWORDEXPIRED,
            SITE_ADMINEMAILADDRESS,
            SITE_PREFIX,
            SITE_TEMPLATE,
            SITE_ERRORMESSAGE,
            SITE_ERRORDESCRIPTION,
            SITE_ANALYTICSTRACKINGCODE,
            SITE_BASECUSTOMURL,
            SITE_BASEINSECUREURL,
            SITE_BASEREQUESTURL,
            SITE_BASESECUREURL,
            SITE_BASEURL,
            SITE_MASTERLABEL,
            SITE_SITEID,
            SITE_SITETYPE,
            SITE_SITETYPELABEL
    };

    /**
     * Field names shared with other globals, which are added after the site-specific ones.
     */
    public static final IElementType[] COMMON_FIELD_NAME_ELEMENT_TYPES = {
            COMMON_NAME
    };

    /**
     * The unique types followed by the common ones, giving 22 + 1 = 23 entries and therefore 23
     * rules.
     */
    public static final IElementType[] FIELD_NAME_ELEMENT_TYPES = ArrayUtil.mergeArrays(UNIQUE_FIELD_NAME_ELEMENT_TYPES, COMMON_FIELD_NAME_ELEMENT_TYPES);

    public VisualforceSiteFieldNameCompletionRuleFactory(String namespacePrefix) {
        // The element type passed here identifies the site field-name context this factory serves.
        super(namespacePrefix, SITE_FIELD_NAME);
    }

    @Override
    protected EmbeddedMarkupCompletionRule[] createCompletionRules() {
        // There is exactly one rule per merged element type, in the same order.
        EmbeddedMarkupCompletionRule[] rules = new EmbeddedMarkupCompletionRule[FIELD_NAME_ELEMENT_TYPES.length];
        for (int ruleIndex = 0; ruleIndex < FIELD_NAME_ELEMENT_TYPES.length; ruleIndex += 1) {
            EmbeddedMarkupLanguageElement languageElement = EmbeddedMarkupLanguageElement.getInstance(FIELD_NAME_ELEMENT_TYPES[ruleIndex]);
            // If getName() returns "X", every label reads "X." followed by the element's preferred
            // form, and the rule keeps the element type for later matching.
            rules[ruleIndex] = new EmbeddedMarkupCompletionRule(getName() + '.' + languageElement.getPreferredForm(), languageElement.getElementType());
        }
        return rules;
    }
}
