/*
 * Decides the file type of ".email" files from the template type declared in their companion meta
 * XML. The detector ignores the file's own bytes: it finds the meta XML and takes the text between
 * the first "<type>" and the following "</type>". It maps that text to plain text, HTML or
 * Visualforce page, and falls back to plain text when the value is missing, unreadable or unknown.
 * For any other extension it returns null so other detectors decide.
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

public class EmailTemplateFileTypeDetector implements FileTypeRegistry.FileTypeDetector {
    private static final Logger LOG = Logger.getInstance(EmailTemplateFileTypeDetector.class);

    public static final String DEFAULT_EXTENSION = "email";
    /**
     * With DEFAULT_EXTENSION this yields ".email".
     */
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    /**
     * These tags are found by plain substring search, not XML parsing, so a tag with attributes or
     * a namespace prefix is not matched.
     */
    private static final String TYPE_START_TAG = "<type>";
    private static final String TYPE_END_TAG = "</type>";

    /**
     * Returned from getVersion; the platform compares a detector's version to decide whether
     * earlier detection results are still valid, so changing it forces re-detection.
     */
    private static final int VERSION = (2016 * 1000000) + (3 * 10000) + (11 * 100) + 0;

    /**
     * Keys are the metadata enum's value() strings, compared exactly and case-sensitively with the
     * text from the meta XML; HTML and CUSTOM both map to the HTML file type.
     */
    private static final Map<String, FileType> FILE_TYPES_BY_EMAIL_TEMPLATE_TYPE = new HashMap<String, FileType>() {
        {
            put(EmailTemplateType.TEXT.value(), PlainTextFileType.INSTANCE);
            put(EmailTemplateType.HTML.value(), HtmlFileType.INSTANCE);
            put(EmailTemplateType.CUSTOM.value(), HtmlFileType.INSTANCE);
            put(EmailTemplateType.VISUALFORCE.value(), VisualforcePageFileType.INSTANCE);
        }
    };

    private static final PlainTextFileType DEFAULT_FILE_TYPE = PlainTextFileType.INSTANCE;

    @Nullable
    @Override
    public FileType detect(@NotNull VirtualFile virtualFile, @NotNull ByteSequence firstBytes, @Nullable CharSequence firstCharsIfText) {
        return getFileType(virtualFile);
    }

    @Nullable
    public static FileType getFileType(@NotNull VirtualFile virtualFile) {
        // The extension test ignores case, so "welcome.EMAIL" qualifies; a file with no extension
        // fails the test and gets null.
        if (StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension())) {
            String emailTemplateType = null;
            FileType fileType = null;
            // A missing type and a type absent from the map both leave fileType null and reach the
            // plain-text fallback.
            if ((emailTemplateType = getEmailTemplateType(virtualFile)) != null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("The email template type for " + virtualFile.getPath() + " is " + emailTemplateType);
                }
                fileType = FILE_TYPES_BY_EMAIL_TEMPLATE_TYPE.get(emailTemplateType);
            }
            if (fileType == null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Unknown email template type for " + virtualFile.getPath() + ".");
                }
                fileType = DEFAULT_FILE_TYPE;
            }
            if (LOG.isDebugEnabled()) {
                LOG.debug("The file type for " + virtualFile.getPath() + " is " + fileType.getName());
            }
            return fileType;
        }
        return null;
    }

    @Nullable
    public static String getEmailTemplateType(@NotNull VirtualFile virtualFile) {
        // With no companion meta XML there is nothing to read, and the method returns null.
        final VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(virtualFile);
        if (metaXmlFile != null) {
            try {
                // The whole meta XML is loaded as text on every detection call.
                final String contents = VfsUtil.loadText(metaXmlFile);
                final int typeStartTagIndex = contents.indexOf(TYPE_START_TAG);
                if (typeStartTagIndex == -1) {
                    return null;
                }
                final int typeValueStartIndex = typeStartTagIndex + TYPE_START_TAG.length();
                // Guards against a start tag that ends the text, which leaves no room for a value.
                if (typeValueStartIndex >= contents.length()) {
                    return null;
                }
                // The end tag is searched from the value start, so "<type>html</type>" yields
                // "html"; the value is not trimmed, so "<type> html </type>" yields " html ",
                // which has no mapping and falls back to plain text.
                final int typeEndTagIndex = contents.indexOf(TYPE_END_TAG, typeValueStartIndex);
                if (typeEndTagIndex == -1) {
                    return null;
                }
                final String emailTemplateType = contents.substring(typeValueStartIndex, typeEndTagIndex);
                return emailTemplateType;
            } catch (IOException e) {
                // A read failure is logged as a warning and leads to null, so the file ends up as
                // plain text.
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
     * Checks only the extension, without consulting the meta XML, and treats null as not an email
     * template.
     */
    public static boolean isInstance(@Nullable VirtualFile virtualFile) {
        if (virtualFile == null) return false;
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension());
    }
}
