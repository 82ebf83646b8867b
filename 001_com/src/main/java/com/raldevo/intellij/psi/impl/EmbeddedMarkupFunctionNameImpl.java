/*
 * PSI element for a built-in function name in embedded markup, with one getter per function
 * keyword token. Each getter returns the direct child of its token type from EmbeddedMarkupTypes,
 * or null when the name holds a different keyword. accept routes EmbeddedMarkupVisitor instances
 * to visitFunctionName and leaves all other visitors to the inherited handling.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupFunctionName;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.EmbeddedMarkupTypes.*;

public class EmbeddedMarkupFunctionNameImpl extends EmbeddedMarkupFunctionNameMixin implements EmbeddedMarkupFunctionName {

    /**
     * The node goes to the mixin unchanged; every getter below searches that node's children.
     */
    public EmbeddedMarkupFunctionNameImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only EmbeddedMarkupVisitor knows visitFunctionName; any other visitor type falls through
        // to super.accept, so generic tree walkers still reach this element.
        if (visitor instanceof EmbeddedMarkupVisitor) {
            ((EmbeddedMarkupVisitor) visitor).visitFunctionName(this);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public PsiElement getAbs() {
        // findChildByType looks at direct children and yields the first child of the given type or
        // null; for a function name holding an AND token this returns null while getAnd returns
        // that token.
        return findChildByType(ABS);
    }

    @Override
    @Nullable
    public PsiElement getAnd() {
        return findChildByType(AND);
    }

    @Override
    @Nullable
    public PsiElement getBegins() {
        return findChildByType(BEGINS);
    }

    @Override
    @Nullable
    public PsiElement getBlankvalue() {
        return findChildByType(BLANKVALUE);
    }

    @Override
    @Nullable
    public PsiElement getBr() {
        return findChildByType(BR);
    }

    @Override
    @Nullable
    public PsiElement getCase() {
        return findChildByType(CASE);
    }

    @Override
    @Nullable
    public PsiElement getCasesafeid() {
        return findChildByType(CASESAFEID);
    }

    @Override
    @Nullable
    public PsiElement getCeiling() {
        return findChildByType(CEILING);
    }

    @Override
    @Nullable
    public PsiElement getContains() {
        return findChildByType(CONTAINS);
    }

    @Override
    @Nullable
    public PsiElement getDate() {
        // Each getter matches its own token type exactly, so a DATEVALUE or DATETIMEVALUE child
        // leaves this returning null.
        return findChildByType(DATE);
    }

    @Override
    @Nullable
    public PsiElement getDatetimevalue() {
        return findChildByType(DATETIMEVALUE);
    }

    @Override
    @Nullable
    public PsiElement getDatevalue() {
        return findChildByType(DATEVALUE);
    }

    @Override
    @Nullable
    public PsiElement getDay() {
        return findChildByType(DAY);
    }

    @Override
    @Nullable
    public PsiElement getExp() {
        return findChildByType(EXP);
    }

    @Override
    @Nullable
    public PsiElement getFind() {
        return findChildByType(FIND);
    }

    @Override
    @Nullable
    public PsiElement getFloor() {
        return findChildByType(FLOOR);
    }

    @Override
    @Nullable
    public PsiElement getGetrecordids() {
        // The getter name is built from the token name GETRECORDIDS, hence the doubled "Get"
        // prefix; getGetsessionid below follows the same pattern.
        return findChildByType(GETRECORDIDS);
    }

    @Override
    @Nullable
    public PsiElement getGetsessionid() {
        return findChildByType(GETSESSIONID);
    }

    @Override
    @Nullable
    public PsiElement getHtmlencode() {
        return findChildByType(HTMLENCODE);
    }

    @Override
    @Nullable
    public PsiElement getIf() {
        return findChildByType(IF);
    }

    @Override
    @Nullable
    public PsiElement getInclude() {
        return findChildByType(INCLUDE);
    }

    @Override
    @Nullable
    public PsiElement getIsblank() {
        return findChildByType(ISBLANK);
    }

    @Override
    @Nullable
    public PsiElement getIschanged() {
        return findChildByType(ISCHANGED);
    }

    @Override
    @Nullable
    public PsiElement getIsnew() {
        return findChildByType(ISNEW);
    }

    @Override
    @Nullable
    public PsiElement getIsnull() {
        return findChildByType(ISNULL);
    }

    @Override
    @Nullable
    public PsiElement getIsnumber() {
        return findChildByType(ISNUMBER);
    }

    @Override
    @Nullable
    public PsiElement getIspickval() {
        return findChildByType(ISPICKVAL);
    }

    @Override
    @Nullable
    public PsiElement getJsencode() {
        return findChildByType(JSENCODE);
    }

    @Override
    @Nullable
    public PsiElement getJsinhtmlencode() {
        return findChildByType(JSINHTMLENCODE);
    }

    @Override
    @Nullable
    public PsiElement getLeft() {
        return findChildByType(LEFT);
    }

    @Override
    @Nullable
    public PsiElement getLen() {
        return findChildByType(LEN);
    }

    @Override
    @Nullable
    public PsiElement getLinkto() {
        return findChildByType(LINKTO);
    }

    @Override
    @Nullable
    public PsiElement getLn() {
        return findChildByType(LN);
    }

    @Override
    @Nullable
    public PsiElement getLog() {
        return findChildByType(LOG);
    }

    @Override
    @Nullable
    public PsiElement getLower() {
        return findChildByType(LOWER);
    }

    @Override
    @Nullable
    public PsiElement getLpad() {
        return findChildByType(LPAD);
    }

    @Override
    @Nullable
    public PsiElement getMax() {
        return findChildByType(MAX);
    }

    @Override
    @Nullable
    public PsiElement getMid() {
        return findChildByType(MID);
    }

    @Override
    @Nullable
    public PsiElement getMin() {
        return findChildByType(MIN);
    }

    @Override
    @Nullable
    public PsiElement getMod() {
        return findChildByType(MOD);
    }

    @Override
    @Nullable
    public PsiElement getMonth() {
        return findChildByType(MONTH);
    }

    @Override
    @Nullable
    public PsiElement getNotfn() {
        // Named after the NOTFN token; there is no getNot, so callers testing for that keyword
        // must use this getter.
        return findChildByType(NOTFN);
    }

    @Override
    @Nullable
    public PsiElement getNow() {
        return findChildByType(NOW);
    }

    @Override
    @Nullable
    public PsiElement getNullvalue() {
        return findChildByType(NULLVALUE);
    }

    @Override
    @Nullable
    public PsiElement getOr() {
        return findChildByType(OR);
    }

    @Override
    @Nullable
    public PsiElement getPriorvalue() {
        return findChildByType(PRIORVALUE);
    }

    @Override
    @Nullable
    public PsiElement getRegex() {
        return findChildByType(REGEX);
    }

    @Override
    @Nullable
    public PsiElement getRequirescript() {
        return findChildByType(REQUIRESCRIPT);
    }

    @Override
    @Nullable
    public PsiElement getRight() {
        return findChildByType(RIGHT);
    }

    @Override
    @Nullable
    public PsiElement getRound() {
        return findChildByType(ROUND);
    }

    @Override
    @Nullable
    public PsiElement getRpad() {
        return findChildByType(RPAD);
    }

    @Override
    @Nullable
    public PsiElement getSqrt() {
        return findChildByType(SQRT);
    }

    @Override
    @Nullable
    public PsiElement getSubstitute() {
        return findChildByType(SUBSTITUTE);
    }

    @Override
    @Nullable
    public PsiElement getTextfn() {
        // Distinct from the inherited getText, which returns the element's source text; this one
        // returns only the TEXTFN keyword child or null.
        return findChildByType(TEXTFN);
    }

    @Override
    @Nullable
    public PsiElement getToday() {
        return findChildByType(TODAY);
    }

    @Override
    @Nullable
    public PsiElement getTrim() {
        return findChildByType(TRIM);
    }

    @Override
    @Nullable
    public PsiElement getUpper() {
        return findChildByType(UPPER);
    }

    @Override
    @Nullable
    public PsiElement getUrlencode() {
        return findChildByType(URLENCODE);
    }

    @Override
    @Nullable
    public PsiElement getUrlfor() {
        return findChildByType(URLFOR);
    }

    @Override
    @Nullable
    public PsiElement getValue() {
        // Returns the VALUE keyword child, not a computed value of the element.
        return findChildByType(VALUE);
    }

    @Override
    @Nullable
    public PsiElement getVlookup() {
        return findChildByType(VLOOKUP);
    }

    @Override
    @Nullable
    public PsiElement getYear() {
        // Every getter here carries @Override, so adding a function keyword needs a token in
        // EmbeddedMarkupTypes, a matching method where these are declared, and a getter in this
        // class.
        return findChildByType(YEAR);
    }
}
