/*
 * Base element type for type declarations that records each accepted stub in the type declaration
 * stub index under its name. The inherited shouldIndexStub check decides acceptance, and this
 * override does not call the inherited indexStub.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.IndexSink;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class ApexTypeDeclarationElementType<S extends ApexTypeDeclarationStub<T>, T extends ApexTypeDeclaration>
        extends ApexDeclarationStubElementType<S, T> {

    public ApexTypeDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    @Override
    public void indexStub(@NotNull S stub, @NotNull IndexSink indexSink) {
        if (shouldIndexStub(stub)) {
            String name = stub.getName();
            // Null or empty names are skipped, so no entry is ever written under an empty key.
            if (StringUtil.isNotEmpty(name)) {
                indexSink.occurrence(ApexTypeDeclarationStubIndex.KEY, name);
            }
        }
    }
}
