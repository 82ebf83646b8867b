/*
 * Builds the completion rules offered for site label names in embedded markup, one rule per label
 * element type. Each rule is named by joining the factory's name, a dot and the element's
 * preferred form. The candidate types come from two static arrays, site-specific labels and shared
 * common ones. These are merged into a single array that createCompletionRules walks by index. The
 * factory is constructed with the LABEL_SITE_LABEL_NAME element type, which is handed to the base
 * factory together with the name.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;

public class VisualforceLabelSiteLabelsCompletionRuleFactory extends EmbeddedMarkupCompletionRuleFactory implements EmbeddedMarkupTypes {

    /**
     * Element types that belong only to site labels; their order here sets the order of the first
     * 48 rules built below.
     */
    public static final IElementType[] UNIQUE_LABEL_ELEMENT_TYPES = {
            LABEL_SITE_AUTHORIZATION_REQUIRED,
            LABEL_SITE_BANDWIDTH_LIMIT_EXCEEDED,
            LABEL_SITE_CHANGE_PASSWORD,
            LABEL_SITE_CHANGE_YOUR_PASSWORD,
            LABEL_SITE_CLICK_FORGET_PASSWORD,
            LABEL_SITE_COMMUNITY_NICKNAME,
            LABEL_SITE_CONFIRM_PASSWORD,
            LABEL_SITE_DOWN_FOR_MAINTENANCE,
            LABEL_SITE_EMAIL,
            LABEL_SITE_EMAIL_US,
            LABEL_SITE_ENTER_PASSWORD,
            LABEL_SITE_ERROR,
            LABEL_SITE_ERROR2,
            LABEL_SITE_FILE_NOT_FOUND,
            LABEL_SITE_FORGOT_PASSWORD,
            LABEL_SITE_FORGOT_PASSWORD_CONFIRMATION,
            LABEL_SITE_FORGOT_YOUR_PASSWORD_Q,
            LABEL_SITE_GET_IN_TOUCH,
            LABEL_SITE_GO_TO_LOGIN_PAGE,
            LABEL_SITE_IMG_PATH,
            LABEL_SITE_IN_MAINTENANCE,
            LABEL_SITE_LIMIT_EXCEEDED,
            LABEL_SITE_LOGIN,
            LABEL_SITE_LOGIN_BUTTON,
            LABEL_SITE_LOGIN_OR_REGISTER_FIRST,
            LABEL_SITE_LOGOUT,
            LABEL_SITE_NEW_PASSWORD,
            LABEL_SITE_NEW_USER_Q,
            LABEL_SITE_OLD_PASSWORD,
            LABEL_SITE_PAGE_NOT_FOUND,
            LABEL_SITE_PAGE_NOT_FOUND_DETAIL,
            LABEL_SITE_PASSWORD,
            LABEL_SITE_PASSWORDS_DONT_MATCH,
            LABEL_SITE_POWERED_BY,
            LABEL_SITE_REGISTER,
            LABEL_SITE_REGISTRATION_CONFIRMATION,
            LABEL_SITE_SAVE,
            LABEL_SITE_SITE_LOGIN,
            LABEL_SITE_SITE_UNDER_CONSTRUCTION,
            LABEL_SITE_SORRY_FOR_INCONVENIENCE,
            LABEL_SITE_SORRY_FOR_INCONVENIENCE_BACK_SHORTLY,
            LABEL_SITE_STAY_TUNED,
            LABEL_SITE_TEMP_PASSWORD_SENT,
            LABEL_SITE_THANK_YOU_FOR_REGISTERING,
            LABEL_SITE_UNDER_CONSTRUCTION,
            LABEL_SITE_USER_REGISTRATION,
            LABEL_SITE_USERNAME,
            LABEL_SITE_VERIFY_NEW_PASSWORD
    };

    /**
     * Shared element types appended after the site-specific ones, so they land at indices 48 and
     * 49 of the merged array.
     */
    public static final IElementType[] COMMON_LABEL_ELEMENT_TYPES = {
            COMMON_CANCEL,
            COMMON_SUBMIT,
    };

    /**
     * Concatenation of the two arrays above, 48 plus 2 giving 50 entries. It has to stay declared
     * after them, because a static initializer may not read a static field declared later in the
     * class.
     */
    public static final IElementType[] LABEL_ELEMENT_TYPES = ArrayUtil.mergeArrays(
            UNIQUE_LABEL_ELEMENT_TYPES,
            COMMON_LABEL_ELEMENT_TYPES);

    public VisualforceLabelSiteLabelsCompletionRuleFactory(String name) {
        super(name, LABEL_SITE_LABEL_NAME);
    }

    @Override
    protected EmbeddedMarkupCompletionRule[] createCompletionRules() {

        // Sized to the merged array so that rule i always corresponds to element type i; with 50
        // types this allocates 50 slots, and the loop fills each one.
        EmbeddedMarkupCompletionRule[] completionRules = new EmbeddedMarkupCompletionRule[LABEL_ELEMENT_TYPES.length];

        for (int i = 0; i < LABEL_ELEMENT_TYPES.length; i++) {

            EmbeddedMarkupLanguageElement labelAttribute = EmbeddedMarkupLanguageElement.getInstance(LABEL_ELEMENT_TYPES[i]);
            // A factory named N yields the rule N.p for an element whose preferred form is p. The
            // element type is read back from the language element instead of the array entry.
            completionRules[i] = new EmbeddedMarkupCompletionRule(getName() + "." + labelAttribute.getPreferredForm(),
                    labelAttribute.getElementType());
        }

        return completionRules;
    }
}
