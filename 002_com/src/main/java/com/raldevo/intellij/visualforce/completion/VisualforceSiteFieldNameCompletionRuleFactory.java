/*
 * Builds completion rules for the field names of a site reference under a given tag. The tag name
 * and SITE_FIELD_NAME go to the base factory. createCompletionRules turns each entry of
 * FIELD_NAME_ELEMENT_TYPES into one rule, named from the factory name and the element's preferred
 * form.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletionRule;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletionRuleFactory;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;

@SuppressWarnings("unused")
public class VisualforceSiteFieldNameCompletionRuleFactory extends EmbeddedMarkupCompletionRuleFactory implements EmbeddedMarkupTypes {

    @SuppressWarnings("WeakerAccess")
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
     * Only COMMON_NAME is shared here; LABEL, which both object type factories add, is not in the
     * site list.
     */
    @SuppressWarnings("WeakerAccess")
    public static final IElementType[] COMMON_FIELD_NAME_ELEMENT_TYPES = {
            COMMON_NAME
    };

    /**
     * Gives 23 entries, the 22 site types followed by COMMON_NAME. It must stay below both arrays,
     * since static fields initialise in textual order.
     */
    public static final IElementType[] FIELD_NAME_ELEMENT_TYPES = ArrayUtil.mergeArrays(UNIQUE_FIELD_NAME_ELEMENT_TYPES, COMMON_FIELD_NAME_ELEMENT_TYPES);

    public VisualforceSiteFieldNameCompletionRuleFactory(String tagName){
        super(tagName, SITE_FIELD_NAME);
    }

    @Override
    protected EmbeddedMarkupCompletionRule[] createCompletionRules() {
        EmbeddedMarkupCompletionRule[] rules = new EmbeddedMarkupCompletionRule[FIELD_NAME_ELEMENT_TYPES.length];

        for(int i = 0; i < FIELD_NAME_ELEMENT_TYPES.length; i++){
            EmbeddedMarkupLanguageElement element = EmbeddedMarkupLanguageElement.getInstance(FIELD_NAME_ELEMENT_TYPES[i]);
            // As in the object type attribute factory, no category is passed, so each rule is made
            // from the name and element type alone.
            rules[i] = new EmbeddedMarkupCompletionRule(getName() + "." + element.getPreferredForm(), element.getElementType());
        }

        return rules;
    }
}
