/*
 * Recognizes companion files whose names end in -meta.xml and maps between such a file and the
 * metadata file or directory it describes. Recognition uses only the name suffix, ignoring case.
 * Pairing rewrites the file URL and looks up the result through VirtualFileManager, with an extra
 * .resource step for static resource bundles. The standalone and supporting checks split -meta.xml
 * files by whether that lookup finds a partner.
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
     * A suffix that includes the hyphen, not a dot extension; getDefaultExtension reports plain
     * xml instead.
     */
    public static final String FULL_EXTENSION = "-meta.xml";

    /**
     * Constructor.
     **/
    public MetaXmlFileType() {
        super(XMLLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public String getName() {
        String ret = "Meta.xml";
        if (ret == null)
            $$$reportNull$$$0(0);
        return ret;
    }

    @NotNull
    @Override
    public String getDescription() {
        String ret = "Meta.xml file";
        if (ret == null)
            $$$reportNull$$$0(1);
        return ret;
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return AllIcons.FileTypes.Xml;
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        String ret = "xml";
        if (ret == null)
            $$$reportNull$$$0(2);
        return ret;
    }

    /**
     * Each of these two checks runs the lookup in getMetadataFile, so both cost a virtual file
     * query rather than just a name test.
     */
    public static boolean isStandaloneMetaXmlFile(@Nullable final VirtualFile virtualFile) {
        return isInstance(virtualFile) && getMetadataFile(virtualFile) == null;
    }

    public static boolean isSupportingMetaXmlFile(@Nullable final VirtualFile virtualFile) {
        return isInstance(virtualFile) && getMetadataFile(virtualFile) != null;
    }

    public static boolean isInstance(@Nullable final VirtualFile virtualFile) {
        return virtualFile != null && StringUtil.endsWithIgnoreCase(virtualFile.getName(), FULL_EXTENSION);
    }

    /**
     * If the provided file is a -meta.xml file, try to return the underlying metadata
     * file (supporting) that it refers to.  This is accomplished by replacing the '-meta.xml'
     * suffix.
     */
    @Nullable
    public static VirtualFile getMetadataFile(@Nullable final VirtualFile metaXmlFile) {
        VirtualFile metadataFile = null;
        if ((metaXmlFile != null) && isInstance(metaXmlFile)) {
            // try to find the metadata file, default to null if not found
            final String metaXmlFileUrl = metaXmlFile.getUrl();
            String metadataFileUrl = metaXmlFileUrl.replace(FULL_EXTENSION, "");
            metadataFile = VirtualFileManager.getInstance().findFileByUrl(metadataFileUrl);
            if (metadataFile == null && StringUtil.endsWithIgnoreCase(metadataFileUrl, ".resource")) {
                // if we didn't find the metadata file, try to see if this file is associated with
                // a static resource directory
                metadataFileUrl = metadataFileUrl.replace(".resource", "");
                metadataFile = VirtualFileManager.getInstance().findFileByUrl(metadataFileUrl);
            }
        }
        return metadataFile;
    }

    /**
     * Return the underlying -meta.xml file associated with this file/directory.  This is done
     * by using the metadata file's full name and suffixing it with -meta.xml.
     */
    @Nullable
    public static VirtualFile getMetaXmlFile(@Nullable final VirtualFile metadataFile) {
        VirtualFile metaXmlFile = null;
        // Null input, or input that is itself a -meta.xml file, yields null.
        if (metadataFile != null && !isInstance(metadataFile)) {
            String metadataFileUrl = metadataFile.getUrl();
            if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(metadataFile)) {
                metadataFileUrl += ".resource";
            }
            final String metaXmlFileUrl = metadataFileUrl + FULL_EXTENSION;
            metaXmlFile = VirtualFileManager.getInstance().findFileByUrl(metaXmlFileUrl);
        }
        // A failed lookup leaves metaXmlFile null, which isInstance rejects, so absence is
        // reported as null.
        return isInstance(metaXmlFile) ? metaXmlFile : null;
    }

    /**
     * Throws IllegalStateException naming the getter: index 1 is getDescription, 2 is
     * getDefaultExtension, and 0 or any other index is getName.
     */
    private static void $$$reportNull$$$0(int index) {
        Object[] args = new Object[2];
        switch (index) {
        case 0:
        default:
            args[0] = "com/raldevo/intellij/filetype/MetaXmlFileType";
            break;
        case 1:
        case 2:
            args[0] = "com/raldevo/intellij/filetype/MetaXmlFileType";
        }

        switch (index) {
        case 0:
        default:
            args[1] = "getName";
            break;
        case 1:
            args[1] = "getDescription";
            break;
        case 2:
            args[1] = "getDefaultExtension";
        }

        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", args));
    }
}
