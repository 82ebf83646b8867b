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

/**
 * Maps a .document file to the file type of the document it wraps. That type comes from the
 * extension of the name element in the document's meta XML file. The class also listens for file
 * type changes so that existing document files are detected again.
 */
public class DocumentFileTypeDetector implements FileTypeListener, FileTypeRegistry.FileTypeDetector {
    private static final Logger LOG = Logger.getInstance(DocumentFileTypeDetector.class);

    public static final String DEFAULT_EXTENSION = "document";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    public static final String DEFAULT_FOLDER_EXTENSION = "documentFolder";
    public static final String DOT_DEFAULT_FOLDER_EXTENSION = "." + DEFAULT_FOLDER_EXTENSION;

    public static final String DOCUMENTS_DIRECTORY_NAME = "documents";

    private static final String NAME_ELEMENT_NAME = "name";
    private static final String DESCRIPTION_ELEMENT_NAME = "description";

    private static final int VERSION = 2017031100;

    public DocumentFileTypeDetector() {
        // The connection is never disconnected, so the subscription lasts as long as the
        // application.
        final MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect();
        connection.subscribe(FileTypeManager.TOPIC, this);
    }

    @Override
    public void fileTypesChanged(@NotNull final FileTypeEvent event) {
        if (event == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "event", "com/raldevo/intellij/filetype/DocumentFileTypeDetector", "fileTypesChanged"));
        }

        // Ensure that all documents are reinterpreted as the appropriate language points to them
        LOG.info("File type associations have changed. Scheduling file type detection for all document files in all open projects.");

        // Only projects open when the event fires are scheduled. Each waits until indexing ends,
        // because FilenameIndex cannot be queried in dumb mode.
        for (final Project project : ProjectManager.getInstance().getOpenProjects()) {
            DumbService.getInstance(project).runWhenSmart(new Runnable() {

                /**
                 * Reparses all document files of the project so their file types are detected again
                 */
                @Override
                public void run() {
                    // The extension lookup here is the exact "document". A file that detect()
                    // accepts through its case-insensitive check, such as "a.DOCUMENT", may not be
                    // reparsed.
                    final Collection<VirtualFile> documents = FilenameIndex.getAllFilesByExt(project, DEFAULT_EXTENSION);

                    // Passing true also reparses files open in editors, so they pick up the new
                    // association at once.
                    FileContentUtil.reparseFiles(project, documents, true);
                }
            });
        }
    }

    @Override
    public void beforeFileTypesChanged(@NotNull final FileTypeEvent fileTypeEvent) {
        if (fileTypeEvent == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "fileTypeEvent", "com/raldevo/intellij/filetype/DocumentFileTypeDetector", "beforeFileTypesChanged"));
        }
    }

    /**
     * The first bytes and characters are never read. The result depends only on the file's
     * extension and its meta XML file. Null leaves the decision to other detectors.
     */
    @Nullable
    @Override
    public FileType detect(@NotNull final VirtualFile virtualFile, @NotNull final ByteSequence firstBytes, @Nullable final CharSequence firstCharsIfText) {
        if (virtualFile == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "virtualFile", "com/raldevo/intellij/filetype/DocumentFileTypeDetector", "detect"));
        }
        if (firstBytes == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "firstBytes", "com/raldevo/intellij/filetype/DocumentFileTypeDetector", "detect"));
        }

        return getFileType(virtualFile);
    }

    /**
     * Retrieves the file type associated with a Document file
     *
     * @param virtualFile the Document file
     * @return the file type associated with the Document file
     */
    @Nullable
    public static FileType getFileType(@NotNull final VirtualFile virtualFile) {
        if (virtualFile == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "virtualFile", "com/raldevo/intellij/filetype/DocumentFileTypeDetector", "getFileType"));
        }

        // The extension check ignores case. Example: a name value of "report.pdf" gives the
        // extension "pdf", which is then looked up among the registered extensions.
        if (StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension())) {
            final String documentName = getDocumentName(virtualFile);

            if (documentName != null) {
                final String fileNameExtension = FileUtilRt.getExtension(documentName);

                // A name with no extension, such as "readme", or an empty name gives null rather
                // than a file type.
                if (StringUtil.isNotEmpty(fileNameExtension)) {
                    return FileTypeManager.getInstance().getFileTypeByExtension(fileNameExtension);
                }
            }
        }

        return null;
    }

    /**
     * Retrieves the name of the Document file. The name of the Document file is to be typically found in the &lt;name&gt; XML
     * element of the Document's meta XML file.
     *
     * @param virtualFile the Document file
     * @return the document name or null if it cannot be determined
     */
    @Nullable
    public static String getDocumentName(@NotNull final VirtualFile virtualFile) {
        if (virtualFile == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "virtualFile", "com/raldevo/intellij/filetype/DocumentFileTypeDetector", "getDocumentName"));
        }

        return getElementValue(virtualFile, NAME_ELEMENT_NAME);
    }

    /**
     * Retrieves the description of the Document file. The description of the Document file is to be typically found in the &lt;description&gt; XML
     * element of the Document's meta XML file
     *
     * @param virtualFile the Document file
     * @return the document description or null if it cannot be determined
     */
    @Nullable
    public static String getDescription(@NotNull final VirtualFile virtualFile) {
        if (virtualFile == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "virtualFile", "com/raldevo/intellij/filetype/DocumentFileTypeDetector", "getDescription"));
        }

        return getElementValue(virtualFile, DESCRIPTION_ELEMENT_NAME);
    }

    @Nullable
    private static String getElementValue(@NotNull final VirtualFile virtualFile, @NotNull final String elementName) {
        if (virtualFile == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "virtualFile", "com/raldevo/intellij/filetype/DocumentFileTypeDetector", "getElementValue"));
        }
        if (elementName == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "elementName", "com/raldevo/intellij/filetype/DocumentFileTypeDetector", "getElementValue"));
        }

        // This is a plain text search, not an XML parse. Only the first occurrence of the exact
        // open tag counts, so tags with attributes or a namespace prefix never match. The value
        // comes back raw, with surrounding whitespace and entities left as written. Example:
        // "<name>Q1.xlsx</name>" gives "Q1.xlsx".
        final String elementOpenTag = "<" + elementName + ">";
        final String elementCloseTag = "</" + elementName + ">";

        // When there is no meta XML file, the result is null.
        final VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(virtualFile);

        if (metaXmlFile != null) {
            try {
                final String fileContents = VfsUtil.loadText(metaXmlFile);

                final int elementOpenTagIndex = fileContents.indexOf(elementOpenTag);

                if (elementOpenTagIndex != -1) {
                    final int valueBeginIndex = elementOpenTagIndex + elementOpenTag.length();

                    // An open tag at the very end of the file leaves no room for a value, so null
                    // is returned.
                    if (valueBeginIndex < fileContents.length()) {
                        final int elementCloseTagIndex = fileContents.indexOf(elementCloseTag, valueBeginIndex);

                        // An open tag without a matching close tag after it also gives null.
                        if (elementCloseTagIndex != -1) {
                            final String value = fileContents.substring(valueBeginIndex, elementCloseTagIndex);

                            return value;
                        }
                    }
                }
            } catch (final IOException exception) {
                // A read failure is logged and then treated like a missing element.
                LOG.warn("Failed to extract the value of " + elementName + " for " + virtualFile.getPath(), exception);
            }
        }

        return null;
    }

    /**
     * The platform keys its cached detection results on this value, so changing it makes detection
     * run again on files already seen.
     */
    @Override
    public int getVersion() {
        return VERSION;
    }

    /**
     * Checks if the file is a Document file
     *
     * @param file the file to check
     * @return true if the file is a Document file
     */
    public static boolean isInstance(@Nullable final PsiFile file) {
        if (file == null) {
            return false;
        }

        // Directories are excluded even when their names end in .document.
        if (file.isDirectory()) {
            return false;
        }

        // Only the name is checked here. The meta XML file need not exist.
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, FileUtilRt.getExtension(file.getName()));
    }

    /**
     * Checks if the virtual file is a Document file
     *
     * @param virtualFile the virtual file to check
     * @return true if the virtual file is a Document file
     */
    public static boolean isInstance(@Nullable final VirtualFile virtualFile) {
        if (virtualFile == null) {
            return false;
        }

        if (virtualFile.isDirectory()) {
            return false;
        }

        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension());
    }
}
