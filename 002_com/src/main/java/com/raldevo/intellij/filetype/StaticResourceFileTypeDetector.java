/*
 * Detects the type of ".resource" static resource files from the contentType element in their
 * companion meta XML file, and reruns that detection when the IDE's file type associations change.
 * detect passes each file to getFileType. getFileType reads contentType through getElementValue,
 * looks it up in Tika's default MIME registry, and turns that type's extensions into an IDE file
 * type. The constructor subscribes the instance to FileTypeManager.TOPIC. fileTypesChanged then
 * reparses every ".resource" file in each open project once indexing is done, so the detected
 * types follow the new associations. The static isInstance helpers and the element readers can
 * also be used on their own.
 */
package com.raldevo.intellij.filetype;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeEvent;
import com.intellij.openapi.fileTypes.FileTypeListener;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.io.ByteSequence;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.util.FileContentUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.apache.tika.mime.MimeType;
import org.apache.tika.mime.MimeTypeException;
import org.apache.tika.mime.MimeTypes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StaticResourceFileTypeDetector implements FileTypeRegistry.FileTypeDetector, FileTypeListener {

    private static final Logger LOG = Logger.getInstance(StaticResourceFileTypeDetector.class);

    public static final String DEFAULT_EXTENSION = "resource";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    public static final String STATIC_RESOURCES_DIRECTORY_NAME = "staticresources";

    /**
     * These element names are wrapped as "<name>" and "</name>" by getElementValue. They must
     * match the tags in the meta XML exactly, including case.
     */
    private static final String CONTENT_TYPE_ELEMENT_NAME = "contentType";
    private static final String DESCRIPTION_ELEMENT_NAME = "description";
    private static final String CACHE_CONTROL_ELEMENT_NAME = "cacheControl";

    /**
     * getVersion reports this number to the platform. Results detected under one version should
     * not be assumed valid once the detection logic changes.
     */
    private static final int VERSION = 2017120601; // Remember to bump this when changing the implementation

    public StaticResourceFileTypeDetector() {
        // The subscription is made on the application message bus, not a project bus, so one
        // detector hears association changes for all projects.
        final MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect();
        // Register the StaticResourceFileTypeDetector (this class) so fileTypesChanged() gets called when the file type associations change
        connection.subscribe(FileTypeManager.TOPIC, this);
    }

    @Override
    public void fileTypesChanged(@NotNull final FileTypeEvent e) {
        // Reparse all static resource files once each open project is out of dumb mode
        LOG.info("File type associations have changed. Scheduling file type detection for all static resource files in all open projects.");
        // Only projects open at the time of the event are covered; a project opened later is not
        // reparsed by this handler.
        final Project[] projects = ProjectManager.getInstance().getOpenProjects();
        for (final Project project : projects) {
            // runWhenSmart delays the work until the project's indexing has finished, because the
            // filename index below needs the index to be ready. Each project gets its own task,
            // which captures that project.
            DumbService.getInstance(project).runWhenSmart(new Runnable() {
                @Override
                public void run() {
                    // The filename index finds the files by their "resource" extension. Reparsing
                    // them makes the platform redetect and rebuild them, which calls getFileType
                    // again with the new associations.
                    Collection<VirtualFile> files = FilenameIndex.getAllFilesByExt(project, DEFAULT_EXTENSION);
                    FileContentUtil.reparseFiles(project, files, true);
                }
            });
        }
    }

    @Override
    public void beforeFileTypesChanged(@NotNull final FileTypeEvent event) {
        // Do nothing
    }

    @Nullable
    @Override
    public FileType detect(@NotNull final VirtualFile file, @NotNull final ByteSequence firstBytes, @Nullable final CharSequence firstCharsIfText) {
        // The content bytes are ignored. The result depends only on the file's extension and on
        // its meta XML file.
        return getFileType(file);
    }

    @Nullable
    public static FileType getFileType(@NotNull final VirtualFile file) {
        /*
         * The file type of a .resource file is derived from the <contentType> value in its -meta.xml file, mapped
         * through Tika's MIME types to a file extension.
         */
        if (StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, file.getExtension())) {
            try {
                // getContentType returns null when there is no meta XML file, no contentType
                // element, or a read error. In that case the method falls through to return null.
                final String contentType = getContentType(file);
                if (contentType != null) {
                    final MimeTypes mimeTypes = MimeTypes.getDefaultMimeTypes();
                    // A malformed content type name makes forName throw MimeTypeException. That is
                    // caught below, so the method returns null rather than UNKNOWN.
                    final MimeType mimeType = mimeTypes.forName(contentType);
                    if (mimeType != null) {
                        final List<String> typeExtensions = mimeType.getExtensions();
                        // An empty or null extension list skips the loop and ends in null.
                        if (!ContainerUtil.isEmpty(typeExtensions)) {
                            /*
                             * Use the first extension that maps to a known file type.
                             * The extension may start with a "."; remove it.
                             */
                            for (final String typeExtension : typeExtensions) {
                                // For example, a registry extension ".css" becomes "css" before
                                // the lookup. An extension without a dot is used as it is.
                                String fileTypeExtension = typeExtension;
                                if (StringUtil.startsWith(typeExtension, ".")) {
                                    fileTypeExtension = typeExtension.substring(1);
                                }
                                // The extensions are tried in the registry's order. The type for
                                // the first one with a non-null result is returned, and the rest
                                // are ignored.
                                final FileType fileType = FileTypeManager.getInstance().getFileTypeByExtension(fileTypeExtension);
                                if (fileType != null) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("The file type for " + file.getPath() + " is " + fileType.getName());
                                    }
                                    return fileType;
                                }
                            }
                        }
                    } else {
                        /*
                         * Fallback to using the UNKNOWN file type if we don't recognize the MIME type.
                         */
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("No file type found for " + file.getPath() + "; using unknown");
                        }
                        return FileTypes.UNKNOWN;
                    }
                }
            } catch (final MimeTypeException e) {
                // A warning is logged and detection gives null for this file.
                LOG.warn("Failed to determine the file type for " + file.getPath(), e);
            }
        }
        return null;
    }

    /**
     * Returns the raw text of the meta XML file's contentType element, or null in the cases
     * getElementValue gives null. getFileType depends on it.
     */
    @Nullable
    public static String getContentType(@NotNull final VirtualFile staticResourceFile) {
        return getElementValue(staticResourceFile, CONTENT_TYPE_ELEMENT_NAME);
    }

    /**
     * Reads the description element the same way as getContentType.
     */
    @Nullable
    public static String getDescription(@NotNull final VirtualFile staticResourceFile) {
        return getElementValue(staticResourceFile, DESCRIPTION_ELEMENT_NAME);
    }

    /**
     * Reads the cacheControl element the same way as getContentType.
     */
    @Nullable
    public static String getCacheControl(@NotNull final VirtualFile staticResourceFile) {
        return getElementValue(staticResourceFile, CACHE_CONTROL_ELEMENT_NAME);
    }

    /**
     * Does a plain text search, not an XML parse. It finds the first "<name>" exactly as written,
     * then the first "</name>" after it, and returns the text between them untrimmed. For
     * "<contentType>text/css</contentType>" it returns "text/css". A tag with attributes or spaces
     * inside it is not found. It returns null when there is no meta XML file, the tag is missing,
     * the tag ends the text, the closing tag is missing, or reading fails.
     */
    @Nullable
    private static String getElementValue(@NotNull final VirtualFile staticResourceFile, @NotNull final String elementName) {
        final String startTag = "<" + elementName + ">";
        final String endTag = "</" + elementName + ">";

        final VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(staticResourceFile);
        if (metaXmlFile != null) {
            try {
                final String metaXmlContents = VfsUtil.loadText(metaXmlFile);
                final int tagStartIndex = metaXmlContents.indexOf(startTag);
                if (tagStartIndex == -1) {
                    // return null if the element is not present in the file
                    return null;
                }
                // calculate the index of the value for the element
                final int valueStartIndex = tagStartIndex + startTag.length();
                // Covers an opening tag that is the last thing in the file. There is then no text
                // left in which to search for a value.
                if (valueStartIndex >= metaXmlContents.length()) {
                    // return if there are no more characters left
                    return null;
                }
                final int valueEndIndex = metaXmlContents.indexOf(endTag, valueStartIndex);
                if (valueEndIndex == -1) {
                    // return if the closing tag is not found
                    return null;
                }
                // An empty element such as "<description></description>" gives an empty string,
                // not null. Entities and surrounding whitespace are returned as they appear.
                final String value = metaXmlContents.substring(valueStartIndex, valueEndIndex);
                return value;
            } catch (final IOException e) {
                // A read failure is logged as a warning, and the method then returns null.
                LOG.warn("Failed to extract the value of " + elementName + " for " + staticResourceFile.getPath(), e);
            }
        }
        return null;
    }

    @Override
    public int getVersion() {
        return VERSION;
    }

    /**
     * A PSI-based check with the same rule as the VirtualFile overload. It takes the extension
     * from the name with FileUtilRt and rejects null files and directories.
     */
    public static boolean isInstance(@Nullable final PsiFile file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            return false;
        }
        String extension = FileUtilRt.getExtension(file.getName());
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, extension);
    }

    /**
     * Rejects null files and directories, then compares the extension case-insensitively with
     * "resource".
     */
    public static boolean isInstance(@Nullable final VirtualFile file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            return false;
        }
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, file.getExtension());
    }

}
