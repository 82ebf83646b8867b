/*
 * Maps files with the resource extension to the editor file type that matches the content type
 * declared in their companion metadata file, and decides which files count as static resources.
 * getFileType reads the contentType element through getElementValue and resolves it to file
 * extensions with the Tika MIME registry, then to a registered file type. When TextMate bundles
 * are enabled and the extension is unmapped, it swaps in cached CSS or JavaScript types. Because
 * the result depends on file type associations, the constructor subscribes to association changes,
 * and each change reparses the resource files of every open project.
 */
package com.raldevo.intellij.staticResource.fileType;

import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.common.textmate.TextMateUtil;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.util.FilesByExtensionCache;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeEvent;
import com.intellij.openapi.fileTypes.FileTypeListener;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.openapi.fileTypes.UnknownFileType;
import com.intellij.openapi.fileTypes.impl.AbstractFileType;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.io.ByteSequence;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.util.FileContentUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import org.apache.tika.mime.MimeType;
import org.apache.tika.mime.MimeTypeException;
import org.apache.tika.mime.MimeTypes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StaticResourceFileTypeDetector implements FileTypeListener, FileTypeRegistry.FileTypeDetector, VirtualFileListener {

    private static final Logger LOG = Logger.getInstance(StaticResourceFileTypeDetector.class);

    public static final String DEFAULT_EXTENSION = "resource";
    /**
     * The resource extension with its leading dot.
     */
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;
    public static final String STATIC_RESOURCES_DIRECTORY_NAME = "staticresources";

    /**
     * Element names are found by plain text search in the metadata file, so they must match the
     * tags exactly, including letter case.
     */
    private static final String CONTENT_TYPE_ELEMENT_NAME = "contentType";
    private static final String DESCRIPTION_ELEMENT_NAME = "description";
    private static final String CACHE_CONTROL_ELEMENT_NAME = "cacheControl";

    private static final int VERSION = 2020040900;

    /**
     * Lazily filled caches of the registered CSS and JavaScript file types. They are volatile so
     * that the double-checked locking below makes a found value visible to other threads.
     */
    private static volatile FileType cssFileType = null;
    private static volatile FileType javaScriptFileType = null;

    public StaticResourceFileTypeDetector() {
        // The connection is on the application message bus, so this instance receives association
        // changes for all projects, not for a single one.
        final MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect();
        connection.subscribe(FileTypeManager.TOPIC, this);
    }

    /**
     * File type associations changed, so reparse all static resource files in all open projects.
     */
    @Override
    public void fileTypesChanged(@NotNull FileTypeEvent event) {
        LOG.info("File type associations have changed. Scheduling file type detection for all static resource files in all open projects.");
        for (final Project project : ProjectManager.getInstance().getOpenProjects()) {
            // Each open project gets its own task, which runs only once that project leaves dumb
            // mode and reparses that project's files with the resource extension.
            DumbService.getInstance(project).runWhenSmart(() -> FileContentUtil.reparseFiles(
                    project,
                    FilesByExtensionCache.getInstance(project).getVirtualFilesByExtension(DEFAULT_EXTENSION),
                    true
            ));
        }
    }

    @Override
    public void beforeFileTypesChanged(@NotNull FileTypeEvent event) {

    }

    @Override
    public @Nullable FileType detect(@NotNull VirtualFile virtualFile, @NotNull ByteSequence firstBytes, CharSequence firstCharsIfText) {
        // Ignores the content bytes, because the type depends only on the extension and the
        // metadata file.
        return getFileType(virtualFile);
    }

    @Nullable
    public static FileType getFileType(final @NotNull VirtualFile virtualFile) {
        // The check ignores case, so "app.RESOURCE" qualifies; any other file yields null.
        if (StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension())) {
            try {
                // Determine the content type of the file
                final String contentType = getContentType(virtualFile);
                // No metadata file, a metadata file that is not a source file, or a missing
                // contentType element all end here with null.
                if (contentType == null) {
                    return null;
                }

                // A malformed type string can raise MimeTypeException, which is caught below,
                // logged, and leads to null.
                final MimeType mimeType = MimeTypes.getDefaultMimeTypes().forName(contentType);
                if (mimeType != null) {
                    final List<String> extensions = mimeType.getExtensions();
                    // A known type with no listed extensions skips the loop, so the method returns
                    // null rather than UNKNOWN.
                    if (!ContainerUtil.isEmpty(extensions)) {
                        for (final String extension1 : extensions) {
                            // Remove any leading dot from the extension
                            final String extension = StringUtil.startsWith(extension1, ".") ? extension1.substring(1) : extension1;
                            FileType fileType = FileTypeManager.getInstance().getFileTypeByExtension(extension);
                            // The substitutes below are tried only when the extension is unmapped;
                            // a mapped type is kept as it is.
                            if (Objects.equals(UnknownFileType.INSTANCE, fileType)) {
                                // Check for TextMate
                                if (StringUtil.equalsIgnoreCase("css", extension) && TextMateUtil.isTextMateCssBundleEnabled()) {
                                    final FileType cssFileType = getCssFileType();
                                    if (cssFileType != null) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("Using the standard CSS file type instead of TextMate Bundles.");
                                        }
                                        fileType = cssFileType;
                                    }
                                }

                                // Same rule for js with the TextMate JavaScript bundle and the
                                // cached JavaScript type.
                                if (StringUtil.equalsIgnoreCase("js", extension) && TextMateUtil.isTextMateJavaScriptBundleEnabled()) {
                                    final FileType jsFileType = getJavaScriptFileType();
                                    if (jsFileType != null) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("Using the standard JavaScript file type instead of TextMate Bundles.");
                                        }
                                        fileType = jsFileType;
                                    }
                                }
                            }

                            // The first extension that yields a non-null type decides the result,
                            // so the order of the extension list matters.
                            if (fileType != null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("The file type for " + virtualFile.getPath() + " is " + fileType.getName());
                                }
                                return fileType;
                            }
                        }
                    }
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("No file type found for " + virtualFile.getPath() + "; using unknown");
                    }
                    // Unlike the other failure paths, a missing MIME type entry yields the unknown
                    // type rather than null.
                    return FileTypes.UNKNOWN;
                }
            } catch (MimeTypeException e) {
                // After logging, control falls through to the final return of null.
                LOG.warn("Failed to determine the file type for " + virtualFile.getPath(), e);
            }
        }
        return null;
    }

    @Nullable
    private static FileType getCssFileType() {
        // Double-checked locking: once a type has been found, the unsynchronised read is the fast
        // path. While none is found, every call rescans the registered types under the class lock.
        if (cssFileType == null) {
            synchronized (StaticResourceFileTypeDetector.class) {
                if (cssFileType == null) {
                    final FileType[] registeredFileTypes = FileTypeManager.getInstance().getRegisteredFileTypes();
                    for (FileType fileType : registeredFileTypes) {
                        // Only an AbstractFileType whose name is exactly "CSS", compared with
                        // case, is accepted.
                        if (fileType instanceof AbstractFileType && "CSS".equals(fileType.getName())) {
                            cssFileType = fileType;
                            break;
                        }
                    }
                }
            }
        }
        return cssFileType;
    }

    @Nullable
    private static FileType getJavaScriptFileType() {
        // Same pattern as getCssFileType, sharing its class lock, but matching an AbstractFileType
        // named exactly "JavaScript".
        if (javaScriptFileType == null) {
            synchronized (StaticResourceFileTypeDetector.class) {
                if (javaScriptFileType == null) {
                    final FileType[] registeredFileTypes = FileTypeManager.getInstance().getRegisteredFileTypes();
                    for (FileType fileType : registeredFileTypes) {
                        if (fileType instanceof AbstractFileType && "JavaScript".equals(fileType.getName())) {
                            javaScriptFileType = fileType;
                            break;
                        }
                    }
                }
            }
        }
        return javaScriptFileType;
    }

    @Nullable
    public static String getContentType(final @NotNull VirtualFile virtualFile) {
        return getElementValue(virtualFile, CONTENT_TYPE_ELEMENT_NAME);
    }

    @Nullable
    public static String getDescription(final @NotNull VirtualFile virtualFile) {
        return getElementValue(virtualFile, DESCRIPTION_ELEMENT_NAME);
    }

    @Nullable
    public static String getCacheControl(final @NotNull VirtualFile virtualFile) {
        return getElementValue(virtualFile, CACHE_CONTROL_ELEMENT_NAME);
    }

    @Nullable
    private static String getElementValue(final @NotNull VirtualFile virtualFile, final @NotNull String elementName) {
        // Example: for contentType, the markers are "<contentType>" and "</contentType>".
        final String startingElement = "<" + elementName + ">";
        final String endingElement = "</" + elementName + ">";
        final VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(virtualFile);
        // The value is read only from a metadata file that the index helper reports as a source
        // file; otherwise the result is null.
        if (metaXmlFile != null && IcIndexUtil.getInstance().isSourceFile(metaXmlFile, false)) {
            try {
                final String text = VfsUtil.loadText(metaXmlFile);
                // This is a plain text search, not XML parsing: only the first occurrence counts,
                // and a tag with attributes or spaces, such as "<contentType >", is not found.
                final int startingIndex = text.indexOf(startingElement);
                if (startingIndex == -1) {
                    return null;
                }

                final int contentStartingIndex = startingIndex + startingElement.length();
                // Guards against a start tag at the very end of the text, which has no content
                // after it.
                if (contentStartingIndex >= text.length()) {
                    return null;
                }

                final int contentEndingIndex = text.indexOf(endingElement, contentStartingIndex);
                if (contentEndingIndex == -1) {
                    return null;
                }

                // Example: for "<contentType>text/css</contentType>" starting at index 0, the
                // content runs from 13 up to 21, giving "text/css". Nothing is trimmed, so
                // surrounding whitespace is kept and an empty element gives "".
                return text.substring(contentStartingIndex, contentEndingIndex);
            } catch (IOException e) {
                LOG.warn("Failed to extract the value of " + elementName + " for " + virtualFile.getPath(), e);
            }
        }
        return null;
    }

    public int getVersion() {
        return VERSION;
    }

    /**
     * A file is a static resource if it has the resource extension or sits directly in a directory
     * named staticresources (any case), but metadata files there are excluded. Null and
     * directories are never instances.
     */
    public static boolean isInstance(final @Nullable PsiFile psiFile) {
        if (psiFile == null) {
            return false;
        }

        if (psiFile.isDirectory()) {
            return false;
        }

        // Checked before the metadata exclusion, so a file with the resource extension qualifies
        // wherever it is.
        if (StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, FileUtilRt.getExtension(psiFile.getName()))) {
            return true;
        }

        // Exclude meta.xml files even if they are located in the staticresources directory
        if (MetaXmlFileType.isInstance(psiFile)) {
            return false;
        }

        // Only the immediate parent counts, so a file in a subdirectory of staticresources is not
        // an instance.
        final PsiDirectory psiDirectory = psiFile.getParent();
        if (psiDirectory != null) {
            if (StringUtil.equalsIgnoreCase(STATIC_RESOURCES_DIRECTORY_NAME, psiDirectory.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Applies the same rules as the PsiFile overload to a virtual file and its parent.
     */
    public static boolean isInstance(final @Nullable VirtualFile file) {
        if (file == null) {
            return false;
        }

        if (file.isDirectory()) {
            return false;
        }

        if (StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, file.getExtension())) {
            return true;
        }

        // Exclude meta.xml files even if they are located in the staticresources directory
        if (MetaXmlFileType.isInstance(file)) {
            return false;
        }

        final VirtualFile parentVirtualFile = file.getParent();
        if (parentVirtualFile != null) {
            if (StringUtil.equalsIgnoreCase(STATIC_RESOURCES_DIRECTORY_NAME, parentVirtualFile.getName())) {
                return true;
            }
        }

        return false;
    }
}
