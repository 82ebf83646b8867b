/*
 * Lists the kinds of file that can sit in a Lightning bundle directory. Each kind is named by a
 * suffix and an extension relative to the directory's name, and each records which bundle root
 * types may hold it. forFile maps a file back to its kind by rebuilding every expected name from
 * the bundle directory. supports tells whether a directory holds a root file of an allowed bundle
 * type.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum LightningBundleContentType {
    APPLICATION("Application", LightningApplicationFileType.DEFAULT_EXTENSION, "", LightningApplicationFileType.INSTANCE),
    COMPONENT("Component", LightningComponentFileType.DEFAULT_EXTENSION, "", LightningComponentFileType.INSTANCE),
    EVENT("Event", "evt", "", LightningEventFileType.INSTANCE),
    INTERFACE("Interface", "intf", "", LightningInterfaceFileType.INSTANCE),
    TOKENS("Tokens", "tokens", "", LightningTokensFileType.INSTANCE),
    /**
     * Controller, Helper and Renderer share the js extension and differ only by suffix, so a
     * bundle named foo expects fooController.js, fooHelper.js and fooRenderer.js in application or
     * component bundles.
     */
    CONTROLLER("Controller", "js", "Controller", LightningApplicationFileType.INSTANCE, LightningComponentFileType.INSTANCE),
    HELPER("Helper", "js", "Helper", LightningApplicationFileType.INSTANCE, LightningComponentFileType.INSTANCE),
    RENDERER("Renderer", "js", "Renderer", LightningApplicationFileType.INSTANCE, LightningComponentFileType.INSTANCE),
    STYLE("Style", "css", "", LightningApplicationFileType.INSTANCE, LightningComponentFileType.INSTANCE),
    DOCUMENTATION("Documentation", LightningAuraDocFileType.DEFAULT_EXTENSION, "", LightningApplicationFileType.INSTANCE, LightningComponentFileType.INSTANCE),
    DESIGN("Design", LightningDesignFileType.DEFAULT_EXTENSION, "", LightningComponentFileType.INSTANCE),
    SVG("SVG", "svg", "", LightningApplicationFileType.INSTANCE, LightningComponentFileType.INSTANCE);

    private final String displayName;
    private final String extension;
    private final String suffix;
    /**
     * Upper-cased default extensions of the bundle types that may contain this kind, for example
     * APP and CMP for STYLE; the constructor fills it once.
     */
    private final Set<String> supportedBundleTypeExtensions = new HashSet<String>();

    LightningBundleContentType(@NotNull String displayName, @NotNull String extension, @NotNull String suffix, LightningFileType... supportedBundleTypes) {
        this.displayName = displayName;
        this.extension = extension;
        this.suffix = suffix;
        if (supportedBundleTypes != null) {
            for (LightningFileType supportedBundleType : supportedBundleTypes) {
                String supportedExtension = supportedBundleType.getDefaultExtension();
                if (supportedExtension != null) {
                    // Upper-casing here and in supports makes the later lookup case-insensitive.
                    supportedBundleTypeExtensions.add(supportedExtension.toUpperCase());
                }
            }
        }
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
    public String getSuffix() {
        return suffix;
    }

    @NotNull
    public FileType getFileType() {
        // Resolved through the IDE's extension registry rather than a fixed type, so js and css
        // map to whatever types are registered for them.
        return FileTypeManager.getInstance().getFileTypeByExtension(extension);
    }

    @NotNull
    public Icon getIcon() {
        return getFileType().getIcon();
    }

    /**
     * True when any direct child file's upper-cased extension is in the supported set;
     * subdirectories are skipped. So a directory holding foo.cmp supports DESIGN, but one holding
     * only foo.app does not.
     */
    public boolean supports(@NotNull VirtualFile bundleDirectory) {
        VirtualFile[] children = bundleDirectory.getChildren();
        if (children != null) {
            for (VirtualFile child : children) {
                if (!child.isDirectory()) {
                    String extension = child.getExtension();
                    if (StringUtil.isNotEmpty(extension) &&
                            supportedBundleTypeExtensions.contains(extension.toUpperCase())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Nullable
    public static LightningBundleContentType forFile(@NotNull VirtualFile bundleFile) {
        VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(bundleFile);
        if (bundleDirectory != null) {
            String bundleFilename = bundleFile.getName();
            for (LightningBundleContentType contentType : values()) {
                // For directory foo and HELPER this builds fooHelper.js; matching ignores case,
                // and the first kind in declaration order wins.
                String contentTypeFilename = bundleDirectory.getName() + contentType.getSuffix() + '.' + contentType.getExtension();
                if (StringUtil.equalsIgnoreCase(bundleFilename, contentTypeFilename)) {
                    return contentType;
                }
            }
        }
        return null;
    }
}
