/*
 * Parses label and locale global-variable expressions of an embedded markup language into a PSI
 * tree through IntelliJ's PsiBuilder, using static rule functions that call one another by
 * recursive descent. Each rule opens a marker and tries its tokens or sub-rules. It then closes
 * the marker as a typed node, drops it, or rolls it back so the builder returns to where the rule
 * started. Every call passes level + 1 so recursion_guard_ can stop runaway nesting. Rules pinned
 * on a leading token keep the partial node once that token is consumed, and several sections close
 * with formulaRecover_parser_ as their recovery rule.
 */
package com.raldevo.intellij.parser;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.raldevo.intellij.parser.EmbeddedMarkupParserUtil.*;
import static com.raldevo.intellij.psi.EmbeddedMarkupTypes.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;

/**
 * The rules shown are static and keep no state of their own; all parse position lives in the
 * PsiBuilder passed to each call.
 */
@SuppressWarnings({
        "SimplifiableIfStatement",
        "UnusedAssignment"
})
public class EmbeddedMarkupParser implements PsiParser {

    // Shared, stateless adapter that lets exit_section_ call the formulaRecover rule as a recovery
    // predicate for the sections below that use recovery.
    static final GeneratedParserUtilBase.Parser formulaRecover_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder builder, int level) {
            // Adds one to the level so the recovery rule is held to the same depth guard as the
            // rule it recovers.
            return formulaRecover(builder, level + 1);
        }
    };

    // Matches LABEL followed by the lightning form, a dotted namespace then a dotted name or index
    // selector, e.g. tokens LABEL DOT ns DOT greeting. The plain marker has no node type, so on
    // success the tokens join the caller's node and on failure the builder rewinds to before
    // LABEL.
    private static boolean labelGlobalVariable_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "labelGlobalVariable_0")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, EmbeddedMarkupTypes.LABEL);
        // Short-circuit: if LABEL is absent the sub-rule never runs, so nothing past that point is
        // consumed before the rollback.
        result = result && lightningLabelGlobalVariable(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // Same shape as labelGlobalVariable_0 but hands the rest to visualforceLabelGlobalVariable;
    // because both start with LABEL, a failed attempt must rewind so another rule can see the
    // LABEL token again.
    private static boolean labelGlobalVariable_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "labelGlobalVariable_1")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, EmbeddedMarkupTypes.LABEL);
        result = result && visualforceLabelGlobalVariable(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // Ordered choice: first DOT plus a label name, and only if that fails an arrayIndexSelector.
    // It is not pinned, so with neither branch matching it returns false and adds no node of its
    // own.
    static boolean labelGlobalVariableLabel(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "labelGlobalVariableLabel")) return false;
        boolean result;
        Marker marker = enter_section_(builder, level, _NONE_, null);
        result = labelGlobalVariableLabel_0(builder, level + 1);
        // labelGlobalVariableLabel_0 has already rewound on failure, so arrayIndexSelector starts
        // at the same token the first branch saw.
        if (!result) result = arrayIndexSelector(builder, level + 1);
        // Closing with formulaRecover_parser_ lets the recovery rule skip tokens so the enclosing
        // formula can continue after a malformed label.
        exit_section_(builder, level, marker, null, result, false, formulaRecover_parser_);
        return result;
    }

    // DOT then labelName with no pin: a DOT not followed by an identifier is rolled back entirely,
    // which is what lets the caller fall through to arrayIndexSelector.
    private static boolean labelGlobalVariableLabel_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "labelGlobalVariableLabel_0")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, EmbeddedMarkupTypes.DOT);
        result = result && labelName(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // Pinned on DOT: once the dot is consumed the rule returns true even if labelNamespace fails.
    // lightningLabelGlobalVariable then moves on to the label part instead of rewinding to LABEL,
    // and the missing namespace becomes an error inside the tree.
    static boolean labelGlobalVariableNamespace(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "labelGlobalVariableNamespace")) return false;
        boolean result, pinned;
        Marker marker = enter_section_(builder, level, _NONE_, null);
        pinned = result = consumeToken(builder, EmbeddedMarkupTypes.DOT);
        result = result && labelNamespace(builder, level + 1);
        exit_section_(builder, level, marker, null, result, pinned, formulaRecover_parser_);
        // A failure after the pin still reports success; only a missing DOT makes this return
        // false.
        return result || pinned;
    }

    /* ********************************************************** */
    // identifier
    public static boolean labelName(PsiBuilder builder, int level) {
        // Wraps exactly one identifier in a LABEL_NAME node. The frame name is what error messages
        // show as expected when the identifier is missing, and on failure nothing is consumed.
        if (!recursion_guard_(builder, level, "labelName")) return false;
        boolean result;
        Marker marker = enter_section_(builder, level, _NONE_, "<label name>");
        result = identifier(builder, level + 1);
        exit_section_(builder, level, marker, LABEL_NAME, result, false, null);
        return result;
    }

    /* ********************************************************** */
    // identifier
    public static boolean labelNamespace(PsiBuilder builder, int level) {
        // Same as labelName but builds LABEL_NAMESPACE, so in LABEL DOT a DOT b the identifier a
        // becomes the namespace node and b the name node.
        if (!recursion_guard_(builder, level, "labelNamespace")) return false;
        boolean result;
        Marker marker = enter_section_(builder, level, _NONE_, "<label namespace>");
        result = identifier(builder, level + 1);
        exit_section_(builder, level, marker, LABEL_NAMESPACE, result, false, null);
        return result;
    }

    /* ********************************************************** */
    // LABEL_SITE labelSiteGlobalVariableLabel
    public static boolean labelSiteGlobalVariable(PsiBuilder builder, int level) {
        // Pinned on LABEL_SITE: for tokens LABEL_SITE DOT followed by a token not in the name
        // list, the LABEL_SITE_GLOBAL_VARIABLE node is still built and true is returned. The error
        // is recorded inside that node instead of the whole expression being rewound.
        if (!recursion_guard_(builder, level, "labelSiteGlobalVariable")) return false;
        boolean result, pinned;
        Marker marker = enter_section_(builder, level, _NONE_, "<label site global variable>");
        pinned = result = consumeToken(builder, LABEL_SITE);
        result = result && labelSiteGlobalVariableLabel(builder, level + 1);
        exit_section_(builder, level, marker, LABEL_SITE_GLOBAL_VARIABLE, result, pinned, formulaRecover_parser_);
        return result || pinned;
    }

    /* ********************************************************** */
    // DOT labelSiteLabelName
    static boolean labelSiteGlobalVariableLabel(PsiBuilder builder, int level) {
        // Also pinned on its DOT, so the trace above returns true here too. Only a missing DOT
        // returns false, and even then the outer rule stays pinned on LABEL_SITE.
        if (!recursion_guard_(builder, level, "labelSiteGlobalVariableLabel")) return false;
        boolean result, pinned;
        Marker marker = enter_section_(builder, level, _NONE_, null);
        pinned = result = consumeToken(builder, DOT);
        result = result && labelSiteLabelName(builder, level + 1);
        exit_section_(builder, level, marker, null, result, pinned, formulaRecover_parser_);
        return result || pinned;
    }

    /* ********************************************************** */
    // LABEL_SITE_AUTHORIZATION_REQUIRED | LABEL_SITE_BANDWIDTH_LIMIT_EXCEEDED | COMMON_CANCEL | LABEL_SITE_CHANGE_PASSWORD | LABEL_SITE_CHANGE_YOUR_PASSWORD | LABEL_SITE_CLICK_FORGET_PASSWORD | LABEL_SITE_COMMUNITY_NICKNAME | LABEL_SITE_CONFIRM_PASSWORD | LABEL_SITE_DOWN_FOR_MAINTENANCE | LABEL_SITE_EMAIL | LABEL_SITE_EMAIL_US | LABEL_SITE_ENTER_PASSWORD | LABEL_SITE_ERROR | LABEL_SITE_ERROR2 | LABEL_SITE_FILE_NOT_FOUND | LABEL_SITE_FORGOT_PASSWORD | LABEL_SITE_FORGOT_PASSWORD_CONFIRMATION | LABEL_SITE_FORGOT_YOUR_PASSWORD_Q | LABEL_SITE_GET_IN_TOUCH | LABEL_SITE_GO_TO_LOGIN_PAGE | LABEL_SITE_IMG_PATH | LABEL_SITE_IN_MAINTENANCE | LABEL_SITE_LIMIT_EXCEEDED | LABEL_SITE_LOGIN | LABEL_SITE_LOGIN_BUTTON | LABEL_SITE_LOGIN_OR_REGISTER_FIRST | LABEL_SITE_LOGOUT | LABEL_SITE_NEW_PASSWORD | LABEL_SITE_NEW_USER_Q | LABEL_SITE_OLD_PASSWORD | LABEL_SITE_PAGE_NOT_FOUND | LABEL_SITE_PAGE_NOT_FOUND_DETAIL | LABEL_SITE_PASSWORD | LABEL_SITE_PASSWORDS_DONT_MATCH | LABEL_SITE_POWERED_BY | LABEL_SITE_REGISTER | LABEL_SITE_REGISTRATION_CONFIRMATION | LABEL_SITE_SAVE | LABEL_SITE_SITE_LOGIN | LABEL_SITE_SITE_UNDER_CONSTRUCTION | LABEL_SITE_SORRY_FOR_INCONVENIENCE | LABEL_SITE_SORRY_FOR_INCONVENIENCE_BACK_SHORTLY | LABEL_SITE_STAY_TUNED | COMMON_SUBMIT | LABEL_SITE_TEMP_PASSWORD_SENT | LABEL_SITE_THANK_YOU_FOR_REGISTERING | LABEL_SITE_UNDER_CONSTRUCTION | LABEL_SITE_USER_REGISTRATION | LABEL_SITE_USERNAME | LABEL_SITE_VERIFY_NEW_PASSWORD
    public static boolean labelSiteLabelName(PsiBuilder builder, int level) {
        // Accepts exactly one token from a fixed set of 50 label kinds, including the shared
        // COMMON_CANCEL and COMMON_SUBMIT tokens, and wraps it in LABEL_SITE_LABEL_NAME. Each try
        // tests one distinct token type, so their order does not change which one matches; a site
        // label token absent from this chain fails to parse here.
        if (!recursion_guard_(builder, level, "labelSiteLabelName")) return false;
        boolean result;
        Marker marker = enter_section_(builder, level, _NONE_, "<label site label name>");
        result = consumeToken(builder, LABEL_SITE_AUTHORIZATION_REQUIRED);
        if (!result) result = consumeToken(builder, LABEL_SITE_BANDWIDTH_LIMIT_EXCEEDED);
        if (!result) result = consumeToken(builder, COMMON_CANCEL);
        if (!result) result = consumeToken(builder, LABEL_SITE_CHANGE_PASSWORD);
        if (!result) result = consumeToken(builder, LABEL_SITE_CHANGE_YOUR_PASSWORD);
        if (!result) result = consumeToken(builder, LABEL_SITE_CLICK_FORGET_PASSWORD);
        if (!result) result = consumeToken(builder, LABEL_SITE_COMMUNITY_NICKNAME);
        if (!result) result = consumeToken(builder, LABEL_SITE_CONFIRM_PASSWORD);
        if (!result) result = consumeToken(builder, LABEL_SITE_DOWN_FOR_MAINTENANCE);
        if (!result) result = consumeToken(builder, LABEL_SITE_EMAIL);
        if (!result) result = consumeToken(builder, LABEL_SITE_EMAIL_US);
        if (!result) result = consumeToken(builder, LABEL_SITE_ENTER_PASSWORD);
        if (!result) result = consumeToken(builder, LABEL_SITE_ERROR);
        if (!result) result = consumeToken(builder, LABEL_SITE_ERROR2);
        if (!result) result = consumeToken(builder, LABEL_SITE_FILE_NOT_FOUND);
        if (!result) result = consumeToken(builder, LABEL_SITE_FORGOT_PASSWORD);
        if (!result) result = consumeToken(builder, LABEL_SITE_FORGOT_PASSWORD_CONFIRMATION);
        if (!result) result = consumeToken(builder, LABEL_SITE_FORGOT_YOUR_PASSWORD_Q);
        if (!result) result = consumeToken(builder, LABEL_SITE_GET_IN_TOUCH);
        if (!result) result = consumeToken(builder, LABEL_SITE_GO_TO_LOGIN_PAGE);
        if (!result) result = consumeToken(builder, LABEL_SITE_IMG_PATH);
        if (!result) result = consumeToken(builder, LABEL_SITE_IN_MAINTENANCE);
        if (!result) result = consumeToken(builder, LABEL_SITE_LIMIT_EXCEEDED);
        if (!result) result = consumeToken(builder, LABEL_SITE_LOGIN);
        if (!result) result = consumeToken(builder, LABEL_SITE_LOGIN_BUTTON);
        if (!result) result = consumeToken(builder, LABEL_SITE_LOGIN_OR_REGISTER_FIRST);
        if (!result) result = consumeToken(builder, LABEL_SITE_LOGOUT);
        if (!result) result = consumeToken(builder, LABEL_SITE_NEW_PASSWORD);
        if (!result) result = consumeToken(builder, LABEL_SITE_NEW_USER_Q);
        if (!result) result = consumeToken(builder, LABEL_SITE_OLD_PASSWORD);
        if (!result) result = consumeToken(builder, LABEL_SITE_PAGE_NOT_FOUND);
        if (!result) result = consumeToken(builder, LABEL_SITE_PAGE_NOT_FOUND_DETAIL);
        if (!result) result = consumeToken(builder, LABEL_SITE_PASSWORD);
        if (!result) result = consumeToken(builder, LABEL_SITE_PASSWORDS_DONT_MATCH);
        if (!result) result = consumeToken(builder, LABEL_SITE_POWERED_BY);
        if (!result) result = consumeToken(builder, LABEL_SITE_REGISTER);
        if (!result) result = consumeToken(builder, LABEL_SITE_REGISTRATION_CONFIRMATION);
        if (!result) result = consumeToken(builder, LABEL_SITE_SAVE);
        if (!result) result = consumeToken(builder, LABEL_SITE_SITE_LOGIN);
        if (!result) result = consumeToken(builder, LABEL_SITE_SITE_UNDER_CONSTRUCTION);
        if (!result) result = consumeToken(builder, LABEL_SITE_SORRY_FOR_INCONVENIENCE);
        if (!result) result = consumeToken(builder, LABEL_SITE_SORRY_FOR_INCONVENIENCE_BACK_SHORTLY);
        if (!result) result = consumeToken(builder, LABEL_SITE_STAY_TUNED);
        if (!result) result = consumeToken(builder, COMMON_SUBMIT);
        if (!result) result = consumeToken(builder, LABEL_SITE_TEMP_PASSWORD_SENT);
        if (!result) result = consumeToken(builder, LABEL_SITE_THANK_YOU_FOR_REGISTERING);
        if (!result) result = consumeToken(builder, LABEL_SITE_UNDER_CONSTRUCTION);
        if (!result) result = consumeToken(builder, LABEL_SITE_USER_REGISTRATION);
        if (!result) result = consumeToken(builder, LABEL_SITE_USERNAME);
        if (!result) result = consumeToken(builder, LABEL_SITE_VERIFY_NEW_PASSWORD);
        // Not pinned and no recovery: an unlisted token leaves the builder where it was, and the
        // caller's pin decides how the error is kept.
        exit_section_(builder, level, marker, LABEL_SITE_LABEL_NAME, result, false, null);
        return result;
    }

    /* ********************************************************** */
    // labelGlobalVariableNamespace labelGlobalVariableLabel
    static boolean lightningLabelGlobalVariable(PsiBuilder builder, int level) {
        // Namespace then label in sequence. Because labelGlobalVariableNamespace returns true once
        // its DOT is consumed, the label part is still tried after a bad namespace. The section
        // itself is not pinned, so if either part returns false the whole sequence rewinds.
        if (!recursion_guard_(builder, level, "lightningLabelGlobalVariable")) return false;
        boolean result;
        Marker marker = enter_section_(builder, level, _NONE_, null);
        result = labelGlobalVariableNamespace(builder, level + 1);
        result = result && labelGlobalVariableLabel(builder, level + 1);
        exit_section_(builder, level, marker, null, result, false, formulaRecover_parser_);
        return result;
    }

    /* ********************************************************** */
    // LOCALE localeGlobalVariableProperty
    public static boolean localeGlobalVariable(PsiBuilder builder, int level) {
        // Pinned on LOCALE with the same pattern as labelSiteGlobalVariable, producing a
        // LOCALE_GLOBAL_VARIABLE node even when the property after it is malformed.
        if (!recursion_guard_(builder, level, "localeGlobalVariable")) return false;
        boolean result, pinned;
        Marker marker = enter_section_(builder, level, _NONE_, "<locale global variable>");
        pinned = result = consumeToken(builder, LOCALE);
        result = result && localeGlobalVariableProperty(builder, level + 1);
        exit_section_(builder, level, marker, LOCALE_GLOBAL_VARIABLE, result, pinned, formulaRecover_parser_);
        return result || pinned;
    }

    /* ********************************************************** */
    // DOT localeProperty
    static boolean localeGlobalVariableProperty(PsiBuilder builder, int level) {
        // DOT then localeProperty, pinned on the DOT. localeProperty decides which property names
        // are accepted; an unknown one after the dot is reported as an error but still counts as
        // success here.
        if (!recursion_guard_(builder, level, "localeGlobalVariableProperty")) return false;
        boolean result, pinned;
        Marker marker = enter_section_(builder, level, _NONE_, null);
        pinned = result = consumeToken(builder, DOT);
        result = result && localeProperty(builder, level + 1);
        exit_section_(builder, level, marker, null, result, pinned, formulaRecover_parser_);
        return result || pinned;
    }

}
