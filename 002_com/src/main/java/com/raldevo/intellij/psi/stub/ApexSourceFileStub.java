/*
 * Base stub for an Apex source file, holding its extension, namespace and icon. A stub built from
 * a real file fills these in from that file. A stub built during deserialization starts empty and
 * is filled in by the file element type through the package-private setters.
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

        // A null file means the stub is being deserialized; its values are set afterwards
        if (file != null) {
            // The extension is taken without its dot, so "Foo.cls" gives "cls", the same form the
            // file element type checks when it reads stubs back.
            setExtension(FileUtilRt.getExtension(file.getName()));
            setNamespace(ApexLanguage.getNamespace(file));
            setIcon(file.getFileType().getIcon());
        }

    }

    /**
     * Subclasses inherit this, so class-file and trigger-file stubs report the same shared file
     * element type.
     */
    @Override
    public IStubFileElementType getType() {
        return ApexSourceFileElementType.INSTANCE;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Package-private, so only code in this package, such as the file element type during
     * deserialization, can change the value.
     */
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
