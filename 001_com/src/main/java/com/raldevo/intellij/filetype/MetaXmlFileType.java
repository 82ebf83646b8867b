/*
 * Represents the companion "-meta.xml" descriptor files as an XML-language file type and maps
 * between a descriptor and the file or directory it describes. isInstance decides by a
 * case-insensitive name suffix. getMetadataFile strips that suffix, and a trailing ".resource"
 * when needed, to find the described file, while getMetaXmlFile appends it to go the other way.
 * Both look files up by URL through the virtual file manager and return null when nothing exists
 * there.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.highlighter.XmlLikeFileType;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MetaXmlFileType extends XmlLikeFileType {

    public static final MetaXmlFileType INSTANCE = new MetaXmlFileType();

    /**
     * Full suffix including the hyphen, which is matched against file names and added to or
     * removed from URLs; it differs from getDefaultExtension, which reports only "xml".
     */
    public static final String FULL_EXTENSION = "-meta.xml";

    public MetaXmlFileType() {
        super(XMLLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public String getName() {
        return "Apex Metadata";
    }

    @NotNull
    @Override
    public String getDescription() {
        return "Apex metadata file";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return AllIcons.FileTypes.Xml;
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return "xml";
    }

    /**
     * Checks only the name and ignores case, so "Foo.cls-META.XML" counts while a null file does
     * not.
     */
    public static boolean isInstance(@Nullable VirtualFile virtualFile) {
        return virtualFile != null && StringUtil.endsWithIgnoreCase(virtualFile.getName(), FULL_EXTENSION);
    }

    @Nullable
    public static VirtualFile getMetadataFile(@Nullable VirtualFile metaXmlFile) {
        // first attempt to obtain the metadata file by removing the '-meta.xml' postfix
        VirtualFile virtualFile = null;
        if (metaXmlFile != null && isInstance(metaXmlFile)) {
            final String metaXmlUrl = metaXmlFile.getUrl();
            final String metaXmlUrlWithoutPostfix = metaXmlUrl.replace(FULL_EXTENSION, "");
            //noinspection VariableNotUsedInsideIf
            if ((virtualFile = VirtualFileManager.getInstance().findFileByUrl(metaXmlUrlWithoutPostfix)) == null) {
                // next, remove .resource text if the file name ends with '.resource'
                if (StringUtil.endsWithIgnoreCase(metaXmlUrlWithoutPostfix, StaticResourceFileTypeDetector.DOT_DEFAULT_EXTENSION)) {
                    // Static resource descriptors carry an extra ".resource", so
                    // "Logo.resource-meta.xml" first tries "Logo.resource" and then "Logo",
                    // matching the bundle directory naming used in getMetaXmlFile.
                    final String metaXmlUrlWithoutResourcePostfix = metaXmlUrlWithoutPostfix.replace(StaticResourceFileTypeDetector.DOT_DEFAULT_EXTENSION, "");
                    virtualFile = VirtualFileManager.getInstance().findFileByUrl(metaXmlUrlWithoutResourcePostfix);
                }
            }
        }
        return virtualFile;
    }

    @Nullable
    public static VirtualFile getMetaXmlFile(@Nullable VirtualFile metadataFile) {
        // append the '-meta.xml' postfix to the metadata file
        VirtualFile virtualFile = null;
        if (metadataFile != null && !isInstance(metadataFile)) {
            String fullMetaXmlUrl = metadataFile.getUrl();
            // A bundle directory "Logo" has its descriptor at "Logo.resource-meta.xml", so
            // ".resource" must be added before the suffix.
            if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(metadataFile)) {
                fullMetaXmlUrl += StaticResourceFileTypeDetector.DOT_DEFAULT_EXTENSION;
            }
            fullMetaXmlUrl += FULL_EXTENSION;
            virtualFile = VirtualFileManager.getInstance().findFileByUrl(fullMetaXmlUrl);
        }
        // Yields null when no file exists at the built URL, because isInstance rejects null; a
        // file passed in that is already a descriptor also yields null.
        if (isInstance(virtualFile)) {
            return virtualFile;
        } else {
            return null;
        }
    }
}
