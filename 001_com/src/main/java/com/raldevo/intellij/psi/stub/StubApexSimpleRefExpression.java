/*
 * Wraps one ApexIdentifier as a simple reference inside a StubApexRefExpression. Project,
 * containing file and text range come from the wrapped identifier. Parent, validity and previous
 * sibling come from the owning reference expression, and the selector list is always empty.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexSelector;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexSimpleRefExpressionImpl;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class StubApexSimpleRefExpression extends ApexSimpleRefExpressionImpl {
    private final StubApexRefExpression parent;
    private final ApexIdentifier identifier;

    public StubApexSimpleRefExpression(final StubApexRefExpression parent, final ApexIdentifier identifier) {
        // The identifier must not be null, because its text is read here to build the
        // SIMPLE_REF_EXPRESSION leaf.
        super(StubLeafPsiElement.create(ApexTypes.SIMPLE_REF_EXPRESSION, identifier.getText(), parent));
        this.parent = parent;
        this.identifier = identifier;
    }

    @NotNull
    public Project getProject() {
        final Project project = this.identifier.getProject();
        if (project == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/stub/StubApexSimpleRefExpression", "getProject"));
        }
        return project;
    }

    public PsiFile getContainingFile() {
        return ApexPsiUtil.getContainingFile(this.identifier);
    }

    public PsiElement getParent() {
        return this.parent;
    }

    public boolean isValid() {
        return this.parent != null && this.parent.isValid();
    }

    @NotNull
    public ApexIdentifier getIdentifier() {
        // Each call builds a new StubApexIdentifier with this element as its parent, so repeated
        // calls give distinct objects.
        return new StubApexIdentifier(this, this.identifier);
    }

    @NotNull
    public List<ApexSelector> getSelectorList() {
        final List<ApexSelector> list = Collections.emptyList();
        if (list == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/stub/StubApexSimpleRefExpression", "getSelectorList"));
        }
        return list;
    }

    public TextRange getTextRange() {
        // Reports the identifier's range, so the simple reference covers exactly the identifier's
        // span.
        return identifier.getTextRange();
    }

    public PsiElement getPrevSibling() {
        // Returns null until this element has been passed to the parent's add, because the parent
        // finds it by its position in that list.
        return this.parent.getPrevSibling(this);
    }
}
