/*
 * Works out the real file type of a ".document" file from the extension of the name element in its
 * metadata XML. The same text scan also serves the name and description lookups. On construction
 * the detector subscribes to file type changes and reparses document files in open projects once
 * indexing ends. The VirtualFile isInstance also accepts files located two levels below a
 * "documents" directory, and the overrider uses it to pick the files whose type it overrides.
 */
package com.raldevo.intellij.metadata.fileType;

import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.util.FilesByExtensionCache;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeEvent;
import com.intellij.openapi.fileTypes.FileTypeListener;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.FileTypeRegistry.FileTypeDetector;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.io.ByteSequence;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.FileContentUtil;
import com.intellij.util.messages.MessageBusConnection;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DocumentFileTypeDetector implements FileTypeListener, FileTypeDetector {
    public static final String DEFAULT_EXTENSION = "document";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    public static final String FOLDER_METADATA_TYPE_NAME = "DocumentFolder";
    /**
     * Evaluates to "documentFolder".
     */
    public static final String DEFAULT_FOLDER_EXTENSION = DEFAULT_EXTENSION + "Folder";
    public static final String DOT_DEFAULT_FOLDER_EXTENSION = "." + DEFAULT_FOLDER_EXTENSION;
    public static final String DOCUMENTS_DIRECTORY_NAME = "documents";

    private static final String NAME_ELEMENT_NAME = "name";
    private static final String DESCRIPTION_ELEMENT_NAME = "description";

    private static final Logger LOG = Logger.getInstance(DocumentFileTypeDetector.class);
    private static final int VERSION = 2020040900;

    public DocumentFileTypeDetector() {
        MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect();
        connection.subscribe(FileTypeManager.TOPIC, this);
    }

    @Override
    public void fileTypesChanged(@NotNull FileTypeEvent event) {
        LOG.info("File type associations have changed. Scheduling file type detection for all document files in all open projects.");

        for (Project p : ProjectManager.getInstance().getOpenProjects()) {
            // Deferred until the project leaves dumb mode; each project reparses only the
            // ".document" files returned for it.
            DumbService.getInstance(p).runWhenSmart(() ->
                FileContentUtil.reparseFiles(p, FilesByExtensionCache.getInstance(p).getVirtualFilesByExtension(DEFAULT_EXTENSION), true)
            );
        }
    }

    @Override
    public void beforeFileTypesChanged(@NotNull FileTypeEvent fileTypeEvent) {
    }

    @Nullable
    @Override
    public FileType detect(@NotNull VirtualFile virtualFile, @NotNull ByteSequence firstBytes, CharSequence firstCharsIfText) {
        return getFileType(virtualFile);
    }

    @Nullable
    public static FileType getFileType(@NotNull VirtualFile virtualFile) {
        if (StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension())) {
            String name = getDocumentName(virtualFile);

            if (name != null) {
                // For name "report.pdf" the extension is "pdf".
                String folderPathExtension = FileUtilRt.getExtension(name);

                // A name with no extension gives an empty string, so null is returned instead of a
                // lookup.
                if (StringUtil.isNotEmpty(folderPathExtension)) {

                    return FileTypeManager.getInstance().getFileTypeByExtension(folderPathExtension);
                }
            }
        }

        return null;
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
        String openingElement = "<" + elementName + ">";
        String closingElement = "</" + elementName + ">";

        // Verify we have a source metadata xml file
        VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(virtualFile);
        // A missing companion metadata XML, or one the index does not treat as a source file,
        // gives null for every element.
        if (metaXmlFile == null || !IcIndexUtil.getInstance().isSourceFile(metaXmlFile, false)) {
            return null;
        }

        // Load the content of the source metadata xml file
        String contents;
        try {
            contents = VfsUtil.loadText(metaXmlFile);
        } catch (IOException e) {
            LOG.warn("Failed to extract the value of " + elementName + " for " + virtualFile.getPath(), e);
            return null;
        }

        // Extract the value of the requested element
        int elementStartIndex = contents.indexOf(openingElement);
        if (elementStartIndex == -1) { return null; }
        elementStartIndex += openingElement.length();
        // Guards against an opening tag at the end of the text, which leaves no room for a value.
        if (elementStartIndex >= contents.length()) { return null; }

        int elementEndIndex = contents.indexOf(closingElement, elementStartIndex);
        if (elementEndIndex == -1) { return null; }

        return contents.substring(elementStartIndex, elementEndIndex);
    }

    public int getVersion() {
        return VERSION;
    }

    public static boolean isInstance(@Nullable PsiFile file) {
        if (file == null) { return false; }
        // Directories never match, even one named "x.document".
        if (file.isDirectory()) { return false; }

        // Unlike the VirtualFile overload, this one checks only the extension and never the folder
        // location.
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, FileUtilRt.getExtension(file.getName()));
    }

    public static boolean isInstance(@Nullable VirtualFile file) {
        if (file == null) { return false; }
        if (file.isDirectory()) { return false; }

        if (StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, file.getExtension())) {
            return true;
        }

        // Files recognised by MetaXmlFileType are excluded here, so their metadata companions
        // never count as documents by location.
        if (!MetaXmlFileType.isInstance(file)) {
            VirtualFile parent = file.getParent();
            VirtualFile grandParent = parent != null ? parent.getParent() : null;
            // documents/Marketing/logo.png matches, because its grandparent is "documents", but
            // documents/logo.png does not.
            return grandParent != null && StringUtil.equalsIgnoreCase(DOCUMENTS_DIRECTORY_NAME, grandParent.getName());
        }

        return false;
    }
}
