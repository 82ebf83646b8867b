/*
 * Keeps one cache per project that maps an upper-cased file extension to the files FilenameIndex
 * returns for it, filled the first time each extension is asked for. getInstance creates the
 * project's cache on first use and subscribes it to VFS change events, and a static project-close
 * listener drops that cache again. getVirtualFilesByExtension reads the cached set and re-queries
 * the index when it finds a cached file that no longer exists or is invalid. File creation and
 * deletion events evict the matching extension, so the next lookup re-queries.
 */
package com.raldevo.intellij.util;

import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.impl.BulkVirtualFileListenerAdapter;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class FilesByExtensionCache implements VirtualFileListener{
    static final Logger LOG = Logger.getInstance(FilesByExtensionCache.class);
    /**
     * Shared by every caller; creation is serialized by synchronizing on this map.
     */
    static final Map<Project, FilesByExtensionCache> INSTANCES_BY_PROJECT = new HashMap<>();
    private final Project project;
    /**
     * Keys are upper-cased extensions, so "cls" and "CLS" share the key "CLS".
     */
    private final MultiMap<String, VirtualFile> virtualFilesByExtension;

    static {
        // Registered once when the class is initialized. After a project closes, its entry is gone
        // and a later getInstance for that project builds a fresh cache.
        ApplicationManager.getApplication().getMessageBus().connect().subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
            public void projectClosed(@NotNull Project project) {
                if (FilesByExtensionCache.LOG.isDebugEnabled()) {
                    FilesByExtensionCache.LOG.debug("Removing cache for closed project '" + project.getName() + "'.");
                }

                FilesByExtensionCache.INSTANCES_BY_PROJECT.remove(project);
            }
        });
    }

    @NotNull
    public static FilesByExtensionCache getInstance(@NotNull Project project) {
        // The first read takes no lock. The second read under the lock stops two racing callers
        // from both creating and subscribing a cache for the same project.
        FilesByExtensionCache cache = INSTANCES_BY_PROJECT.get(project);
        if (cache == null) {
            synchronized(INSTANCES_BY_PROJECT) {
                cache = INSTANCES_BY_PROJECT.get(project);
                if (cache == null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Creating cache for project '" + project.getName() + "'.");
                    }

                    cache = new FilesByExtensionCache(project);
                    // The adapter turns bulk VFS events into per-file calls, which reach
                    // fileCreated and fileDeleted below.
                    ApplicationManager.getApplication().getMessageBus().connect().subscribe(VirtualFileManager.VFS_CHANGES, new BulkVirtualFileListenerAdapter(cache));
                    INSTANCES_BY_PROJECT.put(project, cache);
                }
            }
        }

        return cache;
    }

    private FilesByExtensionCache(@NotNull Project project) {
        // Linked-set values keep the index's order for each extension and drop duplicate files.
        this.virtualFilesByExtension = MultiMap.createLinkedSet();
        this.project = project;
    }

    @NotNull
    public Collection<VirtualFile> getVirtualFilesByExtension(@NotNull String extension) {
        String upperExtension = extension.toUpperCase();
        Collection<VirtualFile> virtualFiles;
        if (!this.virtualFilesByExtension.containsKey(upperExtension)) {
            synchronized(this.virtualFilesByExtension) {
                if (!this.virtualFilesByExtension.containsKey(upperExtension)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Caching files for project '" + this.project.getName() + "' with extension '" + extension + "'.");
                    }

                    // The index is queried with the extension as the caller spelled it; only the
                    // cache key is upper-cased.
                    virtualFiles = FilenameIndex.getAllFilesByExt(this.project, extension);
                    this.virtualFilesByExtension.putValues(upperExtension, virtualFiles);
                }
            }
        }

        // Read outside the lock, so it returns whatever set is cached at that moment.
        virtualFiles = this.virtualFilesByExtension.get(upperExtension);

        // A single missing or invalid file invalidates the cached entry for the whole extension
        for (VirtualFile virtualFile : virtualFiles) {
            // A file must both exist and be valid; failing either one triggers the re-query below.
            if (virtualFile.exists() && virtualFile.isValid()) {
                continue;
            }

            if (LOG.isDebugEnabled()) {
                LOG.debug("Found missing/invalid cached file '" + virtualFile.getPath() + "'.");
                LOG.debug("Re-caching files for project '" + this.project.getName() + "' with extension '" + extension + "'.");
            }

            // Replaces the whole entry with a fresh index result, which becomes the return value
            // without being checked again.
            synchronized(this.virtualFilesByExtension) {
                this.virtualFilesByExtension.remove(upperExtension);
                virtualFiles = FilenameIndex.getAllFilesByExt(this.project, extension);
                this.virtualFilesByExtension.putValues(upperExtension, virtualFiles);
            }
            // Stops iterating over the set that has just been replaced, so the re-query happens at
            // most once per call.
            break;
        }

        return virtualFiles;
    }

    public void fileCreated(@NotNull VirtualFileEvent event) {
        this.flushCacheIfNecessary(event.getFile());
    }

    public void fileDeleted(@NotNull VirtualFileEvent event) {
        this.flushCacheIfNecessary(event.getFile());
    }

    /**
     * Works out the cache key the changed file would fall under and drops only that entry.
     */
    private void flushCacheIfNecessary(@NotNull VirtualFile virtualFile) {
        String extension = virtualFile.getExtension();
        // Files without an extension never match a cached key and are ignored.
        if (StringUtil.isNotEmpty(extension)) {
            String upperExtension;
            if (MetaXmlFileType.isInstance(virtualFile)) {
                // For "Foo.cls-meta.xml", getExtension gives "xml", but stripping "-meta.xml"
                // leaves "Foo.cls", whose extension "cls" makes the key "CLS-META.XML".
                upperExtension = StringUtil.substringBeforeLast(virtualFile.getName(), "-meta.xml");
                if (StringUtil.isNotEmpty(upperExtension)) {
                    String nestedExtension = FileUtilRt.getExtension(upperExtension);
                    if (StringUtil.isNotEmpty(nestedExtension)) {
                        extension = nestedExtension + "-meta.xml";
                    }
                }
            }

            upperExtension = extension.toUpperCase();
            // Only extensions already cached are evicted; for anything else the next lookup
            // queries the index anyway.
            if (this.virtualFilesByExtension.containsKey(upperExtension)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Files added/removed. Expiring cache for project '" + this.project.getName() + "' with extension '" + extension + "'.");
                }

                synchronized(this.virtualFilesByExtension) {
                    this.virtualFilesByExtension.remove(upperExtension);
                }
            }
        }

    }
}
