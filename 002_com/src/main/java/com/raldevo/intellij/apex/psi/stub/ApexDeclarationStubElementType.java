/*
 * Builds, stores and indexes stubs for Apex declarations. serialize writes seven name entries in a
 * fixed order, and deserialize reads them back in that same order, passing the first one to the
 * subclass stub constructor. Subclasses supply createPsi and two doCreateStub methods, and both
 * are reached through final createStub wrappers. These wrappers raise a per-thread flag that
 * getStub checks, so stub-based elements report no stub while one is being built.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.common.index.IcIndexUtil;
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

/**
 * Base class for Apex declaration stub element types
 */
public abstract class ApexDeclarationStubElementType<S extends ApexDeclarationStub<T>, T extends ApexDeclaration>
        extends IStubElementType<S, T> {
    private static final Logger LOG = Logger.getInstance(ApexDeclarationStubElementType.class);

    /**
     * TRUE only while a createStub wrapper runs on this thread; otherwise absent, because the
     * wrappers remove the entry rather than storing FALSE.
     */
    private static final ThreadLocal<Boolean> CREATING_STUB = new ThreadLocal<>();

    protected ApexDeclarationStubElementType(@NotNull @NonNls String debugName) {
        super(debugName, ApexLanguage.INSTANCE);
    }

    /**
     * Prefixes the debug name with "apex.", so a debug name FIELD gives apex.FIELD; stored stubs
     * are matched to their serializer by this id, so it must stay unique and unchanged.
     */
    @Override
    @NotNull
    public String getExternalId() {
        return "apex." + super.toString();
    }

    /**
     * Determines whether this stub should be indexed
     * @param stub the stub
     * @return <code>true</code> if the stub should be indexed, <code>false</code> if not
     */
    protected boolean shouldIndexStub(@NotNull S stub) {
        // Three checks in turn, each of which rejects the stub: it must carry a file URL, the URL
        // must resolve to a VirtualFile, and IcIndexUtil must report that file as a source file.
        String containingFileUrl = stub.getContainingFileUrl();
        if (StringUtil.isEmpty(containingFileUrl)) {
            LOG.warn("No containing file URL found for stub " + stub.getFullName());
            return false;
        }

        VirtualFile virtualFile = VirtualFileManager.getInstance().findFileByUrl(containingFileUrl);
        if (virtualFile == null) {
            LOG.warn("No virtual file found for stub " + stub.getFullName());
            return false;
        }

        if (!IcIndexUtil.getInstance().isSourceFile(virtualFile, true)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Virtual file for stub " + stub.getFullName() + " is not a source file: " + virtualFile.getPath());
            }
            return false;
        }

        return true;
    }

    @Override
    public void indexStub(@NotNull S stub, @NotNull IndexSink indexSink) {
        // The index key is getName(); a null or empty name adds nothing even when shouldIndexStub
        // passes.
        if (shouldIndexStub(stub)) {
            String fullName = stub.getName();
            if (StringUtil.isNotEmpty(fullName)) {
                indexSink.occurrence(ApexDeclarationStubIndex.KEY, fullName);
            }
        }
    }

    @Override
    public void serialize(@NotNull S stub, @NotNull StubOutputStream dataStream) throws IOException {
        // Write order must match the read order in deserialize; adding or reordering a field in
        // one method but not the other shifts every later value into the wrong setter.
        dataStream.writeName(stub.getName());
        dataStream.writeName(stub.getNamespace());
        dataStream.writeName(stub.getSimpleName());
        dataStream.writeName(stub.getFullName());
        // Annotation and modifier sets are flattened into one comma-joined string of each element
        // type's string form.
        dataStream.writeName(StringUtil.join(stub.getAnnotationElementTypes(), ","));
        dataStream.writeName(StringUtil.join(stub.getModifierElementTypes(), ","));
        dataStream.writeName(stub.getContainingFileUrl());
    }

    @Override
    @NotNull
    public S deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
        // The first stored name becomes the stub's name through the flag-setting createStub; the
        // remaining six are applied with setters.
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
     * Splits on commas and looks each piece up with ApexLanguageElement.getInstance, dropping
     * pieces with no match. A LinkedHashSet keeps the written order and collapses repeats, and a
     * null or empty value yields an empty set.
     */
    private Set<IElementType> getAnnotationElements(String stringValue) {
        Set<IElementType> elementTypes = new LinkedHashSet<>();

        if (StringUtil.isNotEmpty(stringValue)) {
            List<String> strValues = StringUtil.split(stringValue, ",");
            for (String strValue : strValues) {
                ApexLanguageElement apexElement = ApexLanguageElement.getInstance(strValue);
                if (apexElement != null) {
                    elementTypes.add(apexElement.getElementType());
                }
            }
        }

        return elementTypes;
    }

    /**
     * Parses the same way as getAnnotationElements: a value with two recognized pieces and one
     * unknown one yields a set of two.
     */
    private Set<IElementType> getModifierElements(String stringValue) {
        Set<IElementType> elementTypes = new LinkedHashSet<>();

        if (StringUtil.isNotEmpty(stringValue)) {
            List<String> strValues = StringUtil.split(stringValue, ",");
            for (String strValue : strValues) {
                ApexLanguageElement apexElement = ApexLanguageElement.getInstance(strValue);
                if (apexElement != null) {
                    elementTypes.add(apexElement.getElementType());
                }
            }
        }

        return elementTypes;
    }

    public static boolean isCreatingStub() {
        return CREATING_STUB.get() == Boolean.TRUE;
    }

    /**
     * Returns null while this thread is inside a createStub wrapper, so callers must handle a null
     * stub during stub creation.
     */
    public static <T extends ApexDeclarationStub<? extends ApexDeclaration>>
    T getStub(StubBasedPsiElementBase<T> stubPsiElement) {
        return isCreatingStub() ? null : stubPsiElement.getStub();
    }

    /**
     * The finally block clears the flag even if doCreateStub throws, so getStub is not left
     * returning null on this thread.
     */
    @NotNull
    public final S createStub(@NotNull T declaration, StubElement parentStub) {
        CREATING_STUB.set(Boolean.TRUE);
        try {
            return doCreateStub(declaration, parentStub);
        } finally {
            CREATING_STUB.remove();
        }
    }

    protected abstract S doCreateStub(@NotNull T declaration, StubElement parentStub);

    /**
     * Same flag handling for the path that rebuilds a stub from only its stored name, used by
     * deserialize.
     */
    protected final S createStub(StubElement parent, IStubElementType<?, ?> elementType, StringRef ref) {
        CREATING_STUB.set(Boolean.TRUE);
        try {
            return doCreateStub(parent, elementType, ref);
        } finally {
            CREATING_STUB.remove();
        }
    }

    protected abstract S doCreateStub(StubElement parent, IStubElementType<?, ?> elementType, StringRef ref);
}
