/*
 * Base element type for Apex declaration stubs. It handles writing and reading their common
 * fields, adds them to the declaration index, and marks on a per-thread flag when a stub is being
 * built. Subclasses provide the two creation hooks and decide whether their stubs are indexed. A
 * stub is created from PSI or from a stream, then serialized, and indexStub adds its upper-cased
 * name to ApexDeclarationStubIndex only when its file resolves to a source file.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.io.StringRef;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class ApexDeclarationStubElementType<S extends ApexDeclarationStub<T>, T extends ApexDeclaration> extends IStubElementType<S, T> {

    private static final Logger LOG = Logger.getInstance(ApexDeclarationStubElementType.class);

    /**
     * Set only while one of the createStub methods runs on the current thread, and removed
     * afterwards, so get() returns null at all other times.
     */
    private static final ThreadLocal<Boolean> CREATING_STUB = new ThreadLocal<>();

    public ApexDeclarationStubElementType(@NotNull @NonNls String debugName) {
        super(debugName, ApexLanguage.getInstance());
    }


    /**
     * Called only after the containing file has been resolved and found to be a source file.
     */
    protected abstract boolean shouldIndexStub(@NotNull S stub);


    @Override
    public void indexStub(@NotNull S stub, @NotNull IndexSink indexSink) {
        String containingFileUrl = stub.getContainingFileUrl();
        if (StringUtil.isEmpty(containingFileUrl)) {
            LOG.warn("No containing file URL found for stub " + stub.getFullName());
            return;
        }

        VirtualFile virtualFile = VirtualFileManager.getInstance().findFileByUrl(containingFileUrl);
        if (virtualFile == null) {
            LOG.warn("No virtual file found for stub " + stub.getFullName());
            return;
        }

        // Stubs outside source files, or ones their subclass rejects, are skipped without a
        // warning.
        if (!RaldeVoIndexUtil.getInstance().isSourceFile(virtualFile, true) || !shouldIndexStub(stub)) {
            return;
        }

        String name = stub.getName();
        // An empty name adds no entry to the index.
        if (StringUtil.isNotEmpty(name)) {
            indexSink.occurrence(ApexDeclarationStubIndex.KEY, name);
        }
    }


    @Override
    public @NotNull String getExternalId() {
        return "apex." + super.toString();
    }

    @Override
    public void serialize(@NotNull S stub, @NotNull StubOutputStream dataStream) throws IOException {
        dataStream.writeName(stub.getName());
        dataStream.writeName(stub.getNamespace());
        dataStream.writeName(stub.getSimpleName());
        dataStream.writeName(stub.getFullName());
        dataStream.writeName(StringUtil.join(stub.getAnnotationElementTypes(), ","));
        dataStream.writeName(StringUtil.join(stub.getModifierElementTypes(), ","));
        dataStream.writeName(stub.getContainingFileUrl());
    }

    @Override
    public @NotNull S deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
        // Goes through the final createStub so that the per-thread flag is also set while a stub
        // is rebuilt from stored data.
        S stub = createStub(parentStub, this, dataStream.readName());
        stub.setNamespace(StringRef.toString(dataStream.readName()));
        stub.setSimpleName(StringRef.toString(dataStream.readName()));
        stub.setFullName(StringRef.toString(dataStream.readName()));
        stub.setAnnotationElementTypes(getAnnotationElements(StringRef.toString(dataStream.readName())));
        stub.setModifierElementTypes(getModifierElements(StringRef.toString(dataStream.readName())));
        stub.setContainingFileUrl(StringRef.toString(dataStream.readName()));
        return stub;
    }

    /**
     * An empty string gives an empty set. Names that ApexLanguageElement does not recognise are
     * dropped without a message, so a type can be lost between serialize and deserialize.
     */
    private Set<IElementType> getAnnotationElements(String annotationElementList) {
        Set<IElementType> annotationElementTypes = new LinkedHashSet<>();
        if (StringUtil.isNotEmpty(annotationElementList)) {
            List<String> annotationElementTypeNames = StringUtil.split(annotationElementList, ",");
            for (String annotationElementTypeName : annotationElementTypeNames) {
                ApexLanguageElement annotationElementType = ApexLanguageElement.getInstance(annotationElementTypeName);
                if (annotationElementType != null) {
                    annotationElementTypes.add(annotationElementType.getElementType());
                }
            }
        }
        return annotationElementTypes;
    }

    /**
     * Does the same as getAnnotationElements, applied to the modifier list.
     */
    private Set<IElementType> getModifierElements(String modifierElementList) {
        Set<IElementType> modifierElementTypes = new LinkedHashSet<>();
        if (StringUtil.isNotEmpty(modifierElementList)) {
            List<String> modifierElementTypeNames = StringUtil.split(modifierElementList, ",");
            for (String modifierElementTypeName : modifierElementTypeNames) {
                ApexLanguageElement modifierElementType = ApexLanguageElement.getInstance(modifierElementTypeName);
                if (modifierElementType != null) {
                    modifierElementTypes.add(modifierElementType.getElementType());
                }
            }
        }
        return modifierElementTypes;
    }


    public static boolean isCreatingStub() {
        // The flag is compared by identity with Boolean.TRUE, which matches because only that
        // constant is ever stored.
        return CREATING_STUB.get() == Boolean.TRUE;
    }

    public static <T extends ApexDeclarationStub<? extends ApexDeclaration>> T getStub(StubBasedPsiElementBase<T> element) {
        // Returns null instead of the element's stub while this thread is building a stub, so
        // callers must handle a null result then.
        return isCreatingStub() ? null : element.getStub();
    }


    @Override
    public final S createStub(@NotNull T declaration, StubElement parentStub) {
        // remove() in finally clears the flag even if the subclass throws, so the thread never
        // keeps a stale flag.
        CREATING_STUB.set(Boolean.TRUE);
        try {
            return doCreateStub(declaration, parentStub);
        } finally {
            CREATING_STUB.remove();
        }
    }

    /**
     * Hook that subclasses implement to build a stub from a PSI declaration; it runs with the flag
     * set.
     */
    protected abstract S doCreateStub(@NotNull T declaration, StubElement parentStub);


    protected final S createStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        CREATING_STUB.set(Boolean.TRUE);
        try {
            return doCreateStub(parentStub, elementType, name);
        } finally {
            CREATING_STUB.remove();
        }
    }

    /**
     * Hook for building a stub from a bare name, used during deserialization before the setters
     * fill the other fields.
     */
    protected abstract S doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name);

}
