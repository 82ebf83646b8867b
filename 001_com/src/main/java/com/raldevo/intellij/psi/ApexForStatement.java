/*
 * Models a for loop that is also an ApexDeclarationOwner; its control clause and body statement
 * are nullable, while the for keyword element is declared never null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexForStatement extends ApexDeclarationOwner, ApexStatement {

    @Nullable
    ApexForControl getForControl();

    @Nullable
    ApexStatement getStatement();

    @NotNull
    PsiElement getFor();

}
