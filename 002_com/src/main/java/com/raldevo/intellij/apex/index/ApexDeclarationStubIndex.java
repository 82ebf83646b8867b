/*
 * Stub index of Apex declarations under a string key; lookups go through the inherited get, which
 * upper-cases the name before querying.
 */
package com.raldevo.intellij.apex.index;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

public class ApexDeclarationStubIndex extends AbstractApexDeclarationStubIndex<ApexDeclaration> {

    public static final StubIndexKey<String, ApexDeclaration> KEY =
            StubIndexKey.createIndexKey(ApexDeclarationStubIndex.class.getSimpleName());

    /**
     * Returned by getVersion; the platform rebuilds this stub index when it changes.
     */
    public static final int VERSION = 2023101900;
    public static final ApexDeclarationStubIndex INSTANCE = new ApexDeclarationStubIndex();

    //---------------------------------------------------------------------------------------------
    // StringStubIndexExtension Implementation

    @NotNull
    @Override
    public StubIndexKey<String, ApexDeclaration> getKey() {
        return KEY;
    }

    @Override
    public int getVersion() {
        return VERSION;
    }
}
