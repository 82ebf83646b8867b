/*
 * Turns a possibly dotted declared type name into editor references. getTypeName joins the direct
 * identifier children with dots. findReferences resolves that name to a type declaration and then
 * pairs identifiers, right to left, with the declaration and its containing declarations. A
 * leading identifier left over, or a name that matches no type at all, may still resolve as a
 * namespace. Types inside a new expression are skipped unless the caller asks for them, and
 * canResolve reports them as resolvable.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexDeclaredTypeMixin extends PsiReferenceCacheHolderImpl implements ApexDeclaredType {
    /**
     * Used only for debug messages when a name matches neither a type nor a namespace.
     */
    private final static Logger LOG = Logger.getInstance(ApexDeclaredTypeMixin.class);

    public ApexDeclaredTypeMixin(@NotNull final ASTNode declaredType) {
        super(declaredType);
    }

    @Override
    public String getTypeName() {
        final List<ApexIdentifier> identifiers = getIdentifierList();
        if (ContainerUtil.isEmpty(identifiers)) {
            return null;
        }
        return StringUtil.join(identifiers, new Function<ApexIdentifier, String>() {
            @Override
            public String fun(ApexIdentifier identifier) {
                return identifier.getText();
            }
        }, ".");
    }

    @NotNull
    @Override
    public List<ApexIdentifier> getIdentifierList() {
        // Only direct identifier children are returned, so nested identifiers deeper in the tree
        // are not part of the type name.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexIdentifier.class);
    }

    @Override
    public boolean canResolve() {
        // An enclosing new expression, or an empty identifier list, makes this report true without
        // consulting the superclass.
        final ApexNewExpression parentNewExpression = ApexPsiUtil.getParentOfType(this, ApexNewExpression.class);
        if (parentNewExpression != null) {
            return true;
        }
        final List<ApexIdentifier> identifiers = getIdentifierList();
        if (ContainerUtil.isEmpty(identifiers)) {
            return true;
        }
        return super.canResolve();
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        return findReferences(false);
    }

    @Override
    public List<PsiReference> findReferences(boolean whenInNewExpression) {
        final List<PsiReference> references = new LinkedList<>();

        // With false, any enclosing new expression ends the lookup with an empty list.
        if (!whenInNewExpression) {
            final ApexNewExpression parentNewExpression = ApexPsiUtil.getParentOfType(this, ApexNewExpression.class);
            if (parentNewExpression != null) {
                return references;
            }
        }

        final List<ApexIdentifier> identifiers = getIdentifierList();
        if (ContainerUtil.isEmpty(identifiers)) {
            return references;
        }

        final String typeName = getTypeName();
        // An empty name, or one containing the completion placeholder that IntelliJ inserts at the
        // caret, yields no references.
        if (!StringUtil.isNotEmpty(typeName) || typeName.contains(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED)) {
            return references;
        }

        // Trace for ns.Outer.Inner, where Inner is nested in top-level Outer: i=2 binds Inner, i=1
        // binds Outer, then the containing declaration is null with i=0, so "ns" is tested as a
        // namespace.
        ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(typeName, this);
        if (typeDeclaration != null) {
            // Match identifiers from last to first against the type and its containing types
            int i = identifiers.size() - 1;
            for (; i >= 0 && typeDeclaration != null; typeDeclaration = typeDeclaration.getContainingTypeDeclaration(), --i) {
                final ApexIdentifier identifier = identifiers.get(i);
                // The offset is taken relative to this element, because reference ranges must be
                // in-element rather than file offsets.
                final int offset = ApexPsiUtil.getStartOffsetInAncestor(this, identifier);
                final TextRange textRange = new TextRange(offset, offset + identifier.getTextLength());
                references.add(new ApexDeclarationReference(this, identifier, textRange, Collections.singleton(typeDeclaration)));
            }
            // A single leftover leading identifier may be a namespace
            if (i == 0 && typeDeclaration == null) {
                final ApexIdentifier firstIdentifier = identifiers.get(0);
                final String namespaceCandidate = firstIdentifier.getText();
                if (ApexLanguage.isNamespace(getProject(), namespaceCandidate)) {
                    references.add(new ApexNamespaceReference(this, firstIdentifier));
                } else if (LOG.isDebugEnabled()) {
                    LOG.debug("Failed to find a namespace or type declaration for " + namespaceCandidate + " in " + getContainingFile().getName());
                }
            }
        } else if (ApexLanguage.isNamespace(getProject(), typeName)) {
            final ApexIdentifier firstIdentifier = ContainerUtil.getFirstItem(identifiers);
            references.add(new ApexNamespaceReference(this, firstIdentifier));
        } else if (LOG.isDebugEnabled()) {
            LOG.debug("Failed to find a namespace or type declaration for " + typeName + " in " + getContainingFile().getName());
        }

        // The loop added references from right to left, so they are sorted by start offset into
        // source order. Null references or ranges compare as equal.
        references.sort((reference1, reference2) -> {
            final TextRange rangeInElement1 = reference1 != null ? reference1.getRangeInElement() : null;
            final TextRange rangeInElement2 = reference2 != null ? reference2.getRangeInElement() : null;
            if (rangeInElement1 != null && rangeInElement2 != null) {
                final int offset1 = rangeInElement1.getStartOffset();
                final int offset2 = rangeInElement2.getStartOffset();
                return offset1 - offset2;
            }
            return 0;
        });
        return references;
    }
}
