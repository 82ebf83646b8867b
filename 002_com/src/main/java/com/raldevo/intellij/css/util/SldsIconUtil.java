/*
 * Loads the SVG icons bundled under /images/slds on the classpath once, on first use, and caches
 * them as (file, icon) pairs scaled to 16 pixels wide and sorted by category and name. The same
 * load also fills a lookup map keyed by "category:name" and "slds:category:name", which
 * getSldsIconFile reads after forcing the load. adjustForTheme tints icons light gray in a light
 * theme, except those whose category name contains "doctype". getLocalIcon loads an icon straight
 * from a file's URL, with the same 16-pixel scaling.
 */
package com.raldevo.intellij.css.util;

import com.raldevo.intellij.apex.completion.ApexStringLiteralValueCompletionProvider;
import com.raldevo.intellij.css.simple.completion.SimpleCssCompletionProvider;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.ScalableIcon;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.IconManager;
import com.intellij.ui.JBColor;
import com.intellij.util.IconUtil;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SldsIconUtil {
    public static final String SLDS_ICON_NAME_DELIMITER = ":";
    public static final String SLDS_ICON_NAME_PREFIX = "slds" + SLDS_ICON_NAME_DELIMITER;
    public static final String RESOURCE_ICON_NAME_PREFIX = "resource" + SLDS_ICON_NAME_DELIMITER;

    private static final String SLDS_ICONS_DIR_PATH = "/images/slds";
    private static final String SLDS_DOCTYPE_CATEGORY_NAME = "doctype";

    public static final String AURA_ICON_NAME_ATTRIBUTE_NAME = "iconName";
    public static final String LWC_ICON_NAME_ATTRIBUTE_NAME = "icon-name";

    public static final String AURA_LIGHTNING_NAMESPACE_PREFIX = "lightning:";
    public static final String LWC_LIGHTNING_NAMESPACE_PREFIX = "lightning-";

    /**
     * Lazily built cache, null until the first getSldsIconFiles call; volatile so the
     * double-checked read outside the lock sees a fully assigned list.
     */
    private static volatile List<Pair<VirtualFile, Icon>> SLDS_ICON_FILES = null;
    /**
     * Each icon appears under two keys, e.g. category/x.svg maps from "category:x" and
     * "slds:category:x". It is filled only inside the locked load block.
     */
    private static final Map<String, Pair<VirtualFile, Icon>> SLDS_ICON_FILES_BY_PATH = new LinkedHashMap<>();

    private SldsIconUtil() {
    }

    @NotNull
    public static List<Pair<VirtualFile, Icon>> getSldsIconFiles() {
        // Double-checked locking: the second null test inside the lock stops two threads that both
        // saw null from loading twice.
        if (SLDS_ICON_FILES == null) {
            synchronized (ApexStringLiteralValueCompletionProvider.class) {
                if (SLDS_ICON_FILES == null) {
                    final List<Pair<VirtualFile, Icon>> sldsIconFiles = new LinkedList<>();

                    final URL sldsIconUrl = SimpleCssCompletionProvider.class.getResource(SLDS_ICONS_DIR_PATH);

                    final VirtualFile sldsIconsDir = sldsIconUrl == null ? null : VfsUtil.findFileByURL(sldsIconUrl);

                    // Only two levels are scanned: category directories directly under the root,
                    // then the files in them. A missing resource gives an empty list, not an
                    // error.
                    VirtualFile[] categoryIconDirs = sldsIconsDir == null ? VirtualFile.EMPTY_ARRAY : sldsIconsDir.getChildren();
                    for (VirtualFile categoryIconDir : categoryIconDirs) {
                        // Plain files lying directly in the root are skipped, because only
                        // directories yield children here.
                        VirtualFile[] categoryIconFiles = categoryIconDir.isDirectory() ? categoryIconDir.getChildren() : VirtualFile.EMPTY_ARRAY;
                        for (VirtualFile categoryIconFile : categoryIconFiles) {
                            // The extension test is case-sensitive, so only lowercase ".svg" files
                            // are picked up.
                            if (!categoryIconFile.isDirectory() && "svg".equals(categoryIconFile.getExtension())) {
                                String path = categoryIconFile.getPath();
                                // Inside a jar the VFS path reads like
                                // "/x.jar!/images/slds/a/b.svg", and the part after "!" is the
                                // resource path "/images/slds/a/b.svg" that the icon manager
                                // resolves against this class.
                                String iconUrl = path.contains("!") ? StringUtil.substringAfter(path, "!") : path;
                                Icon icon = IconManager.getInstance().getIcon(iconUrl, SldsIconUtil.class);
                                if (icon instanceof ScalableIcon) {
                                    final ScalableIcon scalableIcon = (ScalableIcon) icon;
                                    // The factor brings the width to 16: a 32-pixel-wide icon is
                                    // scaled by 0.5, an 8-pixel one by 2.
                                    icon = scalableIcon.scale(16f / scalableIcon.getIconWidth());
                                }
                                sldsIconFiles.add(Pair.create(categoryIconFile, icon));
                            }
                        }
                    }

                    // Sorted by the string "category/name" using case-sensitive String comparison,
                    // so "a/z" comes before "b/a".
                    sldsIconFiles.sort((o1, o2) -> (o1.getFirst().getParent().getName() + "/" + o1.getFirst().getNameWithoutExtension())
                            .compareTo(o2.getFirst().getParent().getName() + "/" + o2.getFirst().getNameWithoutExtension()));

                    SLDS_ICON_FILES = sldsIconFiles;

                    for (Pair<VirtualFile, Icon> iconFile : SLDS_ICON_FILES) {
                        VirtualFile iconFileFile = iconFile.getFirst();
                        String shortName = iconFileFile.getParent().getName() + SLDS_ICON_NAME_DELIMITER + iconFileFile.getNameWithoutExtension();
                        String prefixedFullName = SLDS_ICON_NAME_PREFIX + shortName;
                        SLDS_ICON_FILES_BY_PATH.put(shortName, iconFile);
                        SLDS_ICON_FILES_BY_PATH.put(prefixedFullName, iconFile);
                    }
                }
            }
        }
        return SLDS_ICON_FILES;
    }

    @Nullable
    public static Pair<VirtualFile, Icon> getSldsIconFile(@Nullable String sldsIconName) {
        // The returned list is ignored; the call only makes sure the name map has been filled
        // before the lookup.
        getSldsIconFiles();
        return sldsIconName == null ? null : SLDS_ICON_FILES_BY_PATH.get(sldsIconName);
    }

    @Nullable
    public static Icon adjustForTheme(@Nullable final VirtualFile iconFile, @Nullable final Icon originalIcon) {
        Icon adjustedIcon = originalIcon;
        // Only a light theme changes the icon; in a dark theme, or when either argument is null,
        // the original icon is returned as is.
        if (iconFile != null && adjustedIcon != null && !IcUiUtil.isDarkTheme()) {
            // This is a substring test, so any category whose name merely contains "doctype" keeps
            // its own colors.
            if (!StringUtil.contains(iconFile.getParent().getName(), SLDS_DOCTYPE_CATEGORY_NAME)) {
                adjustedIcon = IconUtil.colorize(adjustedIcon, JBColor.lightGray, true);
            }
        }
        return adjustedIcon;
    }

    @Nullable
    public static Icon getLocalIcon(@Nullable final VirtualFile iconFile) {
        // Each step stays null when the one before it is null, so a null file or an unconvertible
        // URL yields a null icon.
        final String url = iconFile == null ? null : iconFile.getUrl();
        final URL iconUrl = url == null ? null : VfsUtil.convertToURL(url);
        Icon originalIcon = iconUrl == null ? null : IconLoader.findIcon(iconUrl);
        if (originalIcon instanceof ScalableIcon) {
            final ScalableIcon scalableIcon = (ScalableIcon) originalIcon;
            // Same width-to-16 scaling as the cached icons; icons that are not ScalableIcon are
            // returned unscaled.
            originalIcon = scalableIcon.scale(16f / scalableIcon.getIconWidth());
        }
        return originalIcon;
    }

}
