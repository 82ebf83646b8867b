/*
 * Shared base for type declaration element types. Each stub is indexable, and indexing records the
 * stub's name in the type declaration stub index so that types can be found by name.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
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
    protected boolean shouldIndexStub(@NotNull S stub) {
        return true;
    }

    /**
     * Null or empty names are skipped, so an unnamed declaration leaves no index entry; a subclass
     * whose shouldIndexStub returns false also leaves none.
     */
    @Override
    public void indexStub(@NotNull S stub, @NotNull IndexSink indexSink) {
        if (shouldIndexStub(stub)) {
            String name = stub.getName();
            if (StringUtil.isNotEmpty(name)) {
                indexSink.occurrence(ApexTypeDeclarationStubIndex.KEY, name);
            }
        }
    }
}
