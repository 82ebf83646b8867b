/*
 * Resolves a SObject type name written inside a SOQL query to a declaration, choosing the target
 * by where the name sits. Inside a TYPEOF clause, the name resolves to the matching polymorphic
 * target of the clause's field. In a FROM entry after the first, it resolves to a relationship
 * field of the query's base object, and in a subquery to a field of the outer query's FROM type.
 * Otherwise it resolves to the query's SObject type. Outside any query, or for a dummy element, no
 * references are produced.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.apex.psi.ApexSobjectType;
import com.raldevo.intellij.apex.psi.ApexSoqlFromClause;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObjectAndAlias;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexSoqlSubquery;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofClause;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.reference.ApexSoqlFromTypeRelationshipReference;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSobjectTypeMixin extends PsiReferenceCacheHolderImpl implements ApexSobjectType {
    public ApexSobjectTypeMixin(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Every reference produced spans the whole text of this element. Only the plain FROM branch
     * can fall through from its relationship search to the SObject-type reference.
     */
    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        List<PsiReference> result = new LinkedList<>();
        if (IcPsiUtil.isDummy(this)) {
            return Collections.emptyList();
        }

        ApexSoqlQuery parent = IcPsiUtil.getParentOfType(this, ApexSoqlQuery.class);
        if (parent != null) {
            // check for subquery relationship
            ApexSoqlSubquery subquery = IcPsiUtil.getParentOfType(this, ApexSoqlSubquery.class, true);
            // With no enclosing subquery, the name belongs to a TYPEOF clause or to the query's
            // own FROM list.
            if (subquery == null) {
                // check for typeof clause
                ApexSoqlTypeofClause typeofClause = IcPsiUtil.getParentOfType(this, ApexSoqlTypeofClause.class, true);
                if (typeofClause != null) {
                    ApexSobjectFieldName field = typeofClause.getSobjectFieldName();
                    ApexSobjectIdentifier objectIdentifier = field != null ? field.getSobjectIdentifier() : null;
                    if (objectIdentifier != null) {
                        // The text is compared case-insensitively with each polymorphic target
                        // name of every SObject field the TYPEOF field's identifier refers to.
                        // Each match that resolves to a type adds one reference, so matches across
                        // several fields can add several references.
                        String text = getText();
                        TextRange rangeInElement = new TextRange(0, getTextLength());
                        final Map<String, List<String>> polymorphicRelationshipFields = ApexExpressionUtil.getPolymorphicRelationshipFields(getProject());
                        // The callback returns true for every declaration, whether or not it
                        // matched.
                        ApexDeclarationReference.visitReferencedDeclarations(objectIdentifier, (ref, declaration) -> {
                            if (SObjectUtil.isSObjectField(declaration)) {
                                // The map is keyed by the upper-cased full field name, and fields
                                // without an entry are skipped.
                                List<String> typeNames = polymorphicRelationshipFields.get(declaration.getFullName().toUpperCase());
                                if (!ContainerUtil.isEmpty(typeNames)) {
                                    for (String typeName : typeNames) {
                                        if (StringUtil.equalsIgnoreCase(text, typeName)) {
                                            // this is the one
                                            ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(typeName, this);
                                            if (typeDeclaration != null) {
                                                result.add(new ApexDeclarationReference(this, rangeInElement, Collections.singleton(typeDeclaration)));
                                            }
                                        }
                                    }
                                }
                            }
                            return true;
                        });
                    }
                } else {
                    // check for base SObject references from relation list
                    ApexSoqlFromObjectAndAlias objectAndAlias = IcPsiUtil.getParentOfType(this, ApexSoqlFromObjectAndAlias.class);
                    if (objectAndAlias != null) {
                        String text = getText();
                        ApexSoqlFromClause fromClause = IcPsiUtil.getParentOfType(objectAndAlias, ApexSoqlFromClause.class);
                        List<ApexSoqlFromObjectAndAlias> relations = fromClause != null ? fromClause.getSoqlFromObjectAndAliasList() : Collections.emptyList();
                        // indexOf gives 0 for the first FROM entry and -1 when the entry is not in
                        // the list. Only later entries, such as position 1 in a two-entry FROM
                        // list, are treated as relationships of the base object.
                        int positionOf = relations.indexOf(objectAndAlias);
                        if (positionOf > 0) {
                            // this is relationship from base object
                            ApexTypeDeclaration soqlFromType = parent != null ? SObjectUtil.getSoqlFromType(parent) : null;
                            if (soqlFromType instanceof ApexClassDeclaration) {
                                ApexClassDeclaration soqlFromClassType = (ApexClassDeclaration) soqlFromType;
                                // The first field of the base type whose name matches the text
                                // case-insensitively wins, and the method returns only that
                                // relationship reference. With no match, control falls through to
                                // the SObject-type reference below.
                                for (ApexVariableDeclaration field : soqlFromClassType.getFieldVariableDeclarations()) {
                                    if (StringUtil.equalsIgnoreCase(text, field.getName())) {
                                        // this is the one
                                        TextRange rangeInElement = new TextRange(0, getTextLength());
                                        return Collections.singleton(new ApexSoqlFromTypeRelationshipReference(this, rangeInElement, field));
                                    }
                                }
                            }
                        }
                    }

                    // This is reached for the first FROM entry, for names outside a FROM entry,
                    // and when the relationship search found nothing.
                    ApexTypeDeclaration sobjectType = SObjectUtil.getSObjectType(parent);
                    if (sobjectType != null) {
                        TextRange rangeInElement = new TextRange(0, getTextLength());
                        result.add(new ApexDeclarationReference(this, rangeInElement, Collections.singleton(sobjectType)));
                    }
                }
            } else {
                // this is a subquery, resolve to its relationship
                ApexSoqlQuery containingQuery = IcPsiUtil.getParentOfType(parent, ApexSoqlQuery.class, true);
                ApexTypeDeclaration fromType = SObjectUtil.getSoqlFromType(containingQuery);
                if (fromType != null) {
                    // The relationship field is looked up on the outer FROM type by this element's
                    // text. A missing type or field leaves the result empty.
                    ApexDeclaration fieldDeclaration = SObjectUtil.getFieldDeclaration(fromType, getText(), this);
                    if (fieldDeclaration != null) {
                        TextRange rangeInElement = new TextRange(0, getTextLength());
                        return Collections.singleton(new ApexDeclarationReference(this, rangeInElement, Collections.singleton(fieldDeclaration)));
                    }
                }
            }
        }

        return result;
    }
}
