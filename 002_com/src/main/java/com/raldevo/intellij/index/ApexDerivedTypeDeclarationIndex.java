/*
 * Binds the generic derived-declaration index to type declarations, giving it its own index ID and
 * version and resolving derived names through ApexTypeDeclarationStubIndex.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.util.indexing.ID;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexDerivedTypeDeclarationIndex extends ApexDerivedDeclarationIndex<ApexTypeDeclaration> {

    /**
     * Shared instance through which callers query the index.
     */
    public static final ApexDerivedTypeDeclarationIndex INSTANCE = new ApexDerivedTypeDeclarationIndex();

    private static final ID<String,List<String>> INDEX_ID = ID.create(ApexDerivedTypeDeclarationIndex.class.getSimpleName());
    /**
     * The platform rebuilds the index when this value changes, so it must change whenever the
     * stored format or map logic does.
     */
    private static final int INDEX_VERSION = 2018072900;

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
     * Supplies the type stub index used to turn stored names back into declarations.
     */
    public List<ApexTypeDeclaration> getDerivedDeclarations(ApexTypeDeclaration baseDeclaration) {
        return super.getDerivedDeclarations(baseDeclaration,ApexTypeDeclarationStubIndex.INSTANCE);
    }

}
