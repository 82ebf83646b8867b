package com.raldevo.intellij.embeddedMarkup.parser;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

/**
 * Each rule is a static method taking the builder and the current nesting depth l. Callees get l +
 * 1 so that recursion_guard_ can stop parsing once the nesting gets too deep, and the rule then
 * reports failure.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class EmbeddedMarkupParser implements LightPsiParser, PsiParser {

    // Matches one token from the listed set and consumes it. Any other token, or the end of input,
    // returns false and consumes nothing. The token types are all distinct, so the order of the
    // checks does not change the result.
    private static boolean formulaRecover_0(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "formulaRecover_0")) return false;
        boolean r;
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOT);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.RPAREN);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.RBRACK);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.COMMA);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.EQEQ);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.NOTEQ);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.GT);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.GTEQ);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.LT);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.LTEQ);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.ANDAND);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.ESCAPED_ANDAND);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.OROR);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.PLUS);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.MINUS);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.CONCAT);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.MULT);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DIV);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.MODULO);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.EXPONENT);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.NOT);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.QUESTION);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.COLON);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.FORMULA_CLOSE);
        return r;
    }

    // expression (COMMA expression)*
    static boolean functionArgumentList(PsiBuilder b, int l) {
        // The first expression acts as a pin. Once it parses, p is true and the rule reports
        // success even if the comma tail is malformed. Errors after that point are handled by the
        // recovery predicate passed to exit_section_.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "functionArgumentList")) return false;
        boolean r, p;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b, l, 0);
        r = expression(b, l + 1, -1);
        // p records only whether the leading expression matched. The comma tail cannot fail,
        // because functionArgumentList_1 always returns true.
        p = r;
        r = r && functionArgumentList_1(b, l + 1);
        // While functionArgumentListRecover holds, tokens are skipped, so a bad argument list is
        // consumed up to the closing parenthesis. This keeps the error from spreading past it.
        EmbeddedMarkupParserUtil.exit_section_(b, l, m, r, p, EmbeddedMarkupParser::functionArgumentListRecover);
        return r || p;
    }

    // (COMMA expression)*
    private static boolean functionArgumentList_1(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "functionArgumentList_1")) return false;
        // Zero or more repetitions, so the rule returns true even when no comma follows.
        while (true) {
            int c = EmbeddedMarkupParserUtil.current_position_(b);
            if (!functionArgumentList_1_0(b, l + 1)) break;
            // Stops the loop if an iteration matched without advancing the builder. Otherwise an
            // empty match would repeat forever.
            if (!EmbeddedMarkupParserUtil.empty_element_parsed_guard_(b, "functionArgumentList_1", c)) break;
        }
        return true;
    }

    // COMMA expression
    private static boolean functionArgumentList_1_0(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "functionArgumentList_1_0")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.COMMA);
        // If no expression follows the comma, the section rolls back and the comma is left
        // unconsumed. For example, in "(a,)" the list ends after "a" and the comma remains.
        r = r && expression(b, l + 1, -1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // !RPAREN (negative lookahead section)
    static boolean functionArgumentListRecover(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "functionArgumentListRecover")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b, l, 16);
        // This is true for every token except RPAREN, and false at RPAREN. Recovery therefore
        // stops just before the closing parenthesis and leaves it for functionArguments_0 to
        // consume.
        r = !EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.RPAREN);
        EmbeddedMarkupParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // LPAREN (functionArgumentList?) RPAREN | expression
    public static boolean functionArguments(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "functionArguments")) return false;
        boolean r;
        // The node is marked as FUNCTION_ARGUMENTS only when one of the alternatives succeeds. The
        // "<function arguments>" label names what was expected in error messages.
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, EmbeddedMarkupTypes.FUNCTION_ARGUMENTS, "<function arguments>");
        // The parenthesized form is tried before a bare expression. A leading LPAREN is therefore
        // read as an argument list, not as a grouped expression. If this attempt fails, its
        // section rolls back, so the fallback starts at the same token.
        r = functionArguments_0(b, l + 1);
        if (!r) r = expression(b, l + 1, -1);
        EmbeddedMarkupParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // LPAREN (functionArgumentList?) RPAREN
    private static boolean functionArguments_0(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "functionArguments_0")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.LPAREN);
        r = r && functionArguments_0_1(b, l + 1);
        // The closing parenthesis is required. A missing RPAREN fails the whole parenthesized
        // alternative, which is then rolled back.
        r = r && EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.RPAREN);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (functionArgumentList?)
    private static boolean functionArguments_0_1(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "functionArguments_0_1")) return false;
        // The result is ignored because the list is optional. This is what lets empty parentheses
        // "()" parse.
        functionArguments_0_1_0(b, l + 1);
        return true;
    }

    // functionArgumentList?
    private static boolean functionArguments_0_1_0(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "functionArguments_0_1_0")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = functionArgumentList(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // visualforceFunctionName | auraFunctionName
    public static boolean functionName(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "functionName")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, EmbeddedMarkupTypes.FUNCTION_NAME, "<function name>");
        // The first match wins. Visualforce names are tried before Aura names, so a name accepted
        // by both rules is always treated as a Visualforce name.
        r = visualforceFunctionName(b, l + 1);
        if (!r) r = auraFunctionName(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // DOLLAR followed by one of the global variable kinds
    static boolean globalVariable(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable")) return false;
        // Returns early unless the next token is DOLLAR, before any marker is opened. Every
        // alternative below starts with DOLLAR, so none of them could match otherwise.
        if (!EmbeddedMarkupParserUtil.nextTokenIs(b, EmbeddedMarkupTypes.DOLLAR)) return false;
        boolean r;
        // The 32 alternatives are tried in order and the first match wins. Each one consumes
        // DOLLAR again and rolls back when its variable kind does not match. Reordering them
        // changes which kind is chosen when more than one could match.
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = globalVariable_0(b, l + 1);
        if (!r) r = globalVariable_1(b, l + 1);
        if (!r) r = globalVariable_2(b, l + 1);
        if (!r) r = globalVariable_3(b, l + 1);
        if (!r) r = globalVariable_4(b, l + 1);
        if (!r) r = globalVariable_5(b, l + 1);
        if (!r) r = globalVariable_6(b, l + 1);
        if (!r) r = globalVariable_7(b, l + 1);
        if (!r) r = globalVariable_8(b, l + 1);
        if (!r) r = globalVariable_9(b, l + 1);
        if (!r) r = globalVariable_10(b, l + 1);
        if (!r) r = globalVariable_11(b, l + 1);
        if (!r) r = globalVariable_12(b, l + 1);
        if (!r) r = globalVariable_13(b, l + 1);
        if (!r) r = globalVariable_14(b, l + 1);
        if (!r) r = globalVariable_15(b, l + 1);
        if (!r) r = globalVariable_16(b, l + 1);
        if (!r) r = globalVariable_17(b, l + 1);
        if (!r) r = globalVariable_18(b, l + 1);
        if (!r) r = globalVariable_19(b, l + 1);
        if (!r) r = globalVariable_20(b, l + 1);
        if (!r) r = globalVariable_21(b, l + 1);
        if (!r) r = globalVariable_22(b, l + 1);
        if (!r) r = globalVariable_23(b, l + 1);
        if (!r) r = globalVariable_24(b, l + 1);
        if (!r) r = globalVariable_25(b, l + 1);
        if (!r) r = globalVariable_26(b, l + 1);
        if (!r) r = globalVariable_27(b, l + 1);
        if (!r) r = globalVariable_28(b, l + 1);
        if (!r) r = globalVariable_29(b, l + 1);
        if (!r) r = globalVariable_30(b, l + 1);
        if (!r) r = globalVariable_31(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR actionGlobalVariable
    private static boolean globalVariable_0(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_0")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        // DOLLAR is consumed inside this section. If actionGlobalVariable fails, exit_section_
        // rewinds to before the DOLLAR, so the next alternative sees it again.
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && actionGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR apiGlobalVariable
    private static boolean globalVariable_1(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_1")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && apiGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR assetGlobalVariable
    private static boolean globalVariable_2(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_2")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && assetGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR browserGlobalVariable
    private static boolean globalVariable_3(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_3")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && browserGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR cacheGlobalVariable
    private static boolean globalVariable_4(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_4")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && cacheGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR componentGlobalVariable
    private static boolean globalVariable_5(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_5")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && componentGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR contentAssetGlobalVariable
    private static boolean globalVariable_6(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_6")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && contentAssetGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR currentPageGlobalVariable
    private static boolean globalVariable_7(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_7")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && currentPageGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR fieldSetGlobalVariable
    private static boolean globalVariable_8(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_8")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && fieldSetGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR iframeResourceGlobalVariable
    private static boolean globalVariable_9(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_9")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && iframeResourceGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR labelGlobalVariable
    private static boolean globalVariable_10(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_10")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && labelGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR localeGlobalVariable
    private static boolean globalVariable_11(PsiBuilder b, int l) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_11")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && localeGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }
}
