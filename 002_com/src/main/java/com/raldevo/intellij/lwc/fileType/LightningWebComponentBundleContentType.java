/*
 * Maps the files of a Lightning Web Component bundle to a fixed set of content kinds, each with a
 * display name and an extension, and resolves the IDE file type and icon from that extension.
 * forFile finds the bundle folder for a file and requires its path to contain an "/lwc/" segment.
 * It then compares the file name with the folder name plus each kind's extension, and treats any
 * other HTML file in such a bundle as a component.
 */
package com.raldevo.intellij.lwc.fileType;

import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.intellij.ide.highlighter.HtmlFileType;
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
    STYLE("CSS", "css"),
    /**
     * The extension has two parts, so for a bundle "myCard" this kind matches only
     * "myCard.scoped.css"; STYLE would need "myCard.css".
     */
    SCOPED_STYLE("Scoped CSS", "scoped.css"),
    SVG("SVG", "svg");

    private final String displayName;
    private final String extension;

    LightningWebComponentBundleContentType(@NotNull String displayName, @NotNull String extension) {
        this.displayName = displayName;
        this.extension = extension;
    }

    @NotNull
    public String getDisplayName() {
        return displayName;
    }

    @NotNull
    public String getExtension() {
        return extension;
    }

    @NotNull
    public FileType getFileType() {
        return FileTypeManager.getInstance().getFileTypeByExtension(extension);
    }

    @NotNull
    public Icon getIcon() {
        return getFileType().getIcon();
    }

    @SuppressWarnings("ConstantConditions")
    @Nullable
    public static LightningWebComponentBundleContentType forFile(@Nullable Project project, @Nullable VirtualFile file) {
        VirtualFile bundleFolder = LightningBundleUtil.getLightningBundleDirectory(project, file);
        // A bundle folder alone is not enough: its path must hold a directory named lwc, as in
        // ".../lwc/myCard"; otherwise the result is null.
        if (bundleFolder != null && bundleFolder.getPath().contains("/lwc/")) {
            String filename = file.getName();
            // Kinds are tried in declaration order and compared case-insensitively, so
            // "MyCard.HTML" in bundle "myCard" yields COMPONENT.
            for (LightningWebComponentBundleContentType candidate : values()) {
                if (StringUtil.equalsIgnoreCase(filename, bundleFolder.getName() + '.' + candidate.getExtension())) {
                    return candidate;
                }
            }

            // Fallback for HTML not named after the bundle, such as "extra.html"; any other
            // unmatched file yields null.
            if (HtmlFileType.INSTANCE.equals(file.getFileType())) {
                return LightningWebComponentBundleContentType.COMPONENT;
            }
        }

        return null;
    }
}
