/*
 * Builds the references of an sobject-type node so that the IDE can resolve it to a declaration.
 * Outside any SOQL query the node gets no reference. Directly in a query it resolves to the
 * query's sobject type. Inside a subquery, its text is looked up as a field of the enclosing
 * query's FROM type. Every reference covers the node's whole text, and doGetReferences yields at
 * most one.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexSobjectType;
import com.raldevo.intellij.psi.ApexSoqlQuery;
import com.raldevo.intellij.psi.ApexSoqlSubquery;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.SObjectUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSobjectTypeMixin extends PsiReferenceCacheHolderImpl implements ApexSobjectType {
    public ApexSobjectTypeMixin(@NotNull ASTNode sobjectType) {
        super(sobjectType);
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        // Left empty when no branch adds a reference, so callers get an empty collection, not
        // null.
        List<ApexDeclarationReference> references = new LinkedList<ApexDeclarationReference>();

        // Elements flagged by ApexPsiUtil.isDummy get no references, before any parent lookup is
        // done.
        if (ApexPsiUtil.isDummy(this)) {
            return Collections.emptyList();
        }

        // Nearest enclosing query; when null the method skips to the end and returns the empty
        // list.
        ApexSoqlQuery soqlQuery = ApexPsiUtil.getParentOfType(this, ApexSoqlQuery.class);

        if (soqlQuery != null) {
            // scenarios here are:
            //  in soql subquery, not in soql subquery

            ApexSoqlSubquery soqlSubquery = ApexPsiUtil.getParentOfType(this, ApexSoqlSubquery.class, true);

            // No enclosing subquery, so this type names the target of the query itself.
            if (soqlSubquery == null) {
                //  not in soql subquery
                //      resolves to the queried sobject type

                ApexTypeDeclaration sobjectType = SObjectUtil.getSObjectType(soqlQuery);

                if (sobjectType != null) {
                    // The range is relative to this element, so for the text Account it runs from
                    // 0 to 7 and covers the whole node.
                    TextRange textRange = new TextRange(0, this.getTextLength());
                    ApexDeclarationReference reference = new ApexDeclarationReference(this, textRange, Collections.singleton(sobjectType));
                    references.add(reference);
                }
            } else {
                //  in soql subquery
                //      resolves to a field of the enclosing query's FROM type

                ApexSoqlQuery enclosingSoqlQuery = ApexPsiUtil.getParentOfType(
                        soqlQuery,
                        ApexSoqlQuery.class,
                        true
                );

                ApexTypeDeclaration sobjectType = SObjectUtil.getSoqlFromType(enclosingSoqlQuery);
                if (sobjectType != null) {
                    String identifierName = getText();
                    // The node's text is treated as a field name on the outer FROM type, for
                    // example a relationship name used in a nested FROM.
                    ApexDeclaration fieldDeclaration = SObjectUtil.getFieldDeclaration(sobjectType, identifierName, this);

                    if (fieldDeclaration != null) {
                        TextRange textRange = new TextRange(0, this.getTextLength());
                        ApexDeclarationReference reference = new ApexDeclarationReference(this, textRange, Collections.singleton(fieldDeclaration));
                        // Returns at once rather than adding to the list; the caller sees one
                        // reference either way.
                        return Collections.singleton(reference);
                    }
                }
            }
        }

        // Holds zero or one reference at this point.
        return references;
    }
}
