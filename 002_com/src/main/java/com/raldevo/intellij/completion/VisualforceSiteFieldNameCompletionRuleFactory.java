/*
 * Builds one completion rule per field of the Visualforce site global, for the SITE_FIELD_NAME
 * position. The field element types are the site-specific list followed by the shared name type.
 * Each generated rule is named from the factory's own name and the field's preferred written form.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;

public class VisualforceSiteFieldNameCompletionRuleFactory extends EmbeddedMarkupCompletionRuleFactory
    implements EmbeddedMarkupTypes {

    public static final IElementType[] UNIQUE_FIELD_NAME_ELEMENT_TYPES = {
        SITE_DOMAIN, SITE_CUSTOMWEBADDRESS, SITE_ORIGINALURL, SITE_CURRENTSITEURL, SITE_LOGINENABLED,
        SITE_REGISTRATIONENABLED, SITE_ISPASSWORDEXPIRED, SITE_ADMINEMAILADDRESS, SITE_PREFIX, SITE_TEMPLATE,
        SITE_ERRORMESSAGE, SITE_ERRORDESCRIPTION, SITE_ANALYTICSTRACKINGCODE, SITE_BASECUSTOMURL,
        SITE_BASEINSECUREURL, SITE_BASEREQUESTURL, SITE_BASESECUREURL, SITE_BASEURL, SITE_MASTERLABEL, SITE_SITEID,
        SITE_SITETYPE, SITE_SITETYPELABEL
    };
    public static final IElementType[] COMMON_FIELD_NAME_ELEMENT_TYPES = {
        COMMON_NAME
    };

    /**
     * The merge keeps order: the 22 site-specific types come first, then COMMON_NAME, giving 23
     * entries and so 23 rules.
     */
    public static final IElementType[] FIELD_NAME_ELEMENT_TYPES = (IElementType[])
        ArrayUtil.mergeArrays(UNIQUE_FIELD_NAME_ELEMENT_TYPES, COMMON_FIELD_NAME_ELEMENT_TYPES);

    public VisualforceSiteFieldNameCompletionRuleFactory(String name) {
        super(name, SITE_FIELD_NAME);
    }

    @Override
    protected EmbeddedMarkupCompletionRule[] createCompletionRules() {
        // The rules array is indexed in step with FIELD_NAME_ELEMENT_TYPES, so rule i is built
        // from element type i.
        EmbeddedMarkupCompletionRule[] completionRules = new EmbeddedMarkupCompletionRule[FIELD_NAME_ELEMENT_TYPES
            .length];
        for(int i = 0; i < FIELD_NAME_ELEMENT_TYPES.length; i++) {
            EmbeddedMarkupLanguageElement languageElement = EmbeddedMarkupLanguageElement.getInstance(
                FIELD_NAME_ELEMENT_TYPES[i]);
            // For example, a factory named "Site" and a preferred form "Domain" give the rule name
            // "Site.Domain". The element type is read back from the language element rather than
            // from the array.
            completionRules[i] = new EmbeddedMarkupCompletionRule(
                getName() + "." + languageElement.getPreferredForm(), languageElement.getElementType());
        }
        return completionRules;
    }

}
