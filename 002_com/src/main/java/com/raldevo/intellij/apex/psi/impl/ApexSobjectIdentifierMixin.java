/*
 * Resolves an identifier inside SOQL text to the Apex declarations it names by testing a fixed
 * sequence of enclosing contexts and returning the first one that yields a target: a TYPEOF WHEN
 * clause, a TYPEOF ELSE clause, a non-first FROM entry read as a relationship, an alias of another
 * FROM entry, and finally the FROM type of the surrounding query. Each hit becomes one reference
 * spanning the whole identifier text. When no stage matches, the element contributes no
 * references. Identifiers inside an ApexSobjectReferenceRest are handled apart: they report as
 * resolvable yet produce no references here.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.apex.psi.ApexSobjectReference;
import com.raldevo.intellij.apex.psi.ApexSobjectReferenceRest;
import com.raldevo.intellij.apex.psi.ApexSobjectType;
import com.raldevo.intellij.apex.psi.ApexSoqlAlias;
import com.raldevo.intellij.apex.psi.ApexSoqlFromClause;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObject;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObjectAndAlias;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofElseClause;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofWhenClause;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.reference.ApexSoqlFromTypeAliasReference;
import com.raldevo.intellij.apex.psi.reference.ApexSoqlFromTypeAsRelationshipReference;
import com.raldevo.intellij.apex.psi.reference.ApexSoqlFromTypeReference;
import com.raldevo.intellij.apex.psi.reference.ApexSoqlFromTypeRelationshipReference;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexSobjectIdentifierMixin extends PsiReferenceCacheHolderImpl implements ApexSobjectIdentifier {

    public ApexSobjectIdentifierMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public boolean canResolve() {
        // Inside an ApexSobjectReferenceRest the answer is true without consulting the inherited
        // check; elsewhere the decision is left to PsiReferenceCacheHolderImpl.
        ApexSobjectReferenceRest referenceRest =
                IcPsiUtil.getParentOfType( this, ApexSobjectReferenceRest.class);
        if ( referenceRest != null ) {
            return true;
        }
        return super.canResolve();
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        ApexSobjectReferenceRest referenceRest =
                IcPsiUtil.getParentOfType( this, ApexSobjectReferenceRest.class);
        // Identifiers under an ApexSobjectReferenceRest stop here with an empty list, before any
        // SOQL lookup below runs.
        if ( referenceRest != null ) {
            return Collections.emptyList();
        }

        ApexSoqlTypeofWhenClause soqlTypeofWhenClause =
                IcPsiUtil.getParentOfType(this, ApexSoqlTypeofWhenClause.class);
        // In a TYPEOF WHEN clause, the identifier is looked up as a field on every SObject type
        // declaration that the clause's sobject type refers to. Declarations that are not SObject
        // types are skipped.
        if (soqlTypeofWhenClause != null) {
            ApexSobjectType sobjectType = soqlTypeofWhenClause.getSobjectType();
            if (sobjectType != null) {
                String text = getText();
                List<ApexDeclaration> references = new LinkedList<>();
                ApexDeclarationReference.visitReferencedDeclarations(sobjectType, (plainText, expression) -> {
                    if (expression instanceof ApexTypeDeclaration &&
                            SObjectUtil.isSObjectType((ApexTypeDeclaration) expression)) {
                        // A type with no field of this name yields null, which addIfNotNull drops,
                        // so only real matches are collected.
                        @Nullable ApexDeclaration referencedField =
                                SObjectUtil.getFieldDeclaration((ApexTypeDeclaration) expression, text, ApexSobjectIdentifierMixin.this);
                        ContainerUtil.addIfNotNull(references, referencedField);
                    }
                    return true;
                });

                if (!ContainerUtil.isEmpty(references)) {
                    // All matching fields go into one ApexDeclarationReference covering offsets 0
                    // to the text length, for example 0..4 for "Name", so one identifier can
                    // resolve to several candidate fields. An empty list falls through to the next
                    // stage.
                    TextRange textRange = TextRange.create(0, getTextLength());
                    return Collections.singleton(new ApexDeclarationReference(this, textRange, references));
                }
            }
        }

        ApexSoqlTypeofElseClause soqlTypeofElseClause =
                IcPsiUtil.getParentOfType(this, ApexSoqlTypeofElseClause.class);
        // For a TYPEOF ELSE clause, the candidate types come from
        // SObjectUtil.getTypeofElseSObjectTypes, and the same per-type field lookup and combining
        // apply. An empty set, or no matching field, falls through.
        if (soqlTypeofElseClause != null) {
            Set<ApexTypeDeclaration> sobjectTypes = SObjectUtil.getTypeofElseSObjectTypes(soqlTypeofElseClause);
            if (!sobjectTypes.isEmpty()) {
                String text = getText();
                List<ApexDeclaration> references = new ArrayList<>(sobjectTypes.size());
                sobjectTypes.forEach(sobjectType -> {
                    @Nullable ApexDeclaration referencedField =
                            SObjectUtil.getFieldDeclaration(sobjectType, text, this);
                    ContainerUtil.addIfNotNull(references, referencedField);
                });

                if (!ContainerUtil.isEmpty(references)) {
                    TextRange textRange = TextRange.create(0, getTextLength());
                    return Collections.singleton(new ApexDeclarationReference(this, textRange, references));
                }
            }
        }

        ApexSoqlFromObjectAndAlias soqlFromObjectAndAlias =
                IcPsiUtil.getParentOfType(this, ApexSoqlFromObjectAndAlias.class);
        // When the identifier sits in a FROM entry, the entry's position in the clause list
        // decides whether it is read as a relationship. Index 0 is skipped, and so is -1, which
        // occurs when the entry is not found or there is no FROM clause and the list is empty.
        // With entries [A, B], only B at index 1 reaches the relationship lookup.
        if (soqlFromObjectAndAlias != null) {
            String text = getText();
            ApexSoqlFromClause soqlFromClause = IcPsiUtil.getParentOfType(soqlFromObjectAndAlias, ApexSoqlFromClause.class);
            List<ApexSoqlFromObjectAndAlias> soqlFromObjectAndAliasList = soqlFromClause != null ?
                            soqlFromClause.getSoqlFromObjectAndAliasList() :
                            Collections.emptyList();
            int indexOf = soqlFromObjectAndAliasList.indexOf(soqlFromObjectAndAlias);
            if (indexOf > 0) {
                ApexSoqlQuery soqlQuery = IcPsiUtil.getParentOfType(soqlFromObjectAndAlias, ApexSoqlQuery.class);
                ApexTypeDeclaration soqlFromType = soqlQuery != null ?
                        SObjectUtil.getSoqlFromType(soqlQuery) : null;
                // The relationship lookup applies only when the query's FROM type is a class
                // declaration. A field variable whose name equals the text, ignoring case, wins
                // first and gives a relationship reference to that field.
                if (soqlFromType instanceof ApexClassDeclaration) {
                    ApexClassDeclaration soqlFromClass = (ApexClassDeclaration) soqlFromType;
                    for (ApexVariableDeclaration fieldVar : soqlFromClass.getFieldVariableDeclarations()) {
                        if (StringUtil.equalsIgnoreCase(text, fieldVar.getName())) {
                            TextRange textRange = new TextRange(0, getTextLength());
                            return Collections.singleton(
                                    new ApexSoqlFromTypeRelationshipReference(this, textRange, fieldVar));
                        }
                    }
                    // Failing a field match, text equal to the FROM type's short or full name
                    // resolves to the class itself as a relationship. Otherwise control falls
                    // through to the alias check.
                    if (StringUtil.equalsIgnoreCase(text, soqlFromType.getName()) ||
                            StringUtil.equalsIgnoreCase(text, soqlFromType.getFullName())) {
                        TextRange textRange = new TextRange(0, getTextLength());
                        return Collections.singleton(
                                new ApexSoqlFromTypeAsRelationshipReference(this, textRange, soqlFromClass));
                    }
                }
            }
        }

        soqlFromObjectAndAlias =
                IcPsiUtil.getParentOfType(this, ApexSoqlFromObjectAndAlias.class);
        // The same kind of enclosing FROM entry is now checked as a use of another entry's alias,
        // whatever its index.
        if (soqlFromObjectAndAlias != null) {
            String text = getText();
            ApexSoqlFromClause soqlFromClause = IcPsiUtil.getParentOfType(soqlFromObjectAndAlias, ApexSoqlFromClause.class);
            if (soqlFromClause != null) {
                List<ApexSoqlFromObjectAndAlias> objectAndAliasList = new LinkedList<>();
                // Entries are copied into a fresh list, so removing this entry, which stops an
                // identifier matching its own alias, acts only on the copy.
                ContainerUtil.addAllNotNull(objectAndAliasList, soqlFromClause.getSoqlFromObjectAndAliasList());
                objectAndAliasList.remove(soqlFromObjectAndAlias);
                for (ApexSoqlFromObjectAndAlias objectAlias : objectAndAliasList) {
                    ApexSoqlAlias soqlAlias = objectAlias.getSoqlAlias();
                    // Alias text is compared ignoring case. The first matching entry whose FROM
                    // object has a resolvable type produces the alias reference; a match without a
                    // type lets the loop continue.
                    if (soqlAlias != null && StringUtil.equalsIgnoreCase(text, soqlAlias.getText())) {
                        ApexTypeDeclaration soqlFromType =
                                SObjectUtil.getSoqlFromType(objectAlias.getSoqlFromObject());
                        if (soqlFromType != null) {
                            TextRange textRange = new TextRange(0, getTextLength());
                            return Collections.singleton(
                                    new ApexSoqlFromTypeAliasReference(this, textRange, soqlAlias, soqlFromType));
                        }
                    }
                }
            }
        }

        // Final stage: the FROM type governing this identifier. If there is none, nothing
        // resolves.
        ApexTypeDeclaration soqlFromType = SObjectUtil.getSoqlFromType(this);
        if (soqlFromType != null) {
            ApexSobjectReference sobjectReference =
                    IcPsiUtil.getParentOfType(this, ApexSobjectReference.class);
            // Inside an ApexSobjectReference the text may also name the FROM object itself or an
            // alias, so both are tried against the governing query's FROM clause before the field
            // lookup.
            if (sobjectReference != null) {
                ApexSoqlQuery governingSoqlQuery = SObjectUtil.getGoverningSoqlQuery(this);
                ApexSoqlFromClause soqlFromClause = governingSoqlQuery != null ? governingSoqlQuery.getSoqlFromClause() : null;
                if (soqlFromClause != null) {
                    String text = getText();
                    // A case-insensitive match on the FROM type's short or full name points at the
                    // FROM object of the first entry, but only if that entry has one.
                    if (StringUtil.equalsIgnoreCase(soqlFromType.getName(), text) ||
                            StringUtil.equalsIgnoreCase(soqlFromType.getFullName(), text)) {
                        ApexSoqlFromObjectAndAlias firstObjectAndAlias =
                                ContainerUtil.getFirstItem(soqlFromClause != null ? soqlFromClause.getSoqlFromObjectAndAliasList() : Collections.emptyList());
                        ApexSoqlFromObject soqlFromObject = firstObjectAndAlias != null ?
                                firstObjectAndAlias.getSoqlFromObject() : null;
                        if (soqlFromObject != null) {
                            TextRange textRange = new TextRange(0, getTextLength());
                            return Collections.singleton(
                                    new ApexSoqlFromTypeReference(this, textRange, soqlFromObject, soqlFromType));
                        }
                    }
                    // Every entry, including the first, is scanned here for an alias equal to the
                    // text.
                    for (ApexSoqlFromObjectAndAlias objectAndAlias : soqlFromClause != null ? soqlFromClause.getSoqlFromObjectAndAliasList() : Collections.<ApexSoqlFromObjectAndAlias>emptyList()) {
                        ApexSoqlAlias soqlAlias = objectAndAlias.getSoqlAlias();
                        // An entry without an alias passes null, which never equals the element's
                        // non-null text, so it is skipped.
                        if (StringUtil.equalsIgnoreCase(soqlAlias != null ? soqlAlias.getText() : null, text)) {
                            ApexTypeDeclaration aliasFromType = SObjectUtil.getSoqlFromType(objectAndAlias.getSoqlFromObject());
                            if (aliasFromType != null) {
                                TextRange textRange = new TextRange(0, getTextLength());
                                return Collections.singleton(
                                        new ApexSoqlFromTypeAliasReference(this, textRange, soqlAlias, aliasFromType));
                            }
                        }
                    }
                }

                // If no type name or alias matched, or there is no FROM clause, the text is looked
                // up as a field of the FROM type and wrapped as a single-target reference.
                ApexDeclaration referencedField =
                        SObjectUtil.getFieldDeclaration(
                                soqlFromType, getText(), this);
                if (referencedField != null) {
                    TextRange textRange = new TextRange(0, getTextLength());
                    return Collections.singleton(
                            new ApexDeclarationReference(this,
                                    textRange,
                                    Collections.singleton(referencedField)));
                }
            } else {
                // Outside an ApexSobjectReference only the field lookup is attempted; type-name
                // and alias matches are not considered.
                ApexDeclaration referencedField =
                        SObjectUtil.getFieldDeclaration(soqlFromType, getText(), this);
                if (referencedField != null) {
                    TextRange textRange = new TextRange(0, getTextLength());
                    return Collections.singleton(
                            new ApexDeclarationReference(this,
                                    textRange,
                                    Collections.singleton(referencedField)));
                }
            }
        }
        // Reached when no stage produced a reference.
        return Collections.emptyList();
    }
}
