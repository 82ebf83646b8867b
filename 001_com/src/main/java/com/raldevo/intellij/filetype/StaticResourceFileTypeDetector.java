/*
 * Works out the real file type of ".resource" files, whose contents can be any format. It reads
 * the contentType element of the companion "-meta.xml" descriptor and maps that MIME type to a
 * registered extension through Apache Tika's default MIME table. The platform calls detect, which
 * goes through getFileType; getFileType gets the content type from getElementValue, which locates
 * the descriptor with MetaXmlFileType.getMetaXmlFile. The same element reader also serves the
 * description and cacheControl getters, while the isInstance helpers test the extension alone.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.openapi.util.io.ByteSequence;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.io.IOException;
import java.util.List;

import org.apache.tika.mime.MimeType;
import org.apache.tika.mime.MimeTypeException;
import org.apache.tika.mime.MimeTypes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StaticResourceFileTypeDetector implements FileTypeRegistry.FileTypeDetector {

    private static final Logger LOG = Logger.getInstance(StaticResourceFileTypeDetector.class);

    public static final String DEFAULT_EXTENSION = "resource";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    public static final String STATIC_RESOURCES_DIRECTORY_NAME = "staticresources";

    private static final String CONTENT_TYPE_ELEMENT_NAME = "contentType";
    private static final String DESCRIPTION_ELEMENT_NAME = "description";
    private static final String CACHE_CONTROL_ELEMENT_NAME = "cacheControl";

    /**
     * Returned by getVersion; the platform uses a detector's version to tell when stored detection
     * results must be recomputed, so it should change whenever the detection logic changes.
     */
    private static final int VERSION = 2016031000;

    @Override
    @Nullable
    public FileType detect(@NotNull VirtualFile virtualFile, @NotNull ByteSequence firstBytes, CharSequence firstCharsIfText) {
        // Only the file's name and its descriptor matter, so the first bytes and text are ignored.
        return getFileType(virtualFile);
    }

    @Nullable
    public static FileType getFileType(@NotNull VirtualFile virtualFile) {
        FileType fileType = null;

        // Case-insensitive, so "Logo.RESOURCE" is examined; any other extension yields null.
        if (StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension())) {
            try {
                String contentType = getContentType(virtualFile);
                // With no descriptor or no contentType element, no type is claimed.
                if (contentType == null) {
                    return null;
                }

                MimeTypes defaultTypes = MimeTypes.getDefaultMimeTypes();

                MimeType type = defaultTypes.forName(contentType);
                if (type != null) {
                    // For example "image/png" maps in Tika to ".png"; the leading dot is stripped,
                    // and the first extension for which the file type manager returns a type wins.
                    List<String> extensions = type.getExtensions();
                    if (!ContainerUtil.isEmpty(extensions)) {
                        for (String extension : extensions) {
                            if (StringUtil.startsWith(extension, ".")) {
                                extension = extension.substring(1);
                            }

                            final FileType possibleFileType = FileTypeManager.getInstance().getFileTypeByExtension(extension);
                            if (possibleFileType != null) {
                                fileType = possibleFileType;

                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("The file type for " + virtualFile.getPath() + " is " + fileType.getName());
                                }

                                break;
                            }
                        }
                    }
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("No file type found for " + virtualFile.getPath() + "; using unknown");
                    }

                    // Only a content type for which Tika returns no MIME type is reported as
                    // unknown; a found MIME type whose extensions all fail to resolve leaves null.
                    fileType = FileTypes.UNKNOWN;
                }
            } catch (MimeTypeException e) {
                // Tika throws this for a content type it cannot parse; the failure is logged and
                // null is returned.
                LOG.warn("Failed to determine the file type for " + virtualFile.getPath(), e);
            }
        }

        return fileType;
    }

    @Nullable
    public static String getContentType(@NotNull VirtualFile virtualFile) {
        return getElementValue(virtualFile, CONTENT_TYPE_ELEMENT_NAME);
    }

    @Nullable
    public static String getDescription(@NotNull VirtualFile virtualFile) {
        return getElementValue(virtualFile, DESCRIPTION_ELEMENT_NAME);
    }

    @Nullable
    public static String getCacheControl(@NotNull VirtualFile virtualFile) {
        return getElementValue(virtualFile, CACHE_CONTROL_ELEMENT_NAME);
    }

    /**
     * Scans the descriptor's raw text rather than parsing XML: it takes the first exact "<name>"
     * tag and the text up to the next "</name>". For "<contentType>image/png</contentType>" it
     * returns "image/png" untrimmed, and a tag with attributes or spaces inside the brackets is
     * not matched. It returns null when the descriptor is missing, either tag is absent or reading
     * fails.
     */
    @Nullable
    private static String getElementValue(@NotNull VirtualFile virtualFile, @NotNull String elementName) {
        String value = null;

        final String startElement = "<" + elementName + ">";
        final String endElement = "</" + elementName + ">";

        VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(virtualFile);
        if (metaXmlFile != null) {
            try {
                String metaXmlText = VfsUtil.loadText(metaXmlFile);

                int startElemIndex = metaXmlText.indexOf(startElement);
                if (startElemIndex != -1) {
                    int startValIndex = startElemIndex + startElement.length();

                    // Guards against a start tag that ends the text, where no value can follow.
                    if (startValIndex < metaXmlText.length()) {
                        int endValIndex = metaXmlText.indexOf(endElement, startValIndex);
                        if (endValIndex != -1) {
                            value = metaXmlText.substring(startValIndex, endValIndex);
                        }
                    }
                }
            } catch (IOException e) {
                LOG.warn("Failed to extract the value of " + elementName + " for " + virtualFile.getPath(), e);
            }
        }

        return value;
    }

    @Override
    public int getVersion() {
        return VERSION;
    }

    public static boolean isInstance(@Nullable PsiFile psiFile) {
        if (psiFile == null) {
            return false;
        }

        // Directories never count, even when named like "Logo.resource"; the VirtualFile overload
        // below applies the same rule.
        if (psiFile.isDirectory()) {
            return false;
        }

        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, FileUtilRt.getExtension(psiFile.getName()));
    }

    public static boolean isInstance(@Nullable VirtualFile virtualFile) {
        if (virtualFile == null) {
            return false;
        }

        if (virtualFile.isDirectory()) {
            return false;
        }

        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension());
    }
}
