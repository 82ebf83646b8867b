/*
 * Classifies a file inside a Lightning web component bundle as its HTML, JavaScript or CSS part.
 * For each part it exposes a display name, an extension, and the IDE file type and icon registered
 * for that extension. forFile recognises only files named after the bundle folder plus a part's
 * extension, and only in bundles whose path contains an /lwc/ segment.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum LightningWebComponentBundleContentType {

    COMPONENT("HTML", "html"),
    CONTROLLER("JavaScript", "js"),
    STYLE("CSS", "css")
    ;


    private final String displayName;
    private final String extension;

    LightningWebComponentBundleContentType(@NotNull String displayName, @NotNull String extension) {
        this.displayName = displayName;
        this.extension = extension;
    }

    @NotNull
    public final String getDisplayName() {
        return displayName;
    }

    @NotNull
    public final String getExtension() {
        return extension;
    }

    @NotNull
    public final FileType getFileType() {
        // Resolved through the file type registry on every call, so the result follows the current
        // extension associations.
        return FileTypeManager.getInstance().getFileTypeByExtension(extension);
    }

    @NotNull
    public final Icon getIcon() {
        return getFileType().getIcon();
    }


    @Nullable
    public static LightningWebComponentBundleContentType forFile(@Nullable Project project,
                                                                 @Nullable VirtualFile virtualFile) {
        VirtualFile lightningBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, virtualFile);
        // The /lwc/ test uses forward slashes, the separator virtual file paths use.
        if (lightningBundleDirectory != null && lightningBundleDirectory.getPath().contains("/lwc/")) {
            String name = virtualFile.getName();
            for (LightningWebComponentBundleContentType type : LightningWebComponentBundleContentType.values()) {
                // Case-insensitive match against folder name plus extension: in bundle myButton,
                // myButton.js gives CONTROLLER and MYBUTTON.HTML gives COMPONENT, while helper.js
                // gives null.
                if (StringUtil.equalsIgnoreCase(name, lightningBundleDirectory.getName() + '.' + type.getExtension())) {
                    return type;
                }
            }
        }

        return null;
    }

}
