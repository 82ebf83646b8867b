/*
 * Binds the generic derived-declaration index to invokable declarations, giving it its own index
 * ID and version and resolving derived names through ApexDeclarationStubIndex.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.intellij.util.indexing.ID;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexDerivedInvokableDeclarationIndex extends ApexDerivedDeclarationIndex<ApexInvokableDeclaration> {

    /**
     * Shared instance through which callers query the index.
     */
    public static final ApexDerivedInvokableDeclarationIndex INSTANCE = new ApexDerivedInvokableDeclarationIndex();

    private static final ID<String,List<String>> INDEX_ID = ID.create(ApexDerivedInvokableDeclarationIndex.class.getSimpleName());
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
    protected Class<? extends ApexInvokableDeclaration> getDeclarationType() {
        return ApexInvokableDeclaration.class;
    }

    /**
     * Supplies the stub index that the inherited lookup uses to turn stored names back into
     * declarations.
     */
    public List<ApexInvokableDeclaration> getDerivedDeclarations(ApexInvokableDeclaration baseDeclaration) {
        return super.getDerivedDeclarations(baseDeclaration,ApexDeclarationStubIndex.INSTANCE);
    }

}
