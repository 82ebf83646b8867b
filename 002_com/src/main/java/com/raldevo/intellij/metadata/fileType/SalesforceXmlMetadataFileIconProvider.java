/*
 * Gives standalone meta.xml files in SFDX modules an icon, and returns null for other files and
 * whenever LicenseValidator.isProductDisabled() is true.
 */
package com.raldevo.intellij.metadata.fileType;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.ide.FileIconProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.UnknownFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SalesforceXmlMetadataFileIconProvider implements FileIconProvider {
    @Override
    @Nullable
    public Icon getIcon(@NotNull VirtualFile virtualFile, int flags, @Nullable Project project) {
        Icon icon = null;
        if (LicenseValidator.isProductDisabled()) {
            return null;
        } else if (SfdxUtil.isSfdxModule(project, virtualFile) && MetaXmlFileType.isStandaloneMetaXmlFile(virtualFile)) {
            icon = MetaXmlFileType.INSTANCE.getIcon();
            // Starts from the generic XML icon and swaps in the icon registered for the extension
            // left after cutting "-meta.xml", so "Home.app-meta.xml" gives "app". A name with no
            // extension, or an extension that FileTypeManager maps to UnknownFileType, keeps the
            // XML icon.
            String fileName = virtualFile.getName().replace(MetaXmlFileType.FULL_EXTENSION, "");
            String extension = FileUtilRt.getExtension(fileName);
            if (StringUtil.isNotEmpty(extension)) {
                FileType fileType = FileTypeManager.getInstance().getFileTypeByExtension(extension);
                if (fileType != null && !(fileType instanceof UnknownFileType)) {
                    icon = fileType.getIcon();
                }
            }
        }
        return icon;
    }
}
