/*
 * PSI node for one object entry in a SOSL RETURNING list. It gives access to the entry's optional
 * field list and its WHERE, ORDER BY, LIMIT and OFFSET clauses. Each getter looks among the direct
 * children by PSI class and returns the first match or null. An entry that names only the object
 * therefore yields null from all five getters.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoslFields;
import com.raldevo.intellij.psi.ApexSoslObjectTypeFields;
import com.raldevo.intellij.psi.ApexSoslReturningLimitClause;
import com.raldevo.intellij.psi.ApexSoslReturningOffsetClause;
import com.raldevo.intellij.psi.ApexSoslReturningOrderByClause;
import com.raldevo.intellij.psi.ApexSoslReturningWhereClause;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslObjectTypeFieldsImpl extends ASTWrapperPsiElement implements ApexSoslObjectTypeFields {

    public ApexSoslObjectTypeFieldsImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // ApexVisitor instances get the entry-specific callback, and other visitors fall back to
        // the base class.
        if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitSoslObjectTypeFields(this);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSoslFields getSoslFields() {
        // Null means no field list was written for this object, so callers must not assume one
        // exists.
        return findChildByClass(ApexSoslFields.class);
    }

    @Override
    @Nullable
    public ApexSoslReturningLimitClause getSoslReturningLimitClause() {
        // Each clause is looked up independently, so the order in which clauses appear in the
        // source does not change which getter finds them.
        return findChildByClass(ApexSoslReturningLimitClause.class);
    }

    @Override
    @Nullable
    public ApexSoslReturningOffsetClause getSoslReturningOffsetClause() {
        return findChildByClass(ApexSoslReturningOffsetClause.class);
    }

    @Override
    @Nullable
    public ApexSoslReturningOrderByClause getSoslReturningOrderByClause() {
        return findChildByClass(ApexSoslReturningOrderByClause.class);
    }

    @Override
    @Nullable
    public ApexSoslReturningWhereClause getSoslReturningWhereClause() {
        return findChildByClass(ApexSoslReturningWhereClause.class);
    }
}
