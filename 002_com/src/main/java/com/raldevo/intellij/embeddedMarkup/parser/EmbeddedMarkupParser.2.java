package com.raldevo.intellij.embeddedMarkup.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.raldevo.intellij.embeddedMarkup.parser.EmbeddedMarkupParserUtil.*;
import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

/**
 * Recursive-descent rules over a PsiBuilder. Each rule takes the nesting depth l, passes l + 1 to
 * sub-rules and returns whether it matched. A pinned rule counts as matched once its pinned
 * element is consumed, even if the rest fails; the gaps are reported as errors instead of being
 * backtracked.
 */
public class EmbeddedMarkupParser implements LightPsiParser, PsiParser {

    // DOT apiName
    static boolean apiGlobalVariableField(PsiBuilder b, int l) {
        // recursion_guard_ fails the rule once the depth l passes the builder's limit, which is
        // why every nested call passes l + 1.
        if (!recursion_guard_(b, l, "apiGlobalVariableField")) return false;
        // This cheap lookahead check runs before any marker is made, so input without a leading
        // DOT costs nothing and consumes nothing.
        if (!nextTokenIs(b, DOT)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, DOT);
        p = r; // pin = DOT
        r = r && apiName(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        // Once DOT is consumed, p keeps this true even if apiName is missing, so callers do not
        // retry other alternatives over the consumed dot.
        return r || p;
    }

    /* ********************************************************** */
    // API_ENTERPRISE_SERVER_URL_PREFIX | API_PARTNER_SERVER_URL_PREFIX | API_SESSION_ID
    public static boolean apiName(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "apiName")) return false;
        boolean r;
        // When none of the three tokens is present, the frame name "<api name>" is what the error
        // lists as expected.
        Marker m = enter_section_(b, l, _NONE_, API_NAME, "<api name>");
        r = consumeToken(b, API_ENTERPRISE_SERVER_URL_PREFIX);
        if (!r) r = consumeToken(b, API_PARTNER_SERVER_URL_PREFIX);
        if (!r) r = consumeToken(b, API_SESSION_ID);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // LBRACK expression RBRACK
    public static boolean arrayIndexSelector(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "arrayIndexSelector")) return false;
        if (!nextTokenIs(b, LBRACK)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ARRAY_INDEX_SELECTOR, null);
        r = consumeToken(b, LBRACK);
        p = r; // pin = LBRACK
        // report_error_ records the error at a missing expression at once but returns its result
        // unchanged, so r still turns false.
        r = r && report_error_(b, expression(b, l + 1, -1));
        // This runs whenever the rule is pinned, even after a failed expression, so a closing
        // RBRACK is still consumed. r stays false if any part failed.
        r = p && consumeToken(b, RBRACK) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // ASSET assetGlobalVariableAssetName
    public static boolean assetGlobalVariable(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "assetGlobalVariable")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ASSET_GLOBAL_VARIABLE, "<asset global variable>");
        r = consumeToken(b, ASSET);
        p = r; // pin = 1
        r = r && assetGlobalVariableAssetName(b, l + 1);
        // On a failed or partial match, formulaRecover decides which following tokens are skipped,
        // so the enclosing formula can resume after them.
        exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
        return r || p;
    }

    /* ********************************************************** */
    // DOT assetName
    public static boolean assetGlobalVariableAssetName(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "assetGlobalVariableAssetName")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ASSET_GLOBAL_VARIABLE_ASSET_NAME, "<asset global variable asset name>");
        r = consumeToken(b, DOT);
        p = r; // pin = 1
        r = r && assetName(b, l + 1);
        exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
        return r || p;
    }

    /* ********************************************************** */
    // ASSET_SLDS
    public static boolean assetName(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "assetName")) return false;
        if (!nextTokenIs(b, ASSET_SLDS)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASSET_SLDS);
        // The marker becomes an ASSET_NAME node only on success; otherwise it rolls back.
        exit_section_(b, m, ASSET_NAME, r);
        return r;
    }

    /* ********************************************************** */
    // ADD | CONCAT | SUB | SUBTRACT | MULT | MULTIPLY | DIV | DIVIDE | MOD | MODULUS | ABS | NEG | NEGATE
    // | FORMAT | JOIN | LENGTH | EMPTY | EQUALS | NOTEQUALS | LESSTHAN | GREATERTHAN | LESSTHANOREQUAL
    // | GREATERTHANOREQUAL | AND | OR | NOTFN | IF
    static boolean auraFunctionName(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "auraFunctionName")) return false;
        boolean r;
        r = consumeToken(b, ADD);
        if (!r) r = consumeToken(b, CONCAT);
        if (!r) r = consumeToken(b, SUB);
        if (!r) r = consumeToken(b, SUBTRACT);
        if (!r) r = consumeToken(b, MULT);
        if (!r) r = consumeToken(b, MULTIPLY);
        if (!r) r = consumeToken(b, DIV);
        if (!r) r = consumeToken(b, DIVIDE);
        if (!r) r = consumeToken(b, MOD);
        if (!r) r = consumeToken(b, MODULUS);
        if (!r) r = consumeToken(b, ABS);
        if (!r) r = consumeToken(b, NEG);
        if (!r) r = consumeToken(b, NEGATE);
        if (!r) r = consumeToken(b, FORMAT);
        if (!r) r = consumeToken(b, JOIN);
        if (!r) r = consumeToken(b, LENGTH);
        if (!r) r = consumeToken(b, EMPTY);
        if (!r) r = consumeToken(b, EQUALS);
        if (!r) r = consumeToken(b, NOTEQUALS);
        if (!r) r = consumeToken(b, LESSTHAN);
        if (!r) r = consumeToken(b, GREATERTHAN);
        if (!r) r = consumeToken(b, LESSTHANOREQUAL);
        if (!r) r = consumeToken(b, GREATERTHANOREQUAL);
        if (!r) r = consumeToken(b, AND);
        if (!r) r = consumeToken(b, OR);
        if (!r) r = consumeToken(b, NOTFN);
        if (!r) r = consumeToken(b, IF);
        // This creates no node, so the matched keyword stays a plain token of the caller's node.
        // When nothing matches, nothing is consumed.
        return r;
    }

    /* ********************************************************** */
    // labelGlobalVariableNamespace labelGlobalVariableLabel
    static boolean auraLabelGlobalVariable(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "auraLabelGlobalVariable")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_);
        // There is no pin here, so a failed label part rolls back the namespace too.
        r = labelGlobalVariableNamespace(b, l + 1) && labelGlobalVariableLabel(b, l + 1);
        exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
        return r;
    }

    /* ********************************************************** */
    // TRUE | FALSE
    static boolean booleanLiteral(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "booleanLiteral")) return false;
        if (!nextTokenIs(b, "", FALSE, TRUE)) return false;
        boolean r;
        r = consumeToken(b, TRUE);
        if (!r) r = consumeToken(b, FALSE);
        return r;
    }

    /* ********************************************************** */
    // BROWSER browserGlobalVariableProperty
    public static boolean browserGlobalVariable(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "browserGlobalVariable")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, BROWSER_GLOBAL_VARIABLE, "<browser global variable>");
        r = consumeToken(b, BROWSER);
        p = r; // pin = 1
        r = r && browserGlobalVariableProperty(b, l + 1);
        exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
        return r || p;
    }

    /* ********************************************************** */
    // DOT browserProperty
    static boolean browserGlobalVariableProperty(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "browserGlobalVariableProperty")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, DOT);
        p = r; // pin = 1
        r = r && browserProperty(b, l + 1);
        exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
        return r || p;
    }

    /* ********************************************************** */
    // BROWSER_FORM_FACTOR | BROWSER_IS_ANDROID | BROWSER_IS_IOS | BROWSER_IS_IPAD | BROWSER_IS_IPHONE
    //     | BROWSER_IS_PHONE | BROWSER_IS_TABLET | BROWSER_IS_WINDOWS_PHONE
    public static boolean browserProperty(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "browserProperty")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, BROWSER_PROPERTY, "<browser property>");
        r = consumeToken(b, BROWSER_FORM_FACTOR);
        if (!r) r = consumeToken(b, BROWSER_IS_ANDROID);
        if (!r) r = consumeToken(b, BROWSER_IS_IOS);
        if (!r) r = consumeToken(b, BROWSER_IS_IPAD);
        if (!r) r = consumeToken(b, BROWSER_IS_IPHONE);
        if (!r) r = consumeToken(b, BROWSER_IS_PHONE);
        if (!r) r = consumeToken(b, BROWSER_IS_TABLET);
        if (!r) r = consumeToken(b, BROWSER_IS_WINDOWS_PHONE);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // CACHE DOT cacheMergeField DOT cacheKey
    public static boolean cacheGlobalVariable(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cacheGlobalVariable")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, CACHE_GLOBAL_VARIABLE, "<cache global variable>");
        // With pin 1 this succeeds as soon as CACHE is matched; a missing DOT is reported as an
        // error instead of failing the rule.
        r = consumeTokens(b, 1, CACHE, DOT);
        p = r; // pin = 1
        r = r && report_error_(b, cacheMergeField(b, l + 1));
        // Each later part still runs after an earlier failure once the rule is pinned, so the tree
        // keeps whatever parts are present.
        r = p && report_error_(b, consumeToken(b, DOT)) && r;
        r = p && cacheKey(b, l + 1) && r;
        exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
        return r || p;
    }

    /* ********************************************************** */
    // identifier (DOT identifier)*
    public static boolean cacheKey(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cacheKey")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, CACHE_KEY, "<cache key>");
        r = identifier(b, l + 1);
        p = r; // pin = 1
        r = r && cacheKey_1(b, l + 1);
        exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
        return r || p;
    }

    // (DOT identifier)*
    private static boolean cacheKey_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cacheKey_1")) return false;
        // Zero repetitions are allowed, so this loop never fails the rule. It returns false only
        // when the recursion guard trips.
        while (true) {
            int c = current_position_(b);
            if (!cacheKey_1_0(b, l + 1)) break;
            // This stops the loop if an iteration succeeds without advancing, which would
            // otherwise repeat forever.
            if (!empty_element_parsed_guard_(b, "cacheKey_1", c)) break;
        }
        return true;
    }

    // DOT identifier
    private static boolean cacheKey_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cacheKey_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DOT) && identifier(b, l + 1);
        // On failure the untyped marker rolls back, so a DOT not followed by an identifier is left
        // for the caller.
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // CACHE_ORG | CACHE_SESSION
    public static boolean cacheMergeField(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cacheMergeField")) return false;
        // Listing both tokens here puts them in the "expected" message and completion variants
        // when neither is next.
        if (!nextTokenIs(b, "<cache merge field>", CACHE_ORG, CACHE_SESSION)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, CACHE_MERGE_FIELD, "<cache merge field>");
        r = consumeToken(b, CACHE_ORG);
        if (!r) r = consumeToken(b, CACHE_SESSION);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // identifier
    public static boolean className(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "className")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, CLASS_NAME, "<class name>");
        r = identifier(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // COMPONENT componentGlobalVariableComponentId
    public static boolean componentGlobalVariable(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "componentGlobalVariable")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, COMPONENT_GLOBAL_VARIABLE, "<component global variable>");
        r = consumeToken(b, COMPONENT);
        p = r; // pin = 1
        r = r && componentGlobalVariableComponentId(b, l + 1);
        exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
        return r || p;
    }

}
