/*
 * Parses global-variable references in an embedded expression language into PSI nodes. Each
 * `*GlobalVariable` rule consumes a leading keyword token, and some then parse dot-prefixed parts
 * that end in an identifier wrapped as a typed name node. Every method follows the
 * GeneratedParserUtilBase protocol: check the recursion depth, open a marker section, consume
 * tokens or call sub-rules at depth `l + 1`, then close the section with a node type, a pin flag
 * and an optional recovery parser. Once the leading keyword or dot is consumed, a rule is pinned.
 * It returns true even if the rest fails, so the failure is reported as an error instead of
 * backtracking. Helpers closed with a null type add no node of their own; their tokens end up
 * under the caller's node. All parse state lives in the PsiBuilder passed in.
 */
package com.raldevo.intellij.parser;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

/**
 * Implements PsiParser, but the rules shown are static and take the builder and nesting level
 * explicitly, so they can be called from other rules and from the recovery wrapper without an
 * instance.
 */
public class EmbeddedMarkupParser implements PsiParser {

    /**
     * Wraps formulaRecover as a Parser object so it can be handed to exit_section_ as the recovery
     * callback; it runs one level deeper than the section that invokes it.
     */
    static final GeneratedParserUtilBase.Parser formulaRecover_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return formulaRecover(b, l + 1);
        }
    };

    /**
     * Parses a DOT followed by a permission name. It is pinned on the DOT: input DOT then a
     * non-identifier returns true with an error, while input with no DOT returns false and
     * consumes nothing.
     */
    static boolean permissionGlobalVariablePermission(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "permissionGlobalVariablePermission")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, null);
            boolean expectedToken;
            // The assignment inside the condition records whether DOT was consumed even when
            // permissionName then fails; that flag drives both the pin and the return value.
            if ((expectedToken = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOT)) && permissionName(b, l + 1)) {
                result = true;
            }
            // The null type means no node is created for this section; passing expectedToken as
            // the pin flag makes a failed tail an error rather than a rollback.
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, null, result, expectedToken, EmbeddedMarkupParser.formulaRecover_parser_);
            return result || expectedToken;
        }
    }

    /**
     * Leaf rule that wraps a single identifier in a PERMISSION_NAME node. It is not pinned, so a
     * failure reports the section label as expected and returns false.
     */
    public static boolean permissionName(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "permissionName")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, "<permission name>");
            if (EmbeddedMarkupParser.identifier(b, l + 1)) {
                result = true;
            }
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, EmbeddedMarkupTypes.PERMISSION_NAME, result, false, null);
            return result;
        }
    }

    /**
     * Same shape as permissionName, but the identifier becomes a PROFILE_FIELD node.
     */
    public static boolean profileField(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "profileField")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, "<profile field>");
            if (EmbeddedMarkupParser.identifier(b, l + 1)) {
                result = true;
            }
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, EmbeddedMarkupTypes.PROFILE_FIELD, result, false, null);
            return result;
        }
    }

    /**
     * Parses PROFILE followed by a dot and a profile field into a PROFILE_GLOBAL_VARIABLE node.
     * For example, PROFILE DOT identifier yields that node with a PROFILE_FIELD child.
     */
    public static boolean profileGlobalVariable(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "profileGlobalVariable")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, "<profile global variable>");
            boolean expectedToken;
            if ((expectedToken = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.PROFILE)) && profileGlobalVariableProfileField(b, l + 1)) {
                result = true;
            }
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, EmbeddedMarkupTypes.PROFILE_GLOBAL_VARIABLE, result, expectedToken, EmbeddedMarkupParser.formulaRecover_parser_);
            // If PROFILE was consumed but the field part failed, this still returns true, so the
            // caller treats the reference as present but malformed.
            return result || expectedToken;
        }
    }

    /**
     * Untyped helper for the dot-and-field tail of profileGlobalVariable; it is pinned on the DOT
     * like the other dot helpers here.
     */
    static boolean profileGlobalVariableProfileField(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "profileGlobalVariableProfileField")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, null);
            boolean expectedToken;
            if ((expectedToken = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOT)) && profileField(b, l + 1)) {
                result = true;
            }
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, null, result, expectedToken, EmbeddedMarkupParser.formulaRecover_parser_);
            return result || expectedToken;
        }
    }

    /**
     * Matches the RECORDTYPE token alone. With the pin flag false, a missing token returns false
     * instead of forcing an error.
     */
    public static boolean recordTypeGlobalVariable(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "recordTypeGlobalVariable")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, "<record type global variable>");
            if (EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.RECORDTYPE)) {
                result = true;
            }
            // The recovery parser is passed although the section is never pinned.
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, EmbeddedMarkupTypes.RECORD_TYPE_GLOBAL_VARIABLE, result, false, EmbeddedMarkupParser.formulaRecover_parser_);
            return result;
        }
    }

    /**
     * Parses one DOT followed by a simple reference expression as a continuation of a longer
     * reference. The node type is null, so the parts join the caller's node.
     */
    static boolean refExpressionRest(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "refExpressionRest")) {
            return false;
        } else if (!EmbeddedMarkupParserUtil.nextTokenIs(b, EmbeddedMarkupTypes.DOT)) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, null);
            boolean expectedToken;
            if ((expectedToken = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOT)) && EmbeddedMarkupParser.simpleRefExpression(b, l + 1)) {
                result = true;
            }
            // No recovery parser here, unlike the global-variable helpers; a pinned failure after
            // the DOT reports an error but does not skip tokens.
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, null, result, expectedToken, null);
            return result || expectedToken;
        }
    }

    /**
     * Parses REMOTEACTION, a dotted class name and a dotted method name into a
     * REMOTE_ACTION_GLOBAL_VARIABLE node. For example, REMOTEACTION DOT id DOT id parses both
     * tails and sets result to true.
     */
    public static boolean remoteActionGlobalVariable(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "remoteActionGlobalVariable")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, "<remote action global variable>");
            boolean pinned = false;
            boolean expectedToken;
            // report_error_ records an error if the class-name part fails but passes its result
            // through. `pinned` therefore holds whether the class-name tail succeeded, not a pin
            // state.
            if ((expectedToken = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.REMOTEACTION)) && EmbeddedMarkupParserUtil.report_error_(b, remoteActionGlobalVariableClassName(b, l + 1))) {
                pinned = true;
            }
            // The method-name tail is evaluated before `pinned` is checked. Parsing therefore
            // continues to the method name even when the class name was missing, and `result`
            // becomes true only if both tails succeeded.
            if (expectedToken && remoteActionGlobalVariableMethodName(b, l + 1) && pinned) {
                result = true;
            }
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, EmbeddedMarkupTypes.REMOTE_ACTION_GLOBAL_VARIABLE, result, expectedToken, EmbeddedMarkupParser.formulaRecover_parser_);
            return result || expectedToken;
        }
    }

    /**
     * Untyped DOT plus className tail, pinned on the DOT. className is another rule of this
     * parser.
     */
    static boolean remoteActionGlobalVariableClassName(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "remoteActionGlobalVariableClassName")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, null);
            boolean expectedToken;
            if ((expectedToken = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOT)) && EmbeddedMarkupParser.className(b, l + 1)) {
                result = true;
            }
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, null, result, expectedToken, EmbeddedMarkupParser.formulaRecover_parser_);
            return result || expectedToken;
        }
    }

    /**
     * Untyped DOT plus method-name tail, pinned on the DOT.
     */
    static boolean remoteActionGlobalVariableMethodName(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "remoteActionGlobalVariableMethodName")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, null);
            boolean expectedToken;
            if ((expectedToken = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOT)) && remoteActionMethodName(b, l + 1)) {
                result = true;
            }
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, null, result, expectedToken, EmbeddedMarkupParser.formulaRecover_parser_);
            return result || expectedToken;
        }
    }

    /**
     * Wraps an identifier in a REMOTE_ACTION_METHOD_NAME node; it is unpinned and returns false on
     * failure.
     */
    public static boolean remoteActionMethodName(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "remoteActionMethodName")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, "<remote action method name>");
            if (EmbeddedMarkupParser.identifier(b, l + 1)) {
                result = true;
            }
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, EmbeddedMarkupTypes.REMOTE_ACTION_METHOD_NAME, result, false, null);
            return result;
        }
    }

    /**
     * Single-token rule for REQUEST, mirroring recordTypeGlobalVariable: it is unpinned and
     * returns false if the token is absent.
     */
    public static boolean requestGlobalVariable(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "requestGlobalVariable")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, "<request global variable>");
            if (EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.REQUEST)) {
                result = true;
            }
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, EmbeddedMarkupTypes.REQUEST_GLOBAL_VARIABLE, result, false, EmbeddedMarkupParser.formulaRecover_parser_);
            return result;
        }
    }

    /**
     * Parses RESOURCE followed by either a dotted resource name or an array index selector into a
     * RESOURCE_GLOBAL_VARIABLE node; it is pinned on RESOURCE.
     */
    public static boolean resourceGlobalVariable(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "resourceGlobalVariable")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, "<resource global variable>");
            boolean expectedToken;
            if ((expectedToken = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.RESOURCE)) && resourceGlobalVariableResourceName(b, l + 1)) {
                result = true;
            }
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, EmbeddedMarkupTypes.RESOURCE_GLOBAL_VARIABLE, result, expectedToken, EmbeddedMarkupParser.formulaRecover_parser_);
            return result || expectedToken;
        }
    }

    /**
     * Chooses between two forms of the resource tail. The dotted name is tried first, and only if
     * it fails is arrayIndexSelector tried from the same position.
     */
    static boolean resourceGlobalVariableResourceName(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "resourceGlobalVariableResourceName")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, null);
            boolean embeddedRealId;
            // The first alternative restores the builder position on failure, which is what lets
            // the second alternative start at the original token. For example, input LBRACK fails
            // the DOT check and then goes to arrayIndexSelector.
            if (!(embeddedRealId = EmbeddedMarkupParser.resourceGlobalVariableResourceName_0(b, l + 1))) {
                embeddedRealId = EmbeddedMarkupParser.arrayIndexSelector(b, l + 1);
            }
            if (embeddedRealId) {
                result = true;
            }
            // The pin is false, so if neither alternative matches this returns false without
            // consuming tokens. resourceGlobalVariable still returns true because it is pinned on
            // RESOURCE.
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, null, result, false, EmbeddedMarkupParser.formulaRecover_parser_);
            return result;
        }
    }

    /**
     * First alternative of the resource tail: DOT then resourceName.
     */
    private static boolean resourceGlobalVariableResourceName_0(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "resourceGlobalVariableResourceName_0")) {
            return false;
        } else {
            // The simple section form has no level, label or recovery; on failure it rolls the
            // builder back so the sibling alternative sees the input unchanged.
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b);
            boolean result = false;
            boolean expectedToken = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOT);
            if (expectedToken && resourceName(b, l + 1)) {
                result = true;
            }
            EmbeddedMarkupParserUtil.exit_section_(b, s, null, result);
            return result;
        }
    }

    /**
     * Wraps an identifier in a RESOURCE_NAME node; it is unpinned.
     */
    public static boolean resourceName(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "resourceName")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, "<resource name>");
            if (EmbeddedMarkupParser.identifier(b, l + 1)) {
                result = true;
            }
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, EmbeddedMarkupTypes.RESOURCE_NAME, result, false, null);
            return result;
        }
    }

    /**
     * Parses SCONTROL followed by a dotted scontrol name into a SCONTROL_GLOBAL_VARIABLE node,
     * pinned on SCONTROL.
     */
    public static boolean scontrolGlobalVariable(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "scontrolGlobalVariable")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, "<scontrol global variable>");
            boolean expectedToken;
            if ((expectedToken = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.SCONTROL)) && scontrolGlobalVariableScontrol(b, l + 1)) {
                result = true;
            }
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, EmbeddedMarkupTypes.SCONTROL_GLOBAL_VARIABLE, result, expectedToken, EmbeddedMarkupParser.formulaRecover_parser_);
            return result || expectedToken;
        }
    }

    /**
     * Untyped DOT plus scontrolName tail, pinned on the DOT.
     */
    static boolean scontrolGlobalVariableScontrol(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "scontrolGlobalVariableScontrol")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, null);
            boolean expectedToken;
            if ((expectedToken = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOT)) && scontrolName(b, l + 1)) {
                result = true;
            }
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, null, result, expectedToken, EmbeddedMarkupParser.formulaRecover_parser_);
            return result || expectedToken;
        }
    }

    /**
     * Wraps an identifier in a SCONTROL_NAME node; it is unpinned.
     */
    public static boolean scontrolName(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "scontrolName")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, "<scontrol name>");
            if (EmbeddedMarkupParser.identifier(b, l + 1)) {
                result = true;
            }
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, EmbeddedMarkupTypes.SCONTROL_NAME, result, false, null);
            return result;
        }
    }

    /**
     * Wraps one array index selector in a SELECTOR node. The LBRACK peek avoids opening a section
     * when no bracket follows.
     */
    public static boolean selector(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "selector")) {
            return false;
        } else if (!EmbeddedMarkupParserUtil.nextTokenIs(b, EmbeddedMarkupTypes.LBRACK)) {
            return false;
        } else {
            boolean result = false;
            // The simple section form drops the marker and rolls back if arrayIndexSelector fails,
            // leaving no partial SELECTOR node.
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b);
            if (EmbeddedMarkupParser.arrayIndexSelector(b, l + 1)) {
                result = true;
            }
            EmbeddedMarkupParserUtil.exit_section_(b, s, EmbeddedMarkupTypes.SELECTOR, result);
            return result;
        }
    }

    /**
     * Parses zero or more selectors in a row. It returns true even when none match, so callers can
     * use it as an optional suffix.
     */
    static boolean selectors(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "selectors")) {
            return false;
        } else {
            int c = EmbeddedMarkupParserUtil.current_position_(b);
            // empty_element_parsed_guard_ stops the loop if a selector succeeded without moving
            // past position `c`, which would otherwise repeat forever. `c` is refreshed after each
            // pass so every iteration is checked against its own start.
            while (EmbeddedMarkupParser.selector(b, l + 1)
                    && EmbeddedMarkupParserUtil.empty_element_parsed_guard_(b, "selectors", c)) {
                c = EmbeddedMarkupParserUtil.current_position_(b);
            }

            // Reached after the first selector fails; tokens from earlier successful selectors
            // stay consumed.
            return true;
        }
    }

    /**
     * Parses SETUP followed by a dotted custom setting and field into a SETUP_GLOBAL_VARIABLE
     * node, pinned on SETUP.
     */
    public static boolean setupGlobalVariable(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "setupGlobalVariable")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, "<setup global variable>");
            boolean expectedToken;
            if ((expectedToken = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.SETUP)) && setupGlobalVariableCustomSetting(b, l + 1)) {
                result = true;
            }
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, EmbeddedMarkupTypes.SETUP_GLOBAL_VARIABLE, result, expectedToken, EmbeddedMarkupParser.formulaRecover_parser_);
            return result || expectedToken;
        }
    }

    /**
     * Parses DOT, a custom setting and then a dotted field name, pinned on the first DOT. It has
     * the same structure as remoteActionGlobalVariable.
     */
    static boolean setupGlobalVariableCustomSetting(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "setupGlobalVariableCustomSetting")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, null);
            boolean pinned = false;
            boolean expectedToken;
            // As in remoteActionGlobalVariable, report_error_ flags a missing custom setting, and
            // `pinned` ends up holding whether customSetting succeeded.
            if ((expectedToken = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOT)) && EmbeddedMarkupParserUtil.report_error_(b, customSetting(b, l + 1))) {
                pinned = true;
            }
            // The field tail is still attempted when the custom setting failed, so input DOT DOT
            // identifier parses the field and reports one error.
            if (expectedToken && setupGlobalVariableCustomSettingField(b, l + 1) && pinned) {
                result = true;
            }
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, null, result, expectedToken, EmbeddedMarkupParser.formulaRecover_parser_);
            return result || expectedToken;
        }
    }

    /**
     * Untyped DOT plus custom setting field name tail, pinned on the DOT; customSettingFieldName
     * is another rule of this parser.
     */
    static boolean setupGlobalVariableCustomSettingField(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "setupGlobalVariableCustomSettingField")) {
            return false;
        } else {
            boolean result = false;
            Marker s = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, null);
            boolean expectedToken;
            if ((expectedToken = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOT)) && customSettingFieldName(b, l + 1)) {
                result = true;
            }
            EmbeddedMarkupParserUtil.exit_section_(b, l, s, null, result, expectedToken, EmbeddedMarkupParser.formulaRecover_parser_);
            return result || expectedToken;
        }
    }
}
