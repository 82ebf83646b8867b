/*
 * Specializes the derived-declaration index for type declarations. It supplies the index ID, the
 * version and ApexTypeDeclaration as the indexed type, and it exposes a shared INSTANCE for
 * querying subtypes.
 */
package com.raldevo.intellij.apex.index;

import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.intellij.util.indexing.ID;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexDerivedTypeDeclarationIndex extends ApexDerivedDeclarationIndex<ApexTypeDeclaration> {

    public static final ApexDerivedTypeDeclarationIndex INSTANCE = new ApexDerivedTypeDeclarationIndex();

    private static final ID<String,List<String>> INDEX_ID = ID.create(ApexDerivedTypeDeclarationIndex.class.getSimpleName());

    /**
     * Changing this number makes the platform discard and rebuild this index.
     */
    private static final int INDEX_VERSION = 2023101900;

    @NotNull
    @Override
    public ID<String,List<String>> getName() {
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
     * Subtype names are resolved through ApexTypeDeclarationStubIndex, so only type declarations
     * are found.
     */
    public List<ApexTypeDeclaration> getDerivedDeclarations(final ApexTypeDeclaration apexTypeDeclaration) {
        return getDerivedDeclarations(apexTypeDeclaration, ApexTypeDeclarationStubIndex.INSTANCE);
    }

}
