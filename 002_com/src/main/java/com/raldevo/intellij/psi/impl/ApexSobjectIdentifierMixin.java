/*
 * Resolves an SObject identifier inside a SOQL query to the field, FROM type or alias it names,
 * supplying its references through the base class's doGetReferences hook. An identifier inside an
 * SObject reference rest gets no references of its own; the rest resolves it, starting from the
 * head identifier's references. Otherwise the query's FROM type drives the lookup. A bare
 * identifier is tried as a field of that type. The head of a dotted reference is first matched
 * against the FROM type's name and the FROM alias, then falls back to a field lookup.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.psi.ApexSobjectReference;
import com.raldevo.intellij.psi.ApexSobjectReferenceRest;
import com.raldevo.intellij.psi.ApexSoqlAlias;
import com.raldevo.intellij.psi.ApexSoqlFromClause;
import com.raldevo.intellij.psi.ApexSoqlFromObject;
import com.raldevo.intellij.psi.ApexSoqlQuery;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.reference.ApexSoqlFromTypeAliasReference;
import com.raldevo.intellij.psi.reference.ApexSoqlFromTypeReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.SObjectUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiReference;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSobjectIdentifierMixin
        extends PsiReferenceCacheHolderImpl
        implements ApexSobjectIdentifier {

    public ApexSobjectIdentifierMixin(@NotNull ASTNode sobjectIdentifier) {

        super(sobjectIdentifier);
    }

    @Override
    public boolean canResolve() {

        // Identifiers inside a rest report as resolvable even without references of their own,
        // because the rest element carries the references for their ranges.
        ApexSobjectReferenceRest parentReferenceRest = ApexPsiUtil.getParentOfType(
                this, ApexSobjectReferenceRest.class);
        if (parentReferenceRest != null) {
            return true;
        }

        return super.canResolve();
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {

        ApexSobjectReferenceRest parentReferenceRest = ApexPsiUtil.getParentOfType(
                this, ApexSobjectReferenceRest.class);
        // The identifier is a chained part, so answering here would duplicate the references the
        // rest builds for the same text.
        if (parentReferenceRest != null) {
            // rest references will handle finding the reference
            return Collections.emptyList();
        }

        // Without a FROM type there is nothing to resolve against, so the method falls through to
        // the empty result.
        ApexTypeDeclaration sobjectType = SObjectUtil.getSoqlFromType(this);
        if (sobjectType != null) {
            ApexSobjectReference sobjectReference = ApexPsiUtil.getParentOfType(
                    this, ApexSobjectReference.class);
            // A bare identifier outside any dotted reference can only be a field of the FROM type.
            if (sobjectReference == null) {
                String identifierName = getText();

                ApexDeclaration fieldDeclaration = SObjectUtil.getFieldDeclaration(
                        sobjectType, identifierName, this);
                if (fieldDeclaration != null) {
                    // The range starts at 0 because it is relative to this element and spans its
                    // whole text.
                    TextRange textRange = new TextRange(0, getTextLength());
                    return Collections.singleton(new ApexDeclarationReference(
                            this, textRange, Collections.singleton(fieldDeclaration)));
                }
            }
            else {
                ApexSoqlQuery soqlQuery = SObjectUtil.getGoverningSoqlQuery(this);
                ApexSoqlFromClause fromClause = (soqlQuery != null)
                        ? soqlQuery.getSoqlFromClause()
                        : null;
                if (fromClause != null) {
                    String referenceName = getText();

                    // Both the short and the full name are compared without regard to case. For
                    // example, with a FROM type named Account, a head identifier spelled ACCOUNT
                    // matches and resolves to the FROM object.
                    if (StringUtil.equalsIgnoreCase(sobjectType.getName(), referenceName) ||
                            StringUtil.equalsIgnoreCase(sobjectType.getFullName(), referenceName)) {

                        ApexSoqlFromObject fromObject = fromClause.getSoqlFromObject();
                        // With no FROM object this branch yields nothing, and the alias check
                        // below still runs.
                        if (fromObject != null) {
                            TextRange textRange = new TextRange(0, getTextLength());
                            return Collections.singleton(new ApexSoqlFromTypeReference(
                                    this, textRange, fromObject, sobjectType));
                        }
                    }

                    // check for a match to the sobject alias
                    ApexSoqlAlias alias = fromClause.getSoqlAlias();
                    String aliasName = (alias != null) ? alias.getText() : null;
                    // isNotEmpty keeps a missing alias, where aliasName is null, from ever
                    // matching.
                    if (StringUtil.isNotEmpty(aliasName) &&
                            StringUtil.equalsIgnoreCase(aliasName, referenceName)) {

                        TextRange textRange = new TextRange(0, getTextLength());
                        return Collections.singleton(new ApexSoqlFromTypeAliasReference(
                                this, textRange, alias, sobjectType));
                    }
                }

                // check for SObject fields that match the name

                String identifierName = getText();

                // A head that names neither the type nor the alias is tried as a field of the FROM
                // type. The rest then walks into that field's type for the later parts.
                ApexDeclaration fieldDeclaration = SObjectUtil.getFieldDeclaration(
                        sobjectType, identifierName, this);
                if (fieldDeclaration != null) {
                    TextRange textRange = new TextRange(0, getTextLength());
                    return Collections.singleton(new ApexDeclarationReference(
                            this, textRange, Collections.singleton(fieldDeclaration)));
                }
            }
        }

        return Collections.emptyList();
    }
}
