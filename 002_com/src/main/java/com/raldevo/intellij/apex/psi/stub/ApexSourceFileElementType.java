/*
 * Defines the single file-level stub element type for Apex sources, choosing between class and
 * trigger file stubs. When building, the stub builder picks the stub from the PSI file's class.
 * When writing, serialize stores the file extension and namespace. When reading back, deserialize
 * uses the stored extension to rebuild the right stub subtype. serialize and deserialize must
 * agree on field order, and getStubVersion marks the stored format.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.fileType.ApexTriggerFile;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.stubs.DefaultStubBuilder;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IStubFileElementType;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;

public class ApexSourceFileElementType<T extends ApexSourceFileStub<? extends ApexSourceFile>> extends IStubFileElementType<T> {

    private static final String EXTERNAL_ID = "apex.FILE";
    /**
     * The stub format version; any change to what serialize writes must come with a new value
     * here, or stored stubs would be read with the wrong layout.
     */
    private static final int VERSION = 2023101900;

    /**
     * The shared singleton; the constructor is private, so every file stub's getType returns this
     * same object.
     */
    public static final ApexSourceFileElementType INSTANCE = new ApexSourceFileElementType<>();

    private ApexSourceFileElementType() {
        super(EXTERNAL_ID, ApexLanguage.INSTANCE);
    }

    @Override
    public StubBuilder getBuilder() {
        // Class files get an ApexClassFileStub and trigger files an ApexTriggerFileStub; any other
        // PsiFile falls back to the default builder's stub.
        return new DefaultStubBuilder() {
            @Override
            @NotNull
            protected StubElement createStubForFile(@NotNull PsiFile file) {
                if (file instanceof ApexClassFile) {
                    return new ApexClassFileStub((ApexClassFile) file);
                }
                if (file instanceof ApexTriggerFile) {
                    return new ApexTriggerFileStub((ApexTriggerFile) file);
                }
                return super.createStubForFile(file);
            }
        };
    }

    @Override
    public int getStubVersion() {
        return VERSION;
    }


    @Override
    public void serialize(@NotNull T apexSourceFileStub, @NotNull StubOutputStream stubOutputStream) {
        stubOutputStream.writeName(apexSourceFileStub.getExtension());
        stubOutputStream.writeName(apexSourceFileStub.getNamespace());
    }

    @Override
    @NotNull
    public T deserialize(@NotNull StubInputStream stubInputStream, StubElement stubElement) {
        // Reads the extension, then the namespace, matching the order serialize wrote them.
        String extension = StringRef.toString(stubInputStream.readName());
        String namespace = StringRef.toString(stubInputStream.readName());

        // The extension alone picks the subtype, compared without case: "cls", "apex" or "soql"
        // (so "CLS" too) gives a class stub, "trigger" gives a trigger stub, and anything else
        // throws IllegalStateException.
        ApexSourceFileStub stub = null;
        if (StringUtil.equalsIgnoreCase("cls", extension) ||
                StringUtil.equalsIgnoreCase("apex", extension) ||
                StringUtil.equalsIgnoreCase("soql", extension)) {
            // No PSI file exists while reading, so null is passed and the constructor skips
            // deriving fields; the two setters below fill them from the stream instead.
            stub = new ApexClassFileStub(null);
        } else if (StringUtil.equalsIgnoreCase("trigger", extension)) {
            stub = new ApexTriggerFileStub(null);
        } else {
            throw new IllegalStateException("Unknown file extension for Apex source file " + extension);
        }

        stub.setExtension(extension);
        stub.setNamespace(namespace);
        // Unchecked cast to the caller's stub type parameter.
        return (T) stub;
    }

    @Override
    public @NotNull String getExternalId() {
        return EXTERNAL_ID;
    }
}
