/*
 * Parsing rules on an IntelliJ PsiBuilder for a function call's argument list, for the keyword
 * token that names a built-in function, and for '$'-prefixed global-variable forms. Each rule is a
 * static method that takes the builder and a nesting level. It passes a recursion guard, opens a
 * marker section, matches tokens or calls sub-rules at level + 1, and then closes the section.
 * Closing either keeps the match, sometimes wrapped in a node type, or rolls the builder back so
 * the caller's next alternative starts at the same token. Choices are tried in order with
 * short-circuit || and sequences are chained with &&. The argument list pins on its first
 * expression and recovers up to ')'.
 */
package com.raldevo.intellij.parser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

/**
 * The only static state is the recovery parser below; every rule works solely through the builder
 * it is given, so rules can call each other freely in any order.
 */
public class EmbeddedMarkupParser implements PsiParser {

  /**
   * Wraps the recovery predicate as a Parser object so that exit_section_ in functionArgumentList
   * can call it when it needs to skip tokens; it adds one to the level it is given, just as a
   * direct sub-rule call would.
   */
  final static Parser functionArgumentListRecover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return functionArgumentListRecover(b, l + 1);
    }
  };

  // expression ("," expression)*
  static boolean functionArgumentList(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "functionArgumentList")) return false;
    boolean result_, pinned_;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, null);
    result_ = expression(builder_, level_ + 1, -1);
    pinned_ = result_; // pin = expression
    // functionArgumentList_1 always returns true unless its recursion guard trips, so in practice
    // result_ here follows the first expression.
    result_ = result_ && functionArgumentList_1(builder_, level_ + 1);
    // Hands over the recovery parser, which keeps matching while the next token is not ')'; for
    // input "(a, )" the list stops after a, and the leftover ',' is what recovery can skip so the
    // closing ')' is still reached.
    EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, null, result_, pinned_, functionArgumentListRecover_parser_);
    // Returning result_ || pinned_ means a list that began with a valid expression counts as
    // parsed for the caller even when its tail was broken.
    return result_ || pinned_;
  }

  // ("," expression)*
  private static boolean functionArgumentList_1(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "functionArgumentList_1")) return false;
    int offset_ = EmbeddedMarkupParserUtil.current_position_(builder_);
    while (true) {
      if (!functionArgumentList_1_0(builder_, level_ + 1)) break;
      // Stops the loop if an iteration succeeded without moving the builder, which would otherwise
      // repeat forever on the same token.
      if (!EmbeddedMarkupParserUtil.empty_element_parsed_guard_(builder_, "functionArgumentList_1", offset_)) break;
      // Records the position after each pair so that the next empty-match check compares against
      // the latest offset; for "a, b, c" the loop consumes ", b", then ", c", then ends at ')'.
      offset_ = EmbeddedMarkupParserUtil.current_position_(builder_);
    }
    return true;
  }

  // ("," expression)
  private static boolean functionArgumentList_1_0(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "functionArgumentList_1_0")) return false;
    boolean result_;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_);
    result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.COMMA);
    result_ = result_ && expression(builder_, level_ + 1, -1);
    EmbeddedMarkupParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // !')'
  static boolean functionArgumentListRecover(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "functionArgumentListRecover")) return false;
    boolean result_;
    // The _NOT_ section rolls back whatever the body consumed, so the ')' tested below is only
    // peeked at and remains in place for functionArguments_0.
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NOT_, null);
    result_ = !EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.RPAREN);
    EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, null, result_, false, null);
    return result_;
  }

  // '(' functionArgumentList? ')'    # parenthesized arguments
  //                   | expression        # solo argument
  public static boolean functionArguments(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "functionArguments")) return false;
    boolean result_;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, "<function arguments>");
    // The bracketed form is tried first; if it fails, its section has already restored the
    // builder, so expression starts from the same token.
    result_ = functionArguments_0(builder_, level_ + 1);
    if (!result_) result_ = expression(builder_, level_ + 1, -1);
    EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, EmbeddedMarkupTypes.FUNCTION_ARGUMENTS, result_, false, null);
    return result_;
  }

  // '(' functionArgumentList? ')'
  private static boolean functionArguments_0(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "functionArguments_0")) return false;
    boolean result_;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_);
    result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.LPAREN);
    // Because the list is optional, "()" matches: '(' is consumed, this step returns true without
    // consuming anything, and ')' follows.
    result_ = result_ && functionArguments_0_1(builder_, level_ + 1);
    result_ = result_ && EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.RPAREN);
    EmbeddedMarkupParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // functionArgumentList?
  private static boolean functionArguments_0_1(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "functionArguments_0_1")) return false;
    // The sub-rule's result is ignored on purpose; a failed attempt has already rolled itself
    // back, so the optional part never blocks the rule.
    functionArguments_0_1_0(builder_, level_ + 1);
    return true;
  }

  // functionArgumentList
  private static boolean functionArguments_0_1_0(PsiBuilder builder_, int level_) {
    // This extra section lets a list that failed without pinning be undone before returning,
    // leaving '(' followed directly by the next token.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "functionArguments_0_1_0")) return false;
    boolean result_;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_);
    result_ = functionArgumentList(builder_, level_ + 1);
    EmbeddedMarkupParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // one of the built-in function keyword tokens
  public static boolean functionName(PsiBuilder b, int level) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, level, "functionName")) return false;
    boolean r;
    // The "<function name>" label is what the section reports when none of the tokens is next.
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b, level, _NONE_, "<function name>");
    r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DATE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DATEVALUE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DATETIMEVALUE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DAY);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.MONTH);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.NOW);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.TODAY);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.YEAR);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.BLANKVALUE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.ISBLANK);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.ISNULL);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.NULLVALUE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.PRIORVALUE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.AND);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.CASE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.IF);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.ISCHANGED);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.ISNEW);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.ISNUMBER);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.NOTFN);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.OR);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.ABS);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.CEILING);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.EXP);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.FLOOR);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.LN);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.LOG);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.MAX);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.MIN);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.MOD);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.ROUND);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.SQRT);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.BEGINS);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.BR);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.CASESAFEID);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.CONTAINS);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.FIND);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.GETSESSIONID);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.ISPICKVAL);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.LEFT);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.LEN);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.LOWER);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.LPAD);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.MID);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.RIGHT);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.RPAD);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.SUBSTITUTE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.TEXTFN);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.TRIM);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.UPPER);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.VALUE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.GETRECORDIDS);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.INCLUDE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.LINKTO);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.REGEX);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.REQUIRESCRIPT);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.URLFOR);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.VLOOKUP);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.HTMLENCODE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.JSENCODE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.JSINHTMLENCODE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.URLENCODE);
    // On failure nothing was consumed, so closing the section leaves the builder at the same token
    // for the caller.
    EmbeddedMarkupParserUtil.exit_section_(b, level, m, EmbeddedMarkupTypes.FUNCTION_NAME, r, false, null);
    return r;
  }

  // '$' followed by one of the global variable kinds
  static boolean globalVariable(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "globalVariable")) return false;
    // A cheap pre-check: without a leading '$' it returns false before opening any section or
    // trying the many alternatives.
    if (!EmbeddedMarkupParserUtil.nextTokenIs(builder_, EmbeddedMarkupTypes.DOLLAR)) return false;
    boolean result_;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_);
    // Every alternative consumes '$' itself; a failed one rolls back past its '$', so the next
    // alternative sees the same '$' again. An earlier form that matches a shorter prefix wins over
    // a later one.
    result_ = globalVariable_0(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_1(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_2(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_3(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_4(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_5(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_6(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_7(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_8(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_9(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_10(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_11(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_12(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_13(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_14(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_15(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_16(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_17(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_18(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_19(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_20(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_21(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_22(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_23(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_24(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_25(builder_, level_ + 1);
    if (!result_) result_ = globalVariable_26(builder_, level_ + 1);
    EmbeddedMarkupParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // '$' actionGlobalVariable
  private static boolean globalVariable_0(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "globalVariable_0")) return false;
    boolean result_;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_);
    result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.DOLLAR);
    result_ = result_ && actionGlobalVariable(builder_, level_ + 1);
    EmbeddedMarkupParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // '$' apiGlobalVariable
  private static boolean globalVariable_1(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "globalVariable_1")) return false;
    boolean result_;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_);
    result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.DOLLAR);
    result_ = result_ && apiGlobalVariable(builder_, level_ + 1);
    EmbeddedMarkupParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // '$' browserGlobalVariable
  private static boolean globalVariable_2(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "globalVariable_2")) return false;
    boolean result_;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_);
    result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.DOLLAR);
    result_ = result_ && browserGlobalVariable(builder_, level_ + 1);
    EmbeddedMarkupParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // '$' componentGlobalVariable
  private static boolean globalVariable_3(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "globalVariable_3")) return false;
    boolean result_;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_);
    result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.DOLLAR);
    result_ = result_ && componentGlobalVariable(builder_, level_ + 1);
    EmbeddedMarkupParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

}
