/*
 * Chooses file icons. A PSI file that is an ApexSourceFile supplies its own element icon.
 * ApexClassFileType, ApexTriggerFileType, AnonymousApexFileType and SoqlQueryFileType get the icon
 * of their INSTANCE. In sfdx projects, standalone meta XML files show the icon of the file type
 * they describe. When the product is disabled or nothing matches, it returns null.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.intellij.ide.FileIconProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.UnknownFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoFileIconProvider implements FileIconProvider {
    public RaldeVoFileIconProvider() {
    }

    @Nullable
    public Icon getIcon(@NotNull VirtualFile virtualFile, int flags, Project project) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        } else {
            // A null project skips the PSI lookup, so the file type then comes from the virtual
            // file alone.
            PsiFile file = project != null ? PsiManager.getInstance(project).findFile(virtualFile) : null;
            FileType fileType;
            if (!(file instanceof ApexSourceFile)) {
                // The PSI file's type is used when there is one; otherwise the virtual file's type
                // is used.
                fileType = file != null && file.getFileType() != null ? file.getFileType() : virtualFile.getFileType();
                if (fileType instanceof ApexClassFileType) {
                    return ApexClassFileType.INSTANCE.getIcon();
                } else if (fileType instanceof ApexTriggerFileType) {
                    return ApexTriggerFileType.INSTANCE.getIcon();
                } else if (fileType instanceof AnonymousApexFileType) {
                    return AnonymousApexFileType.INSTANCE.getIcon();
                } else if (fileType instanceof SoqlQueryFileType) {
                    return SoqlQueryFileType.INSTANCE.getIcon();
                } else {
                    // Falls back to the meta XML icon when the stripped name has no extension or
                    // an unknown one.
                    if (SfdxUtil.isSfdxProject(project)
                            && MetaXmlFileType.isStandaloneMetaXmlFile(virtualFile)) {
                        // Prefer the icon of the file type the meta XML describes, if known
                        Icon metaXmlFileIcon = MetaXmlFileType.INSTANCE.getIcon();
                        // For example, Foo.cls-meta.xml becomes Foo.cls with extension cls, and
                        // the icon of the type registered for cls is used. package-meta.xml
                        // becomes package, which has no extension, so the meta XML icon stays.
                        String filename = virtualFile.getName().replace("-meta.xml", "");
                        String extension = FileUtilRt.getExtension(filename);
                        if (StringUtil.isNotEmpty(extension)) {
                            FileType extensionFileType = FileTypeManager.getInstance().getFileTypeByExtension(extension);
                            // An unregistered extension resolves to UnknownFileType, and that
                            // type's icon is not used.
                            if (extensionFileType != null && !(extensionFileType instanceof UnknownFileType)) {
                                metaXmlFileIcon = extensionFileType.getIcon();
                            }
                        }

                        return metaXmlFileIcon;
                    }
                    return null;
                }
            } else {
                ApexSourceFile sourceFile = (ApexSourceFile)file;
                // An ApexSourceFile supplies its own element icon, which takes precedence over any
                // file-type icon.
                return sourceFile.getElementIcon();
            }
        }
    }
}
