/*
 * Finds the real file type of a file with the document extension. It reads a name element from the
 * file's companion meta XML file, found through MetaXmlFileType.getMetaXmlFile, and maps that
 * name's own extension to a registered file type. The constructor subscribes the instance to file
 * type change events for the whole application. When associations change, the document files of
 * every open project are reparsed once indexing is done, so their detected types refresh.
 * getElementValue does the shared text scan for both the name and the description readers, and the
 * isInstance overloads test only a case-insensitive extension and reject directories.
 */
package com.raldevo.intellij.filetype;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeEvent;
import com.intellij.openapi.fileTypes.FileTypeListener;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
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
import com.intellij.util.messages.MessageBusConnection;

import java.io.IOException;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DocumentFileTypeDetector implements FileTypeRegistry.FileTypeDetector, FileTypeListener {
    private static final Logger LOG = Logger.getInstance(DocumentFileTypeDetector.class);
    public static final String DEFAULT_EXTENSION = "document";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;
    public static final String DEFAULT_FOLDER_EXTENSION = "documentFolder";
    public static final String DOT_DEFAULT_FOLDER_EXTENSION = "." + DEFAULT_FOLDER_EXTENSION;
    public static final String DOCUMENTS_DIRECTORY_NAME = "documents";
    private static final String NAME_ELEMENT_NAME = "name";
    private static final String DESCRIPTION_ELEMENT_NAME = "description";
    /**
     * getVersion returns this value, and the platform uses it to tell when cached detection
     * results are stale, so it must change whenever the detection logic changes.
     */
    private static final int VERSION = 2017120601;

    public DocumentFileTypeDetector() {
        // The connection is made on the application message bus rather than a project bus, so
        // association changes made anywhere reach this listener.
        MessageBusConnection messageBusConnection = ApplicationManager.getApplication().getMessageBus().connect();
        messageBusConnection.subscribe(FileTypeManager.TOPIC, this);
    }

    @Override
    public void fileTypesChanged(@NotNull FileTypeEvent event) {
        LOG.info("File type associations have changed. Scheduling file type detection for all document files in all open projects.");

        Project[] openProjects = ProjectManager.getInstance().getOpenProjects();

        for (final Project project : openProjects) {
            // FilenameIndex needs built indices, so the lookup is deferred until the project
            // leaves dumb mode instead of running during indexing.
            DumbService.getInstance(project).runWhenSmart(new Runnable() {
                @Override
                public void run() {
                    Collection<VirtualFile> documentFiles = FilenameIndex.getAllFilesByExt(project, DEFAULT_EXTENSION);
                    // Reparsing rebuilds each file's PSI, which makes detection run again under
                    // the new associations.
                    FileContentUtil.reparseFiles(project, documentFiles, true);
                }
            });
        }
    }

    @Override
    public void beforeFileTypesChanged(@NotNull FileTypeEvent fileTypeEvent) {

    }

    @Nullable
    @Override
    public FileType detect(@NotNull VirtualFile virtualFile, @NotNull ByteSequence firstBytes, CharSequence firstCharsIfText) {
        // Leading bytes and text are ignored, and the result depends only on the meta XML
        // companion.
        return getFileType(virtualFile);
    }

    @Nullable
    public static FileType getFileType(@NotNull VirtualFile virtualFile) {
        FileType fileType = null;

        // For example, a file report.document whose meta XML holds a name of Q3.pdf yields the
        // extension pdf and so the type registered for pdf. A name with no extension, a missing
        // name or a missing meta file all leave null, so other detectors decide.
        if (StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension())) {
            String documentName = DocumentFileTypeDetector.getDocumentName(virtualFile);

            if (documentName != null) {
                String documentExtension = FileUtilRt.getExtension(documentName);

                if (StringUtil.isNotEmpty(documentExtension)) {
                    // For an extension with no registration the file type manager returns its
                    // unknown type rather than null.
                    fileType = FileTypeManager.getInstance().getFileTypeByExtension(documentExtension);
                }
            }
        }

        return fileType;
    }

    @Nullable
    public static String getDocumentName(@NotNull VirtualFile virtualFile) {
        return getElementValue(virtualFile, NAME_ELEMENT_NAME);
    }

    @Nullable
    public static String getDescription(@NotNull VirtualFile virtualFile) {
        return getElementValue(virtualFile, DESCRIPTION_ELEMENT_NAME);
    }

    @Nullable
    private static String getElementValue(@NotNull VirtualFile virtualFile, @NotNull String elementName) {
        // The tags are built literally, so a tag carrying attributes or a namespace prefix does
        // not match, and only the first occurrence is used.
        String startTag = "<" + elementName + ">";
        String endTag = "</" + elementName + ">";
        VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(virtualFile);

        if (metaXmlFile != null) {
            try {
                String metaXmlContents = VfsUtil.loadText(metaXmlFile);

                // Extract the element value using simple string manipulation.
                int tagStartIndex = metaXmlContents.indexOf(startTag);

                if (tagStartIndex == -1) {
                    return null;
                }

                int valueStartIndex = tagStartIndex + startTag.length();

                // This guards against a start tag that ends the text, which leaves no room for a
                // value.
                if (valueStartIndex >= metaXmlContents.length()) {
                    return null;
                }

                int valueEndIndex = metaXmlContents.indexOf(endTag, valueStartIndex);

                if (valueEndIndex == -1) {
                    return null;
                }

                // The raw text between the tags is returned untrimmed and unescaped; an empty
                // element such as name with no content yields an empty string.
                String value = metaXmlContents.substring(valueStartIndex, valueEndIndex);

                return value;
            }
            catch (IOException e) {
                // A read failure is only logged, and the method then falls through to return null.
                LOG.warn("Failed to extract the value of " + elementName + " for " + virtualFile.getPath(), e);
            }
        }

        return null;
    }

    @Override
    public int getVersion() {
        return VERSION;
    }

    /**
     * Same test as the VirtualFile overload, except that the extension is taken from the PSI
     * file's name.
     */
    public static boolean isInstance(@Nullable PsiFile file) {
        if (file == null) {
            return false;
        }

        if (file.isDirectory()) {
            return false;
        }

        String extension = FileUtilRt.getExtension(file.getName());

        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, extension);
    }

    public static boolean isInstance(@Nullable VirtualFile virtualFile) {
        if (virtualFile == null) {
            return false;
        }

        if (virtualFile.isDirectory()) {
            return false;
        }

        String extension = virtualFile.getExtension();

        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, extension);
    }
}
