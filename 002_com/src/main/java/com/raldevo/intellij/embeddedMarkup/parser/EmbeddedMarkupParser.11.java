package com.raldevo.intellij.embeddedMarkup.parser;

import static com.raldevo.intellij.embeddedMarkup.parser.EmbeddedMarkupParserUtil.*;
import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

/**
 * Parses embedded markup expressions by precedence. Binary operators take their left operand from
 * the tree already built, so callers start with priority -1 to allow every operator, and higher
 * values admit only tighter-binding ones.
 */
public class EmbeddedMarkupParser implements LightPsiParser, PsiParser {

    /**
     * Extends an already parsed left operand for as long as an operator with priority above
     * priority_ follows. Priorities: ternary 0, ||/&& 1, comparisons 2, + - concat 3, * / modulo
     * exponent 4, unary 5, reference continuation 6. For a + b * c the right side of + is parsed
     * at 3, which still admits *, so the result is a + (b * c).
     */
    public static boolean expression_0(PsiBuilder builder_, int level_, int priority_) {
        if (!recursion_guard_(builder_, level_, "expression_0")) return false;
        boolean result_ = true;
        while (true) {
            // Each pass wraps the node built so far as the left child, so repeated operators of
            // one level nest to the left: a == b == c gives (a == b) == c.
            Marker marker_ = enter_section_(builder_, level_, _LEFT_, null);
            // Only a caller at -1 can start a ternary. Both branches are parsed at -1, so a ? b :
            // c ? d : e nests to the right, as a ? b : (c ? d : e).
            if (priority_ < 0 && consumeTokenSmart(builder_, QUESTION)) {
                // A missing branch is reported but the node is still closed, because the section
                // is pinned.
                result_ = report_error_(builder_, expression(builder_, level_, -1));
                result_ = ternaryExpression_1(builder_, level_ + 1) && result_;
                exit_section_(builder_, level_, marker_, TERNARY_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 1 && consumeTokenSmart(builder_, OROR)) {
                // All operands joined by the same operator go into one node: a || b || c gives one
                // OR_EXPRESSION with three operands. They are parsed at 1, so && is not absorbed
                // and instead wraps the result on the next pass, grouping || and && left to right.
                do {
                    result_ = report_error_(builder_, expression(builder_, level_, 1));
                } while (consumeTokenSmart(builder_, OROR));
                exit_section_(builder_, level_, marker_, OR_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 1 && andExpression_0(builder_, level_ + 1)) {
                do {
                    result_ = report_error_(builder_, expression(builder_, level_, 1));
                } while (andExpression_0(builder_, level_ + 1));
                exit_section_(builder_, level_, marker_, AND_EXPRESSION, result_, true, null);
                continue;
            }
            // Comparisons take exactly one right operand. Further comparisons come from the outer
            // loop, not from this branch.
            if (priority_ < 2 && consumeTokenSmart(builder_, EQEQ)) {
                result_ = expression(builder_, level_, 2);
                exit_section_(builder_, level_, marker_, EQUALS_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 2 && consumeTokenSmart(builder_, NOTEQ)) {
                result_ = expression(builder_, level_, 2);
                exit_section_(builder_, level_, marker_, NOT_EQUALS_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 2 && lessThanExpression_0(builder_, level_ + 1)) {
                result_ = expression(builder_, level_, 2);
                exit_section_(builder_, level_, marker_, LESS_THAN_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 2 && consumeTokenSmart(builder_, GT)) {
                result_ = expression(builder_, level_, 2);
                exit_section_(builder_, level_, marker_, GREATER_THAN_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 2 && lessThanEqualsExpression_0(builder_, level_ + 1)) {
                result_ = expression(builder_, level_, 2);
                exit_section_(builder_, level_, marker_, LESS_THAN_EQUALS_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 2 && consumeTokenSmart(builder_, GTEQ)) {
                result_ = expression(builder_, level_, 2);
                exit_section_(builder_, level_, marker_, GREATER_THAN_EQUALS_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 3 && consumeTokenSmart(builder_, PLUS)) {
                do {
                    result_ = report_error_(builder_, expression(builder_, level_, 3));
                } while (consumeTokenSmart(builder_, PLUS));
                exit_section_(builder_, level_, marker_, PLUS_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 3 && consumeTokenSmart(builder_, MINUS)) {
                do {
                    result_ = report_error_(builder_, expression(builder_, level_, 3));
                } while (consumeTokenSmart(builder_, MINUS));
                exit_section_(builder_, level_, marker_, MINUS_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 3 && consumeTokenSmart(builder_, CONCAT)) {
                do {
                    result_ = report_error_(builder_, expression(builder_, level_, 3));
                } while (consumeTokenSmart(builder_, CONCAT));
                exit_section_(builder_, level_, marker_, CONCAT_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 4 && consumeTokenSmart(builder_, MULT)) {
                do {
                    result_ = report_error_(builder_, expression(builder_, level_, 4));
                } while (consumeTokenSmart(builder_, MULT));
                exit_section_(builder_, level_, marker_, MULTIPLY_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 4 && consumeTokenSmart(builder_, DIV)) {
                do {
                    result_ = report_error_(builder_, expression(builder_, level_, 4));
                } while (consumeTokenSmart(builder_, DIV));
                exit_section_(builder_, level_, marker_, DIVIDE_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 4 && consumeTokenSmart(builder_, MODULO)) {
                do {
                    result_ = report_error_(builder_, expression(builder_, level_, 4));
                } while (consumeTokenSmart(builder_, MODULO));
                exit_section_(builder_, level_, marker_, MODULO_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 4 && consumeTokenSmart(builder_, EXPONENT)) {
                do {
                    result_ = report_error_(builder_, expression(builder_, level_, 4));
                } while (consumeTokenSmart(builder_, EXPONENT));
                exit_section_(builder_, level_, marker_, EXPONENT_EXPRESSION, result_, true, null);
                continue;
            }
            // Selectors after a reference bind tighter than unary operators (5). Because the
            // operand of -a.b is parsed at 5, it still admits this branch, giving -(a.b).
            if (priority_ < 6 && refExpression_0(builder_, level_ + 1)) {
                result_ = true;
                exit_section_(builder_, level_, marker_, REF_EXPRESSION, result_, true, null);
                continue;
            }
            // No operator matched. The empty marker is dropped, and the result is that of the last
            // operand parsed, or true if none followed.
            exit_section_(builder_, level_, marker_, null, false, false, null);
            return result_;
        }
    }

    /**
     * The ':' and else-branch of a ternary. If either is missing, nothing is consumed here.
     */
    private static boolean ternaryExpression_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "ternaryExpression_1")) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_);
        result_ = consumeTokenFast(builder_, COLON);
        result_ = result_ && expression(builder_, level_ + 1, -1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * The plain and escaped forms are both accepted and yield the same node type.
     */
    private static boolean andExpression_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "andExpression_0")) return false;
        boolean result_ = false;
        result_ = consumeTokenSmart(builder_, ANDAND);
        if (!result_) {
            result_ = consumeTokenSmart(builder_, ESCAPED_ANDAND);
        }
        return result_;
    }

    /**
     * The plain and escaped forms both produce LESS_THAN_EXPRESSION.
     */
    private static boolean lessThanExpression_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "lessThanExpression_0")) return false;
        boolean result_ = false;
        result_ = consumeTokenSmart(builder_, LT);
        if (!result_) {
            result_ = consumeTokenSmart(builder_, ESCAPED_LT);
        }
        return result_;
    }

    /**
     * The plain and escaped forms both produce LESS_THAN_EQUALS_EXPRESSION.
     */
    private static boolean lessThanEqualsExpression_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "lessThanEqualsExpression_0")) return false;
        boolean result_ = false;
        result_ = consumeTokenSmart(builder_, LTEQ);
        if (!result_) {
            result_ = consumeTokenSmart(builder_, ESCAPED_LTEQ);
        }
        return result_;
    }

    // PLUS expression
    public static boolean unaryPlusExpression(PsiBuilder builder_, int level_) {
        // Once the operator is consumed the section is pinned, so "+" with no operand still yields
        // a UNARY_PLUS_EXPRESSION and an error instead of backtracking. The operand is parsed at
        // 5, so the sign takes only a primary or reference.
        if (!recursion_guard_(builder_, level_, "unaryPlusExpression")) return false;
        if (!nextTokenIsSmart(builder_, PLUS)) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
        result_ = consumeTokenSmart(builder_, PLUS);
        pinned_ = result_;
        result_ = result_ && expression(builder_, level_, 5);
        exit_section_(builder_, level_, marker_, UNARY_PLUS_EXPRESSION, result_, pinned_, null);
        return result_ || pinned_;
    }

    // MINUS expression
    public static boolean unaryMinusExpression(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "unaryMinusExpression")) return false;
        if (!nextTokenIsSmart(builder_, MINUS)) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
        result_ = consumeTokenSmart(builder_, MINUS);
        pinned_ = result_;
        result_ = result_ && expression(builder_, level_, 5);
        exit_section_(builder_, level_, marker_, UNARY_MINUS_EXPRESSION, result_, pinned_, null);
        return result_ || pinned_;
    }

    // NOT expression
    public static boolean unaryNotExpression(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "unaryNotExpression")) return false;
        if (!nextTokenIsSmart(builder_, NOT)) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
        result_ = consumeTokenSmart(builder_, NOT);
        pinned_ = result_;
        result_ = result_ && expression(builder_, level_, 5);
        exit_section_(builder_, level_, marker_, UNARY_NOT_EXPRESSION, result_, pinned_, null);
        return result_ || pinned_;
    }

    // LPAREN expression RPAREN
    public static boolean subExpression(PsiBuilder builder_, int level_) {
        // Pinned on '('. A missing inner expression or ')' is reported and the SUB_EXPRESSION node
        // is kept.
        if (!recursion_guard_(builder_, level_, "subExpression")) return false;
        if (!nextTokenIsSmart(builder_, LPAREN)) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, SUB_EXPRESSION, "<expression>");
        result_ = consumeTokenSmart(builder_, LPAREN);
        pinned_ = result_;
        result_ = pinned_ && report_error_(builder_, expression(builder_, level_ + 1, -1));
        result_ = pinned_ && consumeToken(builder_, RPAREN) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    /**
     * The first alternative that matches wins. If none matches, the section is rolled back and
     * nothing is consumed.
     */
    public static boolean literalExpression(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "literalExpression")) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, LITERAL_EXPRESSION, "<expression>");
        result_ = integerLiteral(builder_, level_ + 1);
        if (!result_) result_ = floatingPointLiteral(builder_, level_ + 1);
        if (!result_) result_ = stringLiteral(builder_, level_ + 1);
        if (!result_) result_ = booleanLiteral(builder_, level_ + 1);
        if (!result_) result_ = nullLiteral(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    /**
     * Not pinned. A name without valid arguments rolls back completely, so other alternatives can
     * try the same tokens.
     */
    public static boolean functionExpression(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "functionExpression")) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, FUNCTION_EXPRESSION, "<expression>");
        result_ = functionName(builder_, level_ + 1);
        result_ = result_ && functionArguments(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    public static boolean globalVariableExpression(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "globalVariableExpression")) return false;
        // Checks for '$' before opening a section, to avoid creating a marker when it cannot
        // match.
        if (!nextTokenIsSmart(builder_, DOLLAR)) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, GLOBAL_VARIABLE_EXPRESSION, "<expression>");
        result_ = globalVariable(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // LBRACK expression arrayExpression_2* RBRACK
    public static boolean arrayExpression(PsiBuilder builder_, int level_) {
        // At least one element is required, so "[]" is reported as an error. The node is kept
        // because the section is pinned after '['.
        if (!recursion_guard_(builder_, level_, "arrayExpression")) return false;
        if (!nextTokenIsSmart(builder_, LBRACK)) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, ARRAY_EXPRESSION, "<expression>");
        result_ = consumeTokenSmart(builder_, LBRACK);
        pinned_ = result_;
        result_ = pinned_ && report_error_(builder_, expression(builder_, level_ + 1, -1));
        result_ = pinned_ && report_error_(builder_, arrayExpression_2(builder_, level_ + 1)) && result_;
        result_ = pinned_ && consumeToken(builder_, RBRACK) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // (COMMA expression)*
    private static boolean arrayExpression_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "arrayExpression_2")) return false;
        while (true) {
            int pos_ = current_position_(builder_);
            // Stops at the first comma that is not followed by an expression.
            if (!arrayExpression_2_0(builder_, level_ + 1)) break;
            // Ends the loop if an iteration consumed nothing, which would otherwise repeat
            // forever.
            if (!empty_element_parsed_guard_(builder_, "arrayExpression_2", pos_)) break;
        }
        return true;
    }

    // COMMA expression
    private static boolean arrayExpression_2_0(PsiBuilder builder_, int level_) {
        // A comma without a following expression is rolled back, so the closing-bracket check
        // reports the error at that comma.
        if (!recursion_guard_(builder_, level_, "arrayExpression_2_0")) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_);
        result_ = consumeTokenSmart(builder_, COMMA);
        result_ = result_ && expression(builder_, level_ + 1, -1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Both the rest and its selectors must match. Otherwise the section is rolled back, and the
     * loop in expression_0 ends.
     */
    private static boolean refExpression_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "refExpression_0")) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_);
        result_ = refExpressionRest(builder_, level_ + 1);
        result_ = result_ && selectors(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Pinned on the identifier. Failing selectors are reported while the SIMPLE_REF_EXPRESSION
     * node is kept.
     */
    public static boolean simpleRefExpression(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "simpleRefExpression")) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, SIMPLE_REF_EXPRESSION, "<expression>");
        result_ = identifier(builder_, level_ + 1);
        pinned_ = result_;
        result_ = pinned_ && selectors(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

}
