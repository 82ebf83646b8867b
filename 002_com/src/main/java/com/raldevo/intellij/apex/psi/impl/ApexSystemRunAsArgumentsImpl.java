/*
 * PSI node for the argument list of a System.runAs statement, which keeps the generic argument
 * handling of ApexArgumentsImpl and adds dispatch to a dedicated visitor method.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSystemRunAsArguments;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexSystemRunAsArgumentsImpl extends ApexArgumentsImpl implements ApexSystemRunAsArguments {

    public ApexSystemRunAsArgumentsImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSystemRunAsArguments(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not Apex visitors fall back to the inherited generic dispatch.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

}
