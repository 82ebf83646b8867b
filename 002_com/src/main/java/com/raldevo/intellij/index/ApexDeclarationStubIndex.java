/*
 * Provides the concrete stub index over all Apex declarations, identified by KEY. It inherits the
 * upper-casing get and findDeclaration from its base class, and ApexDeclarationShortNameIndex uses
 * its INSTANCE to resolve declarations that are not types.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

public class ApexDeclarationStubIndex extends AbstractApexDeclarationStubIndex<ApexDeclaration> {
    public static final StubIndexKey<String, ApexDeclaration> KEY =
            StubIndexKey.createIndexKey(ApexDeclarationStubIndex.class.getSimpleName());

    /**
     * Changing this value makes the platform rebuild this stub index.
     */
    public static final int VERSION = 2018010701;

    public static final ApexDeclarationStubIndex INSTANCE = new ApexDeclarationStubIndex();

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
