/*
 * Specializes the shared derived-declaration index for invokable declarations by supplying the
 * index ID, version and declaration class the base class works with, and resolves derived
 * declarations through ApexDeclarationStubIndex.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.intellij.util.indexing.ID;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexDerivedInvokableDeclarationIndex extends ApexDerivedDeclarationIndex<ApexInvokableDeclaration> {
    public static final ApexDerivedInvokableDeclarationIndex INSTANCE = new ApexDerivedInvokableDeclarationIndex();
    /**
     * The ID is built from the class's simple name, so renaming the class changes the index's
     * identity.
     */
    private static final ID<String, List<String>> INDEX_ID = ID.create(
        ApexDerivedInvokableDeclarationIndex.class.getSimpleName());
    private static final int INDEX_VERSION = 2018072900;

    @NotNull
    @Override
    public ID<String, List<String>> getName() {
        return INDEX_ID;
    }

    @Override
    public int getVersion() {
        return INDEX_VERSION;
    }

    @NotNull
    @Override
    protected Class<? extends ApexInvokableDeclaration> getDeclarationType() {
        return ApexInvokableDeclaration.class;
    }

    /**
     * Passes ApexDeclarationStubIndex, whereas the type-declaration variant passes
     * ApexTypeDeclarationStubIndex.
     */
    public List<ApexInvokableDeclaration> getDerivedDeclarations(ApexInvokableDeclaration declaration) {
        return getDerivedDeclarations(declaration, ApexDeclarationStubIndex.INSTANCE);
    }
}
