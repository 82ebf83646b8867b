/*
 * Stub index from string keys to ApexTypeDeclaration stubs; both short-name indexes call
 * findDeclaration on INSTANCE with a declaration's full name to swap a PSI result for its stub
 * copy.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

public class ApexTypeDeclarationStubIndex extends AbstractApexDeclarationStubIndex<ApexTypeDeclaration> {

    public static final StubIndexKey<String, ApexTypeDeclaration> KEY = StubIndexKey.createIndexKey(ApexTypeDeclarationStubIndex.class.getSimpleName());

    public static final int VERSION = 2018010701;

    public static final ApexTypeDeclarationStubIndex INSTANCE = new ApexTypeDeclarationStubIndex();

    public int getVersion() {
        return VERSION;
    }

    @NotNull
    public StubIndexKey<String, ApexTypeDeclaration> getKey() {
        return KEY;
    }

}
