/*
 * Specializes the shared derived-declaration index for type declarations by supplying the index
 * ID, version and declaration class the base class works with, and resolves derived declarations
 * through ApexTypeDeclarationStubIndex.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.util.indexing.ID;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexDerivedTypeDeclarationIndex extends ApexDerivedDeclarationIndex<ApexTypeDeclaration> {
    public static final ApexDerivedTypeDeclarationIndex INSTANCE = new ApexDerivedTypeDeclarationIndex();
    /**
     * The ID is built from the class's simple name, so renaming the class changes the index's
     * identity.
     */
    private static final ID<String, List<String>> INDEX_ID = ID.create(
        ApexDerivedTypeDeclarationIndex.class.getSimpleName());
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
    protected Class<? extends ApexTypeDeclaration> getDeclarationType() {
        return ApexTypeDeclaration.class;
    }

    /**
     * Passes ApexTypeDeclarationStubIndex, whereas the invokable variant passes the general
     * ApexDeclarationStubIndex.
     */
    public List<ApexTypeDeclaration> getDerivedDeclarations(ApexTypeDeclaration declaration) {
        return getDerivedDeclarations(declaration, ApexTypeDeclarationStubIndex.INSTANCE);
    }
}
