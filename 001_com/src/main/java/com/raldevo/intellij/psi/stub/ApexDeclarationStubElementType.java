/*
 * Element type that turns Apex declarations into stubs, writes them to and reads them from the
 * stub stream, and indexes them by name. serialize and deserialize must agree on the order of the
 * seven names they handle. Annotations and modifiers travel as comma-joined strings and are mapped
 * back through ApexLanguageElement. A thread-local flag marks stub creation on the current thread,
 * and getStub returns null during that window. Subclasses supply both doCreateStub variants and
 * decide through shouldIndexStub which stubs enter the index.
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
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class  ApexDeclarationStubElementType<S extends ApexDeclarationStub<T>, T extends ApexDeclaration>
        extends IStubElementType<S, T> {

    private static final Logger     LOG = Logger
            .getInstance(ApexDeclarationStubElementType.class);

    /**
     * Holds Boolean.TRUE only while this thread runs one of the createStub methods; otherwise it
     * is unset.
     */
    private static final ThreadLocal<Boolean> CREATING_STUB = new ThreadLocal<Boolean>();

    @SuppressWarnings("unchecked")
    public ApexDeclarationStubElementType(@NotNull @NonNls final String debugName) {
        super(debugName, ApexLanguage.INSTANCE);
    }

    protected abstract boolean shouldIndexStub(@NotNull S stub);

    @Override
    public void indexStub(@NotNull final S stub, @NotNull final IndexSink indexSink) {
        final String containingFileUrl = stub.getContainingFileUrl();
        // Without the URL the file cannot be found, so the stub is skipped with a warning instead
        // of being indexed.
        if (StringUtil.isEmpty(containingFileUrl)) {
            LOG.warn("No containing file URL found for stub " + stub.getFullName());
            return;
        }
        final VirtualFile virtualFile = VirtualFileManager.getInstance()
                .findFileByUrl(containingFileUrl);
        if (virtualFile == null) {
            LOG.warn("No virtual file found for stub " + stub.getFullName());
            return;
        }
        // Indexes only stubs whose file counts as a source file and that the subclass accepts; the
        // key is the upper-cased stub name, so lookups must upper-case too.
        if (RaldeVoIndexUtil.getInstance().isSourceFile(virtualFile, true)
                && shouldIndexStub(stub)) {
            final String stubName = stub.getName();
            if (StringUtil.isNotEmpty(stubName)) {
                indexSink.occurrence(ApexDeclarationStubIndex.KEY, stubName);
            }
        }
    }

    @NotNull
    public String getExternalId() {
        // Prefixes the element type's string form with "apex.", so a type printing as CLASS gets
        // the id apex.CLASS.
        return "apex." + super.toString();
    }

    @Override
    public void serialize(@NotNull final S stub, @NotNull final StubOutputStream dataStream)
            throws IOException {
        // Writes seven names in a fixed order that deserialize reads back one by one; adding or
        // reordering a field here means changing deserialize the same way.
        dataStream.writeName(stub.getName());
        dataStream.writeName(stub.getNamespace());
        dataStream.writeName(stub.getSimpleName());
        dataStream.writeName(stub.getFullName());
        // Element types are joined by their string form, so two annotations become "A,B" and an
        // empty set becomes an empty string.
        dataStream.writeName(StringUtil.join(stub.getAnnotationElementTypes(), ","));
        dataStream.writeName(StringUtil.join(stub.getModifierElementTypes(), ","));
        dataStream.writeName(stub.getContainingFileUrl());
    }

    @NotNull
    @Override
    public S deserialize(@NotNull final StubInputStream dataStream, final StubElement parent)
            throws IOException {
        // The first name read is the upper-cased stub name, handed to the subclass's name-only
        // constructor through the guarded createStub.
        final S stub = createStub(parent, this, dataStream.readName());
        stub.setNamespace(StringRef.toString(dataStream.readName()));
        stub.setSimpleName(StringRef.toString(dataStream.readName()));
        stub.setFullName(StringRef.toString(dataStream.readName()));
        stub
                .setAnnotationElementTypes(getAnnotationElements(StringRef.toString(dataStream
                        .readName())));
        stub.setModifierElementTypes(getModifierElements(StringRef.toString(dataStream.readName())));
        stub.setContainingFileUrl(StringRef.toString(dataStream.readName()));
        return stub;
    }

    /**
     * Splits the comma-joined text and maps each part back through
     * ApexLanguageElement.getInstance; unknown names are dropped, and empty or null input yields
     * an empty set rather than null.
     */
    private Set<IElementType> getAnnotationElements(final String joinedAnnotations) {
        final Set<IElementType> annotationElementTypes = new LinkedHashSet<IElementType>();
        if (StringUtil.isNotEmpty(joinedAnnotations)) {
            for (final String annotationTypeName : StringUtil.split(joinedAnnotations, ",")) {
                final ApexLanguageElement annotationLanguageElement = ApexLanguageElement
                        .getInstance(annotationTypeName);
                if (annotationLanguageElement != null) {
                    annotationElementTypes.add(annotationLanguageElement.getElementType());
                }
            }
        }
        return annotationElementTypes;
    }

    /**
     * Same decoding as getAnnotationElements, applied to the modifier string.
     */
    private Set<IElementType> getModifierElements(final String joinedModifiers) {
        final Set<IElementType> modifierElementTypes = new LinkedHashSet<IElementType>();
        if (StringUtil.isNotEmpty(joinedModifiers)) {
            for (final String modifierTypeName : StringUtil.split(joinedModifiers, ",")) {
                final ApexLanguageElement modifierLanguageElement = ApexLanguageElement
                        .getInstance(modifierTypeName);
                if (modifierLanguageElement != null) {
                    modifierElementTypes.add(modifierLanguageElement.getElementType());
                }
            }
        }
        return modifierElementTypes;
    }

    public static boolean isCreatingStub() {
        // Comparing by identity works because only Boolean.TRUE is ever stored; an unset flag
        // gives null and so false.
        return CREATING_STUB.get() == Boolean.TRUE;
    }

    public static <T extends ApexDeclarationStub<? extends ApexDeclaration>> T getStub(
            final StubBasedPsiElementBase<T> element) {
        // Returns null while this thread is building a stub, so code reached from stub
        // construction sees no stub instead of the element's stub.
        return !isCreatingStub() ? element.getStub() : null;
    }

    @Override
    public final S createStub(@NotNull final T declaration, final StubElement parent) {
        // The flag is set before delegating and removed in finally, so it is cleared even when the
        // subclass throws.
        CREATING_STUB.set(Boolean.TRUE);
        try {
            return doCreateStub(declaration, parent);
        } finally {
            CREATING_STUB.remove();
        }
    }

    protected abstract S doCreateStub(@NotNull final T declaration, final StubElement parent);

    protected final S createStub(final StubElement parent, final IStubElementType elementType,
                                 final StringRef name) {
        CREATING_STUB.set(Boolean.TRUE);
        try {
            return doCreateStub(parent, elementType, name);
        } finally {
            CREATING_STUB.remove();
        }
    }

    protected abstract S doCreateStub(final StubElement parent, final IStubElementType elementType,
                                      final StringRef name);
}
