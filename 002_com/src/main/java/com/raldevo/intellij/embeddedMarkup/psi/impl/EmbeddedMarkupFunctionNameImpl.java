/*
 * Gives the PSI element for a function-name node in the embedded markup tree a typed view of its
 * keyword token. Visitors enter through the two accept methods: an EmbeddedMarkupVisitor is sent
 * to visitFunctionName, while any other PsiElementVisitor falls back to the superclass's handling.
 * Each getter looks for a direct child of one token type from EmbeddedMarkupTypes, so a caller can
 * tell which function keyword the node holds by checking which getter returns non-null. The
 * upper-cased name comes from EmbeddedMarkupFunctionNameMixin.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFunctionName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

/**
 * The class declares no fields of its own; its state is the wrapped AST node, so each getter reads
 * the tree again on every call.
 */
public class EmbeddedMarkupFunctionNameImpl extends EmbeddedMarkupFunctionNameMixin implements EmbeddedMarkupFunctionName {
  /**
   * The node goes straight to the mixin, which throws IllegalArgumentException when it is null.
   */
  public EmbeddedMarkupFunctionNameImpl(ASTNode node) {
    super(node);
  }

  /**
   * Double-dispatch target: calling visitFunctionName with this element lets the visitor handle
   * function names without instanceof checks of its own. A null visitor stops here with
   * IllegalArgumentException instead of a NullPointerException at the call.
   */
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    if (visitor == null) reportNullArgument(0);
    visitor.visitFunctionName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Same null guard as the typed overload. It has to come first, because instanceof on null is
    // false, and without the guard a null visitor would be routed into super.accept.
    if (visitor == null) reportNullArgument(1);
    // Only visitors of the language's own type reach visitFunctionName. A plain PsiElementVisitor,
    // such as a generic tree walker, is handed to the superclass's accept instead.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * findChildByType looks only at the node's direct children and returns the first one whose
   * element type matches, or null if none does. For example, if the node's child token has type
   * ABS, getAbs returns that token, and getAdd returns null unless an ADD child is also present.
   */
  @Override @Nullable public PsiElement getAbs() { return findChildByType(ABS); }
  @Override @Nullable public PsiElement getAdd() { return findChildByType(ADD); }
  @Override @Nullable public PsiElement getAnd() { return findChildByType(AND); }
  @Override @Nullable public PsiElement getBegins() { return findChildByType(BEGINS); }
  @Override @Nullable public PsiElement getBlankvalue() { return findChildByType(BLANKVALUE); }
  @Override @Nullable public PsiElement getBr() { return findChildByType(BR); }
  @Override @Nullable public PsiElement getCase() { return findChildByType(CASE); }
  @Override @Nullable public PsiElement getCasesafeid() { return findChildByType(CASESAFEID); }
  @Override @Nullable public PsiElement getCeiling() { return findChildByType(CEILING); }
  @Override @Nullable public PsiElement getConcat() { return findChildByType(CONCAT); }
  @Override @Nullable public PsiElement getContains() { return findChildByType(CONTAINS); }
  @Override @Nullable public PsiElement getDate() { return findChildByType(DATE); }
  @Override @Nullable public PsiElement getDatetimevalue() { return findChildByType(DATETIMEVALUE); }
  @Override @Nullable public PsiElement getDatevalue() { return findChildByType(DATEVALUE); }
  @Override @Nullable public PsiElement getDay() { return findChildByType(DAY); }
  /**
   * DIV and DIVIDE are separate token types, so getDiv and getDivide never return each other's
   * tokens. The same holds for the MOD/MODULUS, MULT/MULTIPLY, NEG/NEGATE, LEN/LENGTH and
   * SUB/SUBTRACT pairs, so a caller must check both getters of a pair.
   */
  @Override @Nullable public PsiElement getDiv() { return findChildByType(DIV); }
  @Override @Nullable public PsiElement getDivide() { return findChildByType(DIVIDE); }
  @Override @Nullable public PsiElement getEmpty() { return findChildByType(EMPTY); }
  @Override @Nullable public PsiElement getEquals() { return findChildByType(EQUALS); }
  @Override @Nullable public PsiElement getExp() { return findChildByType(EXP); }
  @Override @Nullable public PsiElement getFind() { return findChildByType(FIND); }
  @Override @Nullable public PsiElement getFloor() { return findChildByType(FLOOR); }
  @Override @Nullable public PsiElement getFormat() { return findChildByType(FORMAT); }
  @Override @Nullable public PsiElement getGetrecordids() { return findChildByType(GETRECORDIDS); }
  @Override @Nullable public PsiElement getGetsessionid() { return findChildByType(GETSESSIONID); }
  @Override @Nullable public PsiElement getGreaterthan() { return findChildByType(GREATERTHAN); }
  @Override @Nullable public PsiElement getGreaterthanorequal() { return findChildByType(GREATERTHANOREQUAL); }
  @Override @Nullable public PsiElement getHtmlencode() { return findChildByType(HTMLENCODE); }
  @Override @Nullable public PsiElement getIf() { return findChildByType(IF); }
  @Override @Nullable public PsiElement getImageproxyurl() { return findChildByType(IMAGEPROXYURL); }
  @Override @Nullable public PsiElement getInclude() { return findChildByType(INCLUDE); }
  @Override @Nullable public PsiElement getIsblank() { return findChildByType(ISBLANK); }
  @Override @Nullable public PsiElement getIschanged() { return findChildByType(ISCHANGED); }
  @Override @Nullable public PsiElement getIsnew() { return findChildByType(ISNEW); }
  @Override @Nullable public PsiElement getIsnull() { return findChildByType(ISNULL); }
  @Override @Nullable public PsiElement getIsnumber() { return findChildByType(ISNUMBER); }
  @Override @Nullable public PsiElement getIspickval() { return findChildByType(ISPICKVAL); }
  @Override @Nullable public PsiElement getJoin() { return findChildByType(JOIN); }
  @Override @Nullable public PsiElement getJsencode() { return findChildByType(JSENCODE); }
  @Override @Nullable public PsiElement getJsinhtmlencode() { return findChildByType(JSINHTMLENCODE); }
  @Override @Nullable public PsiElement getLeft() { return findChildByType(LEFT); }
  @Override @Nullable public PsiElement getLen() { return findChildByType(LEN); }
  @Override @Nullable public PsiElement getLength() { return findChildByType(LENGTH); }
  @Override @Nullable public PsiElement getLessthan() { return findChildByType(LESSTHAN); }
  @Override @Nullable public PsiElement getLessthanorequal() { return findChildByType(LESSTHANOREQUAL); }
  @Override @Nullable public PsiElement getLinkto() { return findChildByType(LINKTO); }
  @Override @Nullable public PsiElement getLn() { return findChildByType(LN); }
  @Override @Nullable public PsiElement getLog() { return findChildByType(LOG); }
  @Override @Nullable public PsiElement getLower() { return findChildByType(LOWER); }
  @Override @Nullable public PsiElement getLpad() { return findChildByType(LPAD); }
  @Override @Nullable public PsiElement getMax() { return findChildByType(MAX); }
  @Override @Nullable public PsiElement getMid() { return findChildByType(MID); }
  @Override @Nullable public PsiElement getMin() { return findChildByType(MIN); }
  @Override @Nullable public PsiElement getMod() { return findChildByType(MOD); }
  @Override @Nullable public PsiElement getModulus() { return findChildByType(MODULUS); }
  @Override @Nullable public PsiElement getMonth() { return findChildByType(MONTH); }
  @Override @Nullable public PsiElement getMult() { return findChildByType(MULT); }
  @Override @Nullable public PsiElement getMultiply() { return findChildByType(MULTIPLY); }
  @Override @Nullable public PsiElement getNeg() { return findChildByType(NEG); }
  @Override @Nullable public PsiElement getNegate() { return findChildByType(NEGATE); }
  @Override @Nullable public PsiElement getNotequals() { return findChildByType(NOTEQUALS); }
  @Override @Nullable public PsiElement getNotfn() { return findChildByType(NOTFN); }
  @Override @Nullable public PsiElement getNow() { return findChildByType(NOW); }
  @Override @Nullable public PsiElement getNullvalue() { return findChildByType(NULLVALUE); }
  @Override @Nullable public PsiElement getOr() { return findChildByType(OR); }
  @Override @Nullable public PsiElement getPriorvalue() { return findChildByType(PRIORVALUE); }
  @Override @Nullable public PsiElement getRegex() { return findChildByType(REGEX); }
  @Override @Nullable public PsiElement getRequirescript() { return findChildByType(REQUIRESCRIPT); }
  @Override @Nullable public PsiElement getRight() { return findChildByType(RIGHT); }
  @Override @Nullable public PsiElement getRound() { return findChildByType(ROUND); }
  @Override @Nullable public PsiElement getRpad() { return findChildByType(RPAD); }
  @Override @Nullable public PsiElement getSqrt() { return findChildByType(SQRT); }
  @Override @Nullable public PsiElement getSub() { return findChildByType(SUB); }
  @Override @Nullable public PsiElement getSubstitute() { return findChildByType(SUBSTITUTE); }
  @Override @Nullable public PsiElement getSubtract() { return findChildByType(SUBTRACT); }
  /**
   * Not to be confused with getText inherited from PsiElement, which returns the node's source
   * string; getTextfn returns the TEXTFN child element or null.
   */
  @Override @Nullable public PsiElement getTextfn() { return findChildByType(TEXTFN); }
  @Override @Nullable public PsiElement getToday() { return findChildByType(TODAY); }
  @Override @Nullable public PsiElement getTrim() { return findChildByType(TRIM); }
  @Override @Nullable public PsiElement getUpper() { return findChildByType(UPPER); }
  @Override @Nullable public PsiElement getUrlencode() { return findChildByType(URLENCODE); }
  @Override @Nullable public PsiElement getUrlfor() { return findChildByType(URLFOR); }
  /**
   * Returns the VALUE token child as a PsiElement, not a value computed from the expression.
   */
  @Override @Nullable public PsiElement getValue() { return findChildByType(VALUE); }
  @Override @Nullable public PsiElement getVlookup() { return findChildByType(VLOOKUP); }
  @Override @Nullable public PsiElement getYear() { return findChildByType(YEAR); }

  private static void reportNullArgument(int index) {
    throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "visitor", "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupFunctionNameImpl", "accept"));
  }
  
}
