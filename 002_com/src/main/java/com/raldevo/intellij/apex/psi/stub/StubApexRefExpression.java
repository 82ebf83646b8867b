/*
 * Builds a non-physical reference expression that has no source tree of its own: it keeps a fixed
 * text and a parent element, and collects simple-reference segments handed to add. Children, first
 * and last child, the expression list and segment previous-sibling lookups are all read from that
 * one segment list, in insertion order. Validity needs the parent and every non-null segment to be
 * valid.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.impl.ApexRefExpressionImpl;
import com.raldevo.intellij.common.psi.stub.StubLeafPsiElement;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class StubApexRefExpression extends ApexRefExpressionImpl
{
    private final PsiElement                        parent;
    private final String                            text;
    /**
     * Segments in the order add received them; each child and sibling query below reads this list.
     */
    private final List<ApexSimpleRefExpression>     simpleRefExpressions;

    public StubApexRefExpression(final PsiElement parent,
                                 final String     text) {
        // The node given to the superclass is a detached leaf holding the text and parent, not a
        // node of the file's tree.
        super(StubLeafPsiElement.create(ApexTypes.REF_EXPRESSION, text, parent));

    	this.simpleRefExpressions   = new LinkedList<>();
    	this.parent                 = parent;
        this.text                   = text;
    }

    @Override
    public PsiFile getContainingFile() {
        return IcPsiUtil.getContainingFile(parent);
    }

    @Override
    public PsiElement getParent() {
        return parent;
    }

    @Override
    public boolean isValid()
    {
        // Each segment's isValid asks this parent again; the guard makes that nested call return
        // null instead of recursing, and a null result counts as valid, so the outer call decides.
        final Boolean validRef =
            RecursionManager.doPreventingRecursion("StubApexRefExpression.isValid", true, () -> {
                boolean valid = parent != null && parent.isValid();
                for (ApexSimpleRefExpression simpleRefExpression : simpleRefExpressions) {
                    // Null segments are skipped rather than counted as invalid.
                    valid &= simpleRefExpression == null || simpleRefExpression.isValid();
                }
                return valid;
            });
        return validRef != null ? validRef : true;
    }

    @Override
    public String getText() {
        return text;
    }

    @NotNull
    @Override
    public List<ApexExpression> getExpressionList()
    {
    	@NotNull
		final List<ApexExpression> expressions = new LinkedList<>();

        // Nulls are dropped here, unlike getChildren, which copies the list as it is.
        ContainerUtil.addAllNotNull(expressions, simpleRefExpressions);
        return expressions;
    }

    @Override
    public PsiElement add(@NotNull final PsiElement element) throws IncorrectOperationException {
        // Only StubApexSimpleRefExpression instances are accepted; any other element fails this
        // cast with ClassCastException, and the same segment can be added more than once.
        simpleRefExpressions.add((StubApexSimpleRefExpression) element);
        return element;
    }

    @NotNull
    @Override
    public PsiElement[] getChildren()
    {
    	@NotNull
		final PsiElement[] elements = simpleRefExpressions.toArray(new PsiElement[simpleRefExpressions.size()]);
        return elements;
    }

    @Override
    public PsiElement getFirstChild() {
    	return ContainerUtil.getFirstItem(simpleRefExpressions);
    }

    @Override
    public PsiElement getLastChild() {
    	return ContainerUtil.getLastItem(simpleRefExpressions);
    }

    PsiElement getPrevSibling(final StubApexSimpleRefExpression simpleRefExpression) {
    	// Found by equals: for segments a, b, c, passing b gives a, while the first segment (index
    	// 0) or one not in the list (index -1) gives null.
    	final int index = simpleRefExpressions.indexOf(simpleRefExpression);
    	return index > 0 ? simpleRefExpressions.get(index - 1) : null;
    }

    @Override
    public boolean isPhysical() {
        return false;
    }
}
