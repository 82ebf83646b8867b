/*
 * Stub index of ApexDeclaration elements keyed by string, registered under a key built from the
 * class's simple name. Other code calls findDeclaration on INSTANCE, as
 * ApexDeclarationShortNameIndex does; changing VERSION makes the platform rebuild the index.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

public class ApexDeclarationStubIndex extends AbstractApexDeclarationStubIndex<ApexDeclaration> {

    public static final StubIndexKey<String, ApexDeclaration> KEY = StubIndexKey.createIndexKey(ApexDeclarationStubIndex.class.getSimpleName());
    public static final int VERSION = 2016031000;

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
