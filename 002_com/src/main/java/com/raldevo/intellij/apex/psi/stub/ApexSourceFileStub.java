/*
 * Holds the data kept for one Apex source file: its extension, its namespace and its file type
 * icon. When a PSI file is given, the constructor takes these values from it. With null,
 * deserialization sets them afterwards through the package-private setters.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.psi.stubs.PsiFileStubImpl;
import com.intellij.psi.tree.IStubFileElementType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class ApexSourceFileStub<T extends ApexSourceFile> extends PsiFileStubImpl<T> {

    private String extension;
    private String namespace;
    /**
     * Set only from a live file's file type; serialize does not write it, so a stub read back from
     * storage has no icon.
     */
    private Icon icon;

    /**
     * A null file is allowed for the deserialization path; otherwise the extension comes from the
     * file name ("Foo.trigger" gives "trigger") and the namespace from NamespaceUtil.
     */
    protected ApexSourceFileStub(T file) {
        super(file);
        if (file != null) {
            setExtension(FileUtilRt.getExtension(file.getName()));
            setNamespace(NamespaceUtil.getNamespace(file));
            setIcon(file.getFileType().getIcon());
        }
    }

    @Override
    public @NotNull IStubFileElementType getType() {
        // Every Apex file stub reports the one shared element type, whatever its subclass.
        return ApexSourceFileElementType.INSTANCE;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Package-private, so only code in this package, such as deserialization, can overwrite the
     * derived values.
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
