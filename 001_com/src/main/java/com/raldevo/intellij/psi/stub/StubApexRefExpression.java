/*
 * Builds a reference expression outside any parsed tree, holding a text and an ordered list of
 * simple-reference children that callers append through add. Parent, containing file, validity and
 * project all come from the parent element passed in, and the child list backs the expression
 * list, children array and first and last child. Each StubApexSimpleRefExpression asks its owner
 * for its previous sibling through getPrevSibling, so the list order is the sibling order.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexRefExpressionImpl;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class StubApexRefExpression extends ApexRefExpressionImpl {
    
    private final PsiElement parent;
    private final String text;
    /**
     * Children are kept in the order add received them, and this order decides the first child,
     * the last child and each previous sibling.
     */
    private final List<ApexSimpleRefExpression> simpleRefExpressions;
    
    public StubApexRefExpression(final PsiElement parent, final String text) {
        // The backing node is a REF_EXPRESSION leaf whose text and parent match this element.
        super(StubLeafPsiElement.create(ApexTypes.REF_EXPRESSION, text, parent));
        this.simpleRefExpressions = new LinkedList<ApexSimpleRefExpression>();
        this.parent = parent;
        this.text = text;
    }
    
    @NotNull
    public Project getProject() {
        final Project project = this.parent.getProject();
        if (project == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/stub/StubApexRefExpression", "getProject"));
        }
        return project;
    }
    
    public PsiFile getContainingFile() {
        return ApexPsiUtil.getContainingFile(this.parent);
    }
    
    public PsiElement getParent() {
        return this.parent;
    }
    
    public boolean isValid() {
        return this.parent != null && this.parent.isValid();
    }
    
    public String getText() {
        return this.text;
    }
    
    @NotNull
    public List<ApexExpression> getExpressionList() {
        // A new list is filled on each call, so callers can change it without touching the stored
        // children.
        final List<ApexExpression> list = new LinkedList<ApexExpression>();
        ContainerUtil.addAllNotNull(list, this.simpleRefExpressions);
        return list;
    }
    
    public PsiElement add(@NotNull final PsiElement element) {
        if (element == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "element", "com/raldevo/intellij/psi/stub/StubApexRefExpression", "add"));
        }
        // Only StubApexSimpleRefExpression instances are accepted, since any other element fails
        // the cast with ClassCastException before the list changes. The same element is returned.
        this.simpleRefExpressions.add((StubApexSimpleRefExpression) element);
        return element;
    }
    
    @NotNull
    public PsiElement[] getChildren() {
        // The array follows insertion order and is newly made on each call.
        final PsiElement[] elements = this.simpleRefExpressions.toArray(new PsiElement[this.simpleRefExpressions.size()]);
        if (elements == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/stub/StubApexRefExpression", "getChildren"));
        }
        return elements;
    }
    
    public PsiElement getFirstChild() {
        return ContainerUtil.getFirstItem(this.simpleRefExpressions);
    }
    
    public PsiElement getLastChild() {
        return (PsiElement) ContainerUtil.getLastItem(this.simpleRefExpressions);
    }
    
    /**
     * Finds the element by equals. An index of 0 (the first child) or -1 (never added) both give
     * null. Example: with children [a, b, c], passing c gives index 2 and returns b.
     */
    PsiElement getPrevSibling(final StubApexSimpleRefExpression element) {
        final int idx = this.simpleRefExpressions.indexOf(element);
        if (idx > 0) {
            return this.simpleRefExpressions.get(idx - 1);
        }
        return null;
    }
}
