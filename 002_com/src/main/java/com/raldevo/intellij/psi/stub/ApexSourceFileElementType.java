/*
 * Stub element type for whole Apex source files. When stubs are built from a parsed file, it picks
 * a class-file or trigger-file stub by the PSI file's class. When stubs are stored, only the
 * extension and the namespace are written, in that order. When they are read back, the extension
 * alone chooses the stub class to rebuild, so the write order and the read order must stay the
 * same.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.filetype.ApexTriggerFile;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.stubs.DefaultStubBuilder;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IStubFileElementType;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class ApexSourceFileElementType<T extends ApexSourceFileStub<? extends ApexSourceFile>> extends IStubFileElementType<T> {

    /**
     * Identifier the platform uses to match stored stub data to this element type; it must stay
     * unique and stable.
     */
    private static final String EXTERNAL_ID = "apex.FILE";
    /**
     * Changing this number tells the platform that stored stubs are out of date and must be
     * rebuilt. Bump it whenever serialize or deserialize changes.
     */
    private static final int VERSION = 2018010701;
    /**
     * Single shared instance, which every source-file stub returns from its getType.
     */
    public static final ApexSourceFileElementType INSTANCE = new ApexSourceFileElementType();

    public ApexSourceFileElementType() {
        super(EXTERNAL_ID, ApexLanguage.getInstance());
    }

    @Override
    public StubBuilder getBuilder() {
        // Files that are neither class files nor trigger files fall back to the default builder's
        // file stub.
        return new DefaultStubBuilder() {
            @Override
            @NotNull
            protected StubElement createStubForFile(@NotNull PsiFile file) {
                if (file instanceof ApexClassFile) {
                    final ApexClassFile classFile = (ApexClassFile)file;
                    return new ApexClassFileStub(classFile);
                } else if (file instanceof ApexTriggerFile) {
                    final ApexTriggerFile triggerFile = (ApexTriggerFile)file;
                    return new ApexTriggerFileStub(triggerFile);
                }
                return super.createStubForFile(file);
            }
        };
    }

    @Override
    public int getStubVersion() {
        return VERSION;
    }

    /**
     * Writes only the extension and the namespace. The icon is not stored, so stubs read back from
     * storage keep a null icon.
     */
    @Override
    public void serialize(@NotNull T stub, @NotNull StubOutputStream dataStream) throws IOException {
        dataStream.writeName(stub.getExtension());
        dataStream.writeName(stub.getNamespace());
    }

    @Override
    @NotNull
    public T deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
        final String extension = StringRef.toString(dataStream.readName());
        final String namespace = StringRef.toString(dataStream.readName());

        // The stored file extension decides which kind of file stub is rebuilt
        T fileStub = null;
        // Matching ignores case, so an extension of "CLS" or "Soql" also yields a class-file stub,
        // while "trigger" yields a trigger-file stub. Any other value, including a missing one,
        // throws instead of returning null.
        if (StringUtil.equalsIgnoreCase("cls", extension) || StringUtil.equalsIgnoreCase("apex", extension) || StringUtil.equalsIgnoreCase("soql", extension)) {
            // The stub is built with a null file, so its constructor sets nothing; the two setters
            // below then fill in the values that were read.
            fileStub = (T) new ApexClassFileStub(null);
        } else if (StringUtil.equalsIgnoreCase("trigger", extension)) {
            fileStub = (T) new ApexTriggerFileStub(null);
        } else {
            throw new IllegalStateException("Unknown file extension for Apex source file " + extension);
        }

        fileStub.setExtension(extension);
        fileStub.setNamespace(namespace);

        return fileStub;

    }

    @NotNull
    @Override
    public String getExternalId() {
        return EXTERNAL_ID;
    }
}
