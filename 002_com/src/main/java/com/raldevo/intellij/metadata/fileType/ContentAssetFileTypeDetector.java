/*
 * Resolves the real file type of a ".asset" file from the extension of the pathOnClient value in
 * its companion metadata XML file. The platform calls detect, and the overrider calls getFileType
 * and isInstance, so both paths share one lookup. On construction the detector subscribes to
 * application-wide file type change events. After each change it reparses every asset file in
 * every open project once that project leaves dumb mode, so the files pick up new extension
 * associations.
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

/**
 * This class handles detecting the specific file type (defined extension) for a Content Asset.
 * File type overriding is performed by the ContentAssetFileTypeOverrider class.
 */
public class ContentAssetFileTypeDetector implements FileTypeListener, FileTypeDetector {

    public static final String DEFAULT_EXTENSION = "asset";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    public static final String CONTENT_ASSETS_DIRECTORY_NAME = "contentassets";
    private static final String PATH_ON_CLIENT_ELEMENT_NAME = "pathOnClient";

    private static final Logger LOG = Logger.getInstance(ContentAssetFileTypeDetector.class);
    private static final int VERSION = 2020040900;

    public ContentAssetFileTypeDetector() {
        // The connection has no parent disposable, so it stays open for the application's
        // lifetime, and each constructed instance adds another subscription.
        MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect();
        connection.subscribe(FileTypeManager.TOPIC, this);
    }

    @Override
    public void fileTypesChanged(@NotNull FileTypeEvent event) {
        LOG.info("File type associations have changed. Scheduling file type detection for all content asset files in all open projects.");

        for (Project p : ProjectManager.getInstance().getOpenProjects()) {
            // runWhenSmart defers the reparse until indexing ends for that project. The lambda
            // captures p, so each project reparses only its own asset files.
            DumbService.getInstance(p).runWhenSmart(() -> FileContentUtil.reparseFiles(p, FilesByExtensionCache.getInstance(p).getVirtualFilesByExtension(DEFAULT_EXTENSION), true));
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
        // Only files whose extension is "asset", compared case-insensitively, are considered; all
        // others yield null.
        if (StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension())) {
            String pathOnClientExtension = getFileExtension(virtualFile);
            if (pathOnClientExtension != null) {
                // For example, pathOnClient "images/logo.png" gives "png", which is looked up here
                // among the registered extensions.
                FileType fileType = FileTypeManager.getInstance().getFileTypeByExtension(pathOnClientExtension);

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
    private static String getFileExtension(@NotNull VirtualFile virtualFile) {
        String openingElement = "<" + PATH_ON_CLIENT_ELEMENT_NAME + ">";
        String closingElement = "</" + PATH_ON_CLIENT_ELEMENT_NAME + ">";

        // Verify we have a source metadata xml file
        VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(virtualFile);
        // Detection needs the companion metadata XML to exist and to count as a source file in the
        // index; otherwise no type is derived.
        if (metaXmlFile == null || !IcIndexUtil.getInstance().isSourceFile(metaXmlFile, false)) {
            return null;
        }

        // Load the content of the source metadata xml file
        String contents;
        try {
            contents = VfsUtil.loadText(metaXmlFile);
        } catch (IOException e) {
            LOG.warn("Failed to extract the value of " + PATH_ON_CLIENT_ELEMENT_NAME + " for " + virtualFile.getPath(), e);
            return null;
        }

        // Extract the value of the requested element
        int elementStartIndex = contents.indexOf(openingElement);
        if (elementStartIndex == -1) { return null; }
        elementStartIndex += openingElement.length();
        // Covers an opening tag at the very end of the text, which leaves no room for a value.
        if (elementStartIndex >= contents.length()) { return null; }

        int elementEndIndex = contents.indexOf(closingElement, elementStartIndex);
        if (elementEndIndex == -1) { return null; }

        // For "<pathOnClient>a/b.css</pathOnClient>", the start index lands just after '>' and the
        // substring is "a/b.css".
        String elementValue = contents.substring(elementStartIndex, elementEndIndex);

        // "a/b.css" yields "css", while a value without a dot yields an empty extension.
        return elementValue != null ? FileUtilRt.getExtension(elementValue) : null;
    }

    public int getVersion() {
        // Version of this detector reported to the platform; it is a fixed constant.
        return VERSION;
    }

    public static boolean isInstance(@Nullable PsiFile file) {
        // Matches by name suffix case-insensitively, so "Logo.ASSET" counts, and unlike
        // getFileType it does not read the metadata XML.
        return file != null && StringUtil.endsWithIgnoreCase(file.getName(), DOT_DEFAULT_EXTENSION);
    }

    public static boolean isInstance(@Nullable VirtualFile file) {
        return file != null && StringUtil.endsWithIgnoreCase(file.getName(), DOT_DEFAULT_EXTENSION);
    }
}
