/*
 * Stub-backed enum constant named by a required class-name identifier; through ApexEnumConstantExt
 * its containing type is an enum declaration.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.psi.stub.ApexEnumConstantStub;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexEnumConstant extends ApexEnumConstantExt, StubBasedPsiElement<ApexEnumConstantStub> {

    @NotNull
    ApexClassNameIdentifier getClassNameIdentifier();

}
