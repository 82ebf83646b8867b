/*
 * Works out the real file type of ".asset" files from the extension in the pathOnClient element of
 * their companion meta.xml, and maps it to a registered type through FileTypeManager. Each
 * instance also subscribes to file type changes on the application message bus when it is built.
 * After a change, once indexing is finished, it reparses every ".asset" file in each open project
 * so detection runs again with the new associations.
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
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.MessageBusConnection;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The companion meta.xml file of a content asset contains a "pathOnClient" element whose extension indicates the
 * actual file type that should be used for the asset file.
 */
public class ContentAssetFileTypeDetector implements FileTypeListener, FileTypeRegistry.FileTypeDetector {

    /**
     * Used for the debug trace of each detection and the warning when the meta.xml cannot be read.
     */
    private static final Logger LOG = Logger.getInstance(ContentAssetFileTypeDetector.class);

    public static final String DEFAULT_EXTENSION = "asset";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;
    public static final String CONTENT_ASSETS_DIRECTORY_NAME = "contentassets";

    private static final String PATH_ON_CLIENT_ELEMENT_NAME = "pathOnClient";
    private static final int VERSION = 2019110700;

    public ContentAssetFileTypeDetector() {
        super();

        MessageBus bus = ApplicationManager.getApplication().getMessageBus();
        MessageBusConnection connection = bus.connect();
        // The subscription is what routes fileTypesChanged calls to this instance.
        connection.subscribe(FileTypeManager.TOPIC, this);
    }

    @Override
    public void fileTypesChanged(@NotNull FileTypeEvent event) {
        LOG.info("File type associations have changed. Scheduling file type detection for all content asset files in all open projects.");
        for (Project project : ProjectManager.getInstance().getOpenProjects()) {
            // FilenameIndex needs finished indexes, so the lookup and reparse wait in runWhenSmart
            // instead of running during dumb mode.
            DumbService.getInstance(project).runWhenSmart(() -> FileContentUtil.reparseFiles(project, FilenameIndex.getAllFilesByExt(project, DEFAULT_EXTENSION), true));
        }
    }

    @Override
    public void beforeFileTypesChanged(@NotNull FileTypeEvent fileTypeEvent) {

    }

    @Override
    @Nullable
    public FileType detect(@NotNull VirtualFile virtualFile, @NotNull ByteSequence byteSequence, CharSequence charSequence) {
        // Any other extension returns null, leaving the file to other detectors.
        if (StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension())) {
            final String extension = getFileExtension(virtualFile);
            if (extension != null) {
                // Example: a meta.xml holding <pathOnClient>logo.png</pathOnClient> yields "png",
                // and the asset gets the type registered for png.
                final FileType fileType = FileTypeManager.getInstance().getFileTypeByExtension(extension);
                if (fileType != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("The file type for " + virtualFile.getPath() + " is " + fileType.getName());
                    }
                    return fileType;
                }
            }
        }
        return null;
    }

    @Nullable
    private static String getFileExtension(@NotNull VirtualFile file) {
        // The meta.xml is searched as plain text, not parsed as XML, and only the first
        // pathOnClient element counts.
        final String beginElement = "<" + PATH_ON_CLIENT_ELEMENT_NAME + ">";
        final String endElement = "</" + PATH_ON_CLIENT_ELEMENT_NAME + ">";
        // There should be a companion meta.xml file.
        final VirtualFile metaFile = MetaXmlFileType.getMetaXmlFile(file);
        if (metaFile != null) {
            try {
                final String text = VfsUtil.loadText(metaFile);
                final int begin = text.indexOf(beginElement);
                // Returns null when there is no meta.xml, no opening tag, nothing after the
                // opening tag, or no closing tag after it.
                if (begin == -1) return null;

                final int valueBegin = begin + beginElement.length();
                if (valueBegin >= text.length()) return null;

                final int valueEnd = text.indexOf(endElement, valueBegin);
                if (valueEnd == -1) return null;
                
                // Example: for "<pathOnClient>a.png</pathOnClient>", begin is 0, valueBegin is 14
                // and valueEnd is 19, so the value is "a.png" and the extension is "png".
                final String value = text.substring(valueBegin, valueEnd);
                return value != null ? FileUtilRt.getExtension(value) : null;
            } catch (IOException e) {
                LOG.warn("Failed to extract the value of " + PATH_ON_CLIENT_ELEMENT_NAME + " for " + file.getPath(), e);
            }
        }
        return null;
    }

    @Override
    public int getVersion() {
        // The platform keeps this value with its stored detection results; changing the constant
        // makes those results be recomputed.
        return VERSION;
    }

    /**
     * Both overloads test only for a name ending in ".asset", ignoring case (so "Logo.ASSET"
     * matches), without reading meta.xml, and return false for null.
     */
    public static boolean isInstance(@Nullable PsiFile psiFile) {
        if (psiFile == null) {
            return false;
        }
        return StringUtil.endsWithIgnoreCase(psiFile.getName(), DOT_DEFAULT_EXTENSION);
    }

    public static boolean isInstance(@Nullable VirtualFile file) {
        if (file == null) {
            return false;
        }
        return StringUtil.endsWithIgnoreCase(file.getName(), DOT_DEFAULT_EXTENSION);
    }

}
