/*
 * For files with the email extension, getFileType reads the template type text from the meta XML
 * file and looks it up in a fixed map. It falls back to plain text when the type is missing,
 * unreadable or unmapped, and any other extension yields null. detect ignores the content bytes
 * entirely. isInstance checks only the case-insensitive extension.
 */
package com.raldevo.intellij.filetype;

import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.util.io.ByteSequence;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.sforce.soap.metadata.EmailTemplateType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A detector that determines the file type of an Email Template from its template type. It gets the template type
 * from the associated meta XML file, which contains a &lt;type&gt; element.
 */
public class EmailTemplateFileTypeDetector implements FileTypeRegistry.FileTypeDetector {
    private static final Logger LOG = Logger.getInstance(EmailTemplateFileTypeDetector.class);
    public static final String DEFAULT_EXTENSION = "email";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;
    public static final String DEFAULT_FOLDER_EXTENSION = "emailFolder";
    public static final String DOT_DEFAULT_FOLDER_EXTENSION = "." + DEFAULT_FOLDER_EXTENSION;
    public static final String EMAIL_DIRECTORY_NAME = "email";
    /**
     * These tags are matched as literal text, so only a type element written without attributes or
     * prefixes is found.
     */
    private static final String TYPE_START_TAG = "<type>";
    private static final String TYPE_END_TAG = "</type>";
    /**
     * The value returned by getVersion, which must change whenever the mapping or the extraction
     * changes so that cached detections are redone.
     */
    private static final int VERSION = 2017120601;
    /**
     * The keys are the metadata enum's value strings, and lookup is an exact, case-sensitive match
     * on the extracted text. Both HTML and custom templates open as HTML.
     */
    private static final Map<String, FileType> FILE_TYPES_BY_EMAIL_TEMPLATE_TYPE = new HashMap<String, FileType>() {{
        put(EmailTemplateType.TEXT.value(), PlainTextFileType.INSTANCE);
        put(EmailTemplateType.HTML.value(), HtmlFileType.INSTANCE);
        put(EmailTemplateType.CUSTOM.value(), HtmlFileType.INSTANCE);
        put(EmailTemplateType.VISUALFORCE.value(), VisualforcePageFileType.INSTANCE);
    }};
    private static final PlainTextFileType DEFAULT_FILE_TYPE = PlainTextFileType.INSTANCE;

    @Nullable
    @Override
    public FileType detect(@NotNull VirtualFile virtualFile, @NotNull ByteSequence firstBytes, CharSequence firstCharsIfText) {
        return getFileType(virtualFile);
    }

    @Nullable
    public static FileType getFileType(@NotNull VirtualFile virtualFile) {
        FileType fileType = null;

        // The extension test ignores case, so both welcome.email and welcome.EMAIL qualify, while
        // other files skip the block and get null.
        if (StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension())) {
            String emailTemplateType = getEmailTemplateType(virtualFile);

            if (emailTemplateType != null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("The email template type for " + virtualFile.getPath() + " is " + emailTemplateType);
                }

                fileType = FILE_TYPES_BY_EMAIL_TEMPLATE_TYPE.get(emailTemplateType);
            }

            // This fallback makes every email-extension file receive a non-null type, and a value
            // with stray whitespace misses the map and lands here as plain text.
            if (fileType == null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Unknown email template type for " + virtualFile.getPath() + ".");
                }

                fileType = DEFAULT_FILE_TYPE;
            }

            if (LOG.isDebugEnabled()) {
                LOG.debug("The file type for " + virtualFile.getPath() + " is " + fileType.getName());
            }
        }

        return fileType;
    }

    @Nullable
    public static String getEmailTemplateType(@NotNull VirtualFile virtualFile) {
        VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(virtualFile);

        if (metaXmlFile != null) {
            try {
                String metaXmlContents = VfsUtil.loadText(metaXmlFile);

                // Extract the email template type using simple string manipulation.
                int typeTagStartIndex = metaXmlContents.indexOf(TYPE_START_TAG);

                if (typeTagStartIndex == -1) {
                    return null;
                }

                int typeStartIndex = typeTagStartIndex + TYPE_START_TAG.length();

                // This guards against a start tag that ends the file, leaving no room for a value.
                if (typeStartIndex >= metaXmlContents.length()) {
                    return null;
                }

                int typeEndIndex = metaXmlContents.indexOf(TYPE_END_TAG, typeStartIndex);

                if (typeEndIndex == -1) {
                    return null;
                }

                // The first type element's raw text is returned without trimming, so it must match
                // a map key exactly to be recognized.
                String emailTemplateType = metaXmlContents.substring(typeStartIndex, typeEndIndex);

                return emailTemplateType;
            }
            catch (IOException e) {
                // After this warning the method returns null, which makes getFileType choose plain
                // text.
                LOG.warn("Failed to extract the email template type for " + virtualFile.getPath(), e);
            }
        }

        return null;
    }

    @Override
    public int getVersion() {
        return VERSION;
    }

    /**
     * Unlike the document detector, this check does not exclude directories.
     */
    public static boolean isInstance(@Nullable VirtualFile virtualFile) {
        if (virtualFile == null) {
            return false;
        }

        String extension = virtualFile.getExtension();

        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, extension);
    }
}
