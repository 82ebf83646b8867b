/*
 * File-level stub that records the file extension, namespace and file-type icon alongside the
 * standard PsiFileStubImpl data, and reports ApexSourceFileElementType.INSTANCE as its type.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexSourceFile;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.psi.stubs.PsiFileStubImpl;
import com.intellij.psi.tree.IStubFileElementType;

import javax.swing.Icon;

public class ApexSourceFileStub<T extends ApexSourceFile> extends PsiFileStubImpl<T> {

    private String extension;
    private String namespace;
    private Icon icon;

    protected ApexSourceFileStub(T file) {
        super(file);
        // A null file is accepted; then all three values stay null, so callers of the getters must
        // handle null.
        if (file != null) {
            // FileUtilRt.getExtension takes the text after the last dot of the name, so Foo.cls
            // gives cls.
            setExtension(FileUtilRt.getExtension(file.getName()));
            setNamespace(ApexLanguage.getNamespace(file));
            setIcon(file.getFileType().getIcon());
        }
    }

    @Override
    public IStubFileElementType getType() {
        return ApexSourceFileElementType.INSTANCE;
    }

    public String getExtension() {
        return extension;
    }

    void setExtension(String extension) {
        this.extension = extension;
    }

    public String getNamespace() {
        return namespace;
    }

    void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public Icon getIcon() {
        return icon;
    }

    void setIcon(Icon icon) {
        this.icon = icon;
    }
}
