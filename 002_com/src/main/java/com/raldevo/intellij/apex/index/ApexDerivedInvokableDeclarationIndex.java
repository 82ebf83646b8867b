/*
 * Specializes the derived-declaration index for invokable declarations. It supplies the index ID,
 * the version and ApexInvokableDeclaration as the indexed type, and it answers lookups through a
 * shared INSTANCE.
 */
package com.raldevo.intellij.apex.index;

import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.intellij.util.indexing.ID;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexDerivedInvokableDeclarationIndex extends ApexDerivedDeclarationIndex<ApexInvokableDeclaration> {

    public static final ApexDerivedInvokableDeclarationIndex INSTANCE = new ApexDerivedInvokableDeclarationIndex();

    private static final ID<String,List<String>> INDEX_ID = ID.create(ApexDerivedInvokableDeclarationIndex.class.getSimpleName());

    /**
     * The platform rebuilds a file-based index when its version number changes, so this value must
     * change whenever the stored format changes.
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
    protected Class<? extends ApexInvokableDeclaration> getDeclarationType() {
        return ApexInvokableDeclaration.class;
    }

    /**
     * Derived invokables are resolved through ApexDeclarationStubIndex, the general declaration
     * stub index.
     */
    public List<ApexInvokableDeclaration> getDerivedDeclarations(final ApexInvokableDeclaration method) {
        return getDerivedDeclarations(method, ApexDeclarationStubIndex.INSTANCE);
    }

}
