package com.raldevo.intellij.metadata.configCache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.ArrayUtil;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.xml.datatype.XMLGregorianCalendar;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The configuration cache manager provides access to
 * the on-disk cache files which contain cached data
 * for connection configurations.
 */
public final class RaldeVoConfigCacheManager {

    private static final Logger LOG = Logger.getInstance(RaldeVoConfigCacheManager.class);

    /** The directory inside the PathManager.getConfigPath() directory for all RaldeVo files. */
    private static final String IC2_CONFIG_DIR_NAME = "illuminatedCloud2";
    /** The directory inside of the RaldeVo config directory for all RaldeVo cache files. */
    private static final String IC2_CONFIG_CACHE_DIR_NAME = "cache";

    /** The default filename extension for cache files. */
    private static final String IC2_CONFIG_CACHE_FILE_EXTENSION = ".json";

    /** The GSON object to use for de/serializing cache file contents. */
    static final Gson GSON = new GsonBuilder().setPrettyPrinting().registerTypeHierarchyAdapter(XMLGregorianCalendar.class, XMLGregorianCalendarTypeAdapter.INSTANCE).create();

    /** The singleton instance of the cache manager. */
    private static final RaldeVoConfigCacheManager INSTANCE = new RaldeVoConfigCacheManager();

    /**
     * @return the singleton instance of the cache manager.
     */
    public static @NotNull RaldeVoConfigCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * A cache of all objects read in from the cache files, broken out by cache file path.
     */
    private final Map<String, Object> inMemoryCache = new HashMap<>();

    /**
     * Create a new instance of the cache manager. This constructor is
     * private because only the singleton instance is used.
     */
    private RaldeVoConfigCacheManager() {
        // Remove stale cache entries later on the application's event queue.
        ApplicationManager.getApplication().invokeLater(this::removeStaleCacheEntries);
    }

    /**
     * @return the RaldeVo cache directory. The returned directory may not actually exist yet.
     */
    public @NotNull File getConfigCacheDir() {
        // Throws IllegalStateException when the IDE config directory is missing. Stale cleanup
        // catches it; cache reads let it propagate.
        final String configPath = PathManager.getConfigPath();
        File configDir = new File(configPath);
        if (!configDir.exists()) {
            String message = "The IDE configuration directory '" + configDir.getAbsolutePath() + "' does not exist.";
            LOG.warn(message);
            throw new IllegalStateException(message);
        }

        File raldeVoDir = new File(configDir, IC2_CONFIG_DIR_NAME);
        File cacheDir = new File(raldeVoDir, IC2_CONFIG_CACHE_DIR_NAME);
        return cacheDir;
    }

    /**
     * Calculate the name of the subdirectory under the cache directory where configuration
     * cache files are stored for the given connection configuration.
     *
     * @param connectionConfig   The connection configuration for which to calculate the name.
     *                           This must not be null.
     *
     * @return the name of the directory where cache files for the given connection configuration are stored.
     */
    private @NotNull String getConnectionConfigDirName(@NotNull RaldeVoConnectionConfig connectionConfig) {
        // The format is sanitized connection name, underscore, lowercased type name. For example,
        // a name "dev" with a type constant FOO gives "dev_foo". Connections that share both name
        // and type share one directory. Stale cleanup matches directories against this exact name,
        // so changing the format makes existing directories look orphaned.
        String dirName = FileUtil.sanitizeFileName(connectionConfig.getConnectionName()) + "_" + connectionConfig.getConnectionType().name().toLowerCase();
        return dirName;
    }

    /**
     * Get the path to the cache file for the given RaldeVo connection configuration.
     * The cache filename will be <code>cacheFilenameBase</code> + <code>.json</code> located
     * under a directory specific to the connection configuration under the RaldeVo
     * cache directory.
     *
     * @param connectionConfig   The connection configuration for which to get the cache file. This must not be null.
     * @param cacheFilenameBase  The base (without a .json extension) filename need for the cache file. This must not be null.
     *
     * @return the path to the cache file
     */
    @NotNull
    File getCacheFile(@NotNull RaldeVoConnectionConfig connectionConfig, @NotNull String cacheFilenameBase) {
        if (LOG.isDebugEnabled()) { LOG.debug("Getting the cache file for connection " + connectionConfig.getConnectionId() + " and cache filename base '" + cacheFilenameBase + "'."); }

        File configCacheDir = getConfigCacheDir();
        String connectionConfigDirName = getConnectionConfigDirName(connectionConfig);
        File connectionConfigDir = new File(configCacheDir, connectionConfigDirName);
        // For example, a base "metadata" gives "metadata.json".
        String cacheFileName = cacheFilenameBase + IC2_CONFIG_CACHE_FILE_EXTENSION;
        File cacheFile = new File(connectionConfigDir, cacheFileName);

        if (LOG.isDebugEnabled()) { LOG.debug("  The cache file is '" + cacheFile.getAbsolutePath() + "'."); }

        return cacheFile;
    }

    /**
     * Get the contents of the cache file associated with the given
     * configuration cache. If the cache file does not exist
     * or if the force refresh flag is true, then this method will
     * have the given configuration cache <em>compute</em>
     * the contents of the configuration cache file and write that
     * data to disk.
     *
     * @param connectionConfig  The connection configuration for which to calculate the cache file contents. This must not be null.
     * @param configCache       The configuration cache used to compute the contents of the cache file. This must not be null.
     * @param indicator         The progress indicator used for tracking progress of long-running tasks. May be null.
     * @param forceRefresh      A flag which if true will force the configuration cache to re-compute
     *                          the contents of the cache file. When this is true, the cache file will be
     *                          overwritten even if the data in it is still valid.
     *
     * @return the deserialized contents of the cache file. If the cache file does not exist, is unreadable, or is empty
     *         then the configuration cache's <code>computeValue</code> method will be used to create the contents.
     */
    @Nullable
    <T> T getOrPopulateCacheFileContents(
            @NotNull RaldeVoConnectionConfig connectionConfig,
            @NotNull AbstractRaldeVoConfigCache<T> configCache,
            @Nullable ProgressIndicator indicator,
            final boolean forceRefresh
    ) {
        return getOrPopulateCacheFileContents(null, null, connectionConfig, configCache, indicator, forceRefresh);
    }

    /**
     * Get the contents of the cache file associated with the given
     * configuration cache. If the cache file does not exist
     * or if the force refresh flag is true, then this method will
     * have the given configuration cache <em>compute</em>
     * the contents of the configuration cache file and write that
     * data to disk.
     *
     * @param project           The project which needs the cache data. May be null.
     * @param module            The project module which needs the cache data. May be null.
     * @param connectionConfig  The connection configuration for which to calculate the cache file contents. This must not be null.
     * @param configCache       The configuration cache used to compute the contents of the cache file. This must not be null.
     * @param indicator         The progress indicator used for tracking progress of long-running tasks. May be null.
     * @param forceRefresh      A flag which if true will force the configuration cache to re-compute
     *                          the contents of the cache file. When this is true, the cache file will be
     *                          overwritten even if the data in it is still valid.
     *
     * @return the deserialized contents of the cache file. If the cache file does not exist, is unreadable, or is empty
     *         then the configuration cache's <code>computeValue</code> method will be used to create the contents.
     *
     * @throws IllegalStateException if the cache directory cannot be created.
     */
    @SuppressWarnings("unchecked")
    @SneakyThrows
    @Nullable
    <T> T getOrPopulateCacheFileContents(
        @Nullable Project project,
        @Nullable Module module,
        @NotNull RaldeVoConnectionConfig connectionConfig,
        @NotNull AbstractRaldeVoConfigCache<T> configCache,
        @Nullable ProgressIndicator indicator,
        boolean forceRefresh
    ) {
        T contents = null;
        String cacheFilenameBase = configCache.getCacheFilenameBase();
        Type cacheContentsType = configCache.getCacheContentsType();

        if (LOG.isDebugEnabled()) {
            LOG.debug("Fetching cache file contents for connection " + connectionConfig.getConnectionId() +
                    ", cache filename base '" + cacheFilenameBase +
                    "', cache contents type '" + cacheContentsType.getTypeName() + "'" +
                    ", and force refresh = " + forceRefresh + ".");
        }
        File cacheFile = getCacheFile(connectionConfig, cacheFilenameBase);
        String cacheFilePath = cacheFile.getAbsolutePath();

        // Synchronize around checking the in-memory cache so that
        // a value being put in by a concurrent thread is seen here.
        synchronized (this) {
            // A memory hit counts only while the cache file still exists on disk. Deleting the
            // file, for example through stale-directory cleanup, forces a re-read or recompute
            // even if an entry is still held in memory.
            if (!forceRefresh && cacheFile.exists() && inMemoryCache.containsKey(cacheFilePath)) {
                if (LOG.isDebugEnabled()) { LOG.debug("  Found in the in-memory cache."); }
                // The map is keyed only by absolute file path. The cast relies on each path always
                // being written by a cache with the same contents type.
                return (T) inMemoryCache.get(cacheFilePath);
            }
        }

        if (!forceRefresh && cacheFile.exists()) {
            if (LOG.isDebugEnabled()) { LOG.debug("  Found in the on-disk cache."); }
            try(FileReader reader = new FileReader(cacheFile)) {
                contents = GSON.fromJson(reader, cacheContentsType);
            } catch (Exception e) {
                LOG.warn("Failed to read the on-disk cache. Will treat as a force refresh.", e);
                // A corrupt or unreadable file is recomputed as though a refresh were forced, and
                // computeValue sees forceRefresh as true. A file whose JSON parses to null leaves
                // forceRefresh false and also falls through to computation.
                forceRefresh = true;
            }
        }

        if (contents == null) {
            if (LOG.isDebugEnabled()) {
                if (forceRefresh) {
                    LOG.debug("  Asked to force refresh the cache. Computing the cache value.");
                } else {
                    LOG.debug("  Not found in cache. Computing the cache value.");
                }
            }

            // The caller's indicator state is captured before computeValue and restored
            // afterwards. This keeps the caller's progress display unchanged by whatever the
            // computation sets.
            boolean indeterminate = indicator != null && indicator.isIndeterminate();
            double fraction = (indicator != null) ? indicator.getFraction() : 0.0;
            String text = (indicator != null) ? indicator.getText() : null;
            String text2 = (indicator != null) ? indicator.getText2() : null;
            try {
                // The value is computed outside any lock, so concurrent callers for the same file
                // may each compute it. Each one then writes the file under the lock, and the last
                // writer wins.
                contents = configCache.computeValue(project, module, connectionConfig, indicator, forceRefresh);
            } finally {
                if (indicator != null) {
                    indicator.setIndeterminate(indeterminate);
                    // The fraction is restored only when the restored mode is determinate.
                    if (!indicator.isIndeterminate()) {
                        indicator.setFraction(fraction);
                    }
                    indicator.setText(text);
                    indicator.setText2(text2);
                }
            }

            // A null result is never written to disk, but it is still stored in memory below. It
            // can only be returned from memory while a cache file exists at that path.
            if (contents != null) {
                if (LOG.isDebugEnabled()) { LOG.debug("  Computed a non-null value. Adding to on-disk cache."); }
                // Directory creation and the file write share the instance lock. Two threads
                // therefore never write the same file or create its directory at the same time.
                synchronized (this) {
                    File cacheFileParent = cacheFile.getParentFile();
                    if (!cacheFileParent.exists()) {
                        if (LOG.isDebugEnabled()) { LOG.debug("  Creating missing cache directory '" + cacheFileParent.getAbsolutePath() + "'."); }
                        if (!cacheFileParent.mkdirs()) {
                            String message = "Failed to create cache directory '" + cacheFileParent.getAbsolutePath() + "'.";
                            LOG.warn(message);
                            throw new IllegalStateException(message);
                        }
                    }

                    // Through @SneakyThrows, an IOException from writing propagates unchecked even
                    // though the method does not declare it. FileWriter and FileReader both use
                    // the platform default charset, so the written file reads back with the same
                    // encoding.
                    try(FileWriter writer = new FileWriter(cacheFile)) {
                        GSON.toJson(contents, writer);
                    }
                    if (LOG.isDebugEnabled()) { LOG.debug("  Added computed value to on-disk cache as '" + cacheFile.getAbsolutePath() + "'."); }
                }
            }
        }

        // Synchronize around adding the contents to the in-memory cache
        // so that concurrent threads checking this cache see the value.
        synchronized (this) {
            if (LOG.isDebugEnabled()) { LOG.debug("  Added computed value to in-memory cache."); }
            // Values read from disk are stored here too, so later calls for the same path skip
            // parsing while the file exists.
            inMemoryCache.put(cacheFilePath, contents);
        }

        return contents;
    }

    /**
     * Purge cache files associated with connections that no longer exist and
     * which were last modified more than 30 days ago.
     */
    private void removeStaleCacheEntries() {
        if (LOG.isDebugEnabled()) { LOG.debug("Searching for stale cache entries which should be removed."); }
        try {
            File configCacheDir = getConfigCacheDir();
            if (configCacheDir.exists()) {
                if (LOG.isDebugEnabled()) { LOG.debug("  Searching under config cache directory '" + configCacheDir.getAbsolutePath() + "'."); }
                // listFiles returns null when the directory cannot be listed, which isEmpty treats
                // as empty. Only subdirectories are candidates; stray files in the cache directory
                // are never removed.
                File[] childDirs = configCacheDir.listFiles(File::isDirectory);
                if (!ArrayUtil.isEmpty(childDirs)) {
                    if (LOG.isDebugEnabled()) { LOG.debug("  Found " + childDirs.length + " connection directories."); }

                    // Build a set of known connection directory names.
                    if (LOG.isDebugEnabled()) { LOG.debug("  Listing configured connections to determine the expected connection directories."); }
                    Set<String> knownConnectionDirNames = new HashSet<>();
                    List<RaldeVoConnectionConfig> connections = RaldeVoConnectionConfig.getConnectionConfigs(null, RaldeVoConnectionConfig.ConnectionType.ALL);
                    for (RaldeVoConnectionConfig connection : connections) {
                        String knownConnectionDirName = getConnectionConfigDirName(connection);
                        knownConnectionDirNames.add(knownConnectionDirName);
                        if (LOG.isDebugEnabled()) { LOG.debug("    Adding connection directory '" + knownConnectionDirName + "'."); }
                    }

                    // Directories not modified within the last 30 days are considered stale.
                    long cutoffTimestamp = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30);
                    if (LOG.isDebugEnabled()) { LOG.debug("  Looking for connection directories which do not correspond to active connections and have not been modified since " + new Date(cutoffTimestamp) + "."); }
                    // Removals are collected first and deleted after the scan completes.
                    List<File> directoriesToRemove = new LinkedList<>();
                    for (File childDir : childDirs) {
                        String childDirName = childDir.getName();
                        if (LOG.isDebugEnabled()) { LOG.debug("    Checking '" + childDirName + "'."); }
                        if (!knownConnectionDirNames.contains(childDirName)) {
                            if (LOG.isDebugEnabled()) { LOG.debug("      It does not correspond to an active connection. Checking the last modified dates."); }
                            // Activity is the newest timestamp among the directory itself and its
                            // direct children. Cache files sit directly in the connection
                            // directory, and deeper levels are not examined.
                            long mostRecentHit = childDir.lastModified();
                            File[] contents = childDir.listFiles();
                            if (!ArrayUtil.isEmpty(contents)) {
                                for (File content : contents) {
                                    mostRecentHit = Math.max(mostRecentHit, content.lastModified());
                                }
                            }
                            if (LOG.isDebugEnabled()) { LOG.debug("      It was most recently modified on " + new Date(mostRecentHit) + "."); }
                            // Only directories strictly older than the cutoff are removed, and
                            // only when no configured connection maps to their name.
                            if (mostRecentHit < cutoffTimestamp) {
                                if (LOG.isDebugEnabled()) { LOG.debug("      Adding it to the list of directories to remove."); }
                                directoriesToRemove.add(childDir);
                            } else {
                                if (LOG.isDebugEnabled()) { LOG.debug("      Not removing it at this time."); }
                            }
                        } else {
                            if (LOG.isDebugEnabled()) { LOG.debug("      It corresponds to an active connection."); }
                        }
                    }

                    // The in-memory cache is not cleared here. Lookups check that the file exists,
                    // so entries for deleted directories are not served.
                    for (File directoryToRemove : directoriesToRemove) {
                        LOG.info("Removing stale cached connection directory '" + directoryToRemove.getAbsolutePath() + "'. It doesn't correspond to an active connection and its contents were last modified more than 30 days ago.");
                        boolean wasDeleted = FileUtil.delete(directoryToRemove);
                        if (!wasDeleted) {
                            LOG.warn("  Failed to remove stale cached connection directory '" + directoryToRemove.getAbsolutePath() + "'.");
                        }
                    }
                } else {
                    if (LOG.isDebugEnabled()) { LOG.debug("  No connection directories found under the config cache directory."); }
                }
            } else {
                if (LOG.isDebugEnabled()) { LOG.debug("  Config cache directory '" + configCacheDir.getAbsolutePath() + "' does not exist."); }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed so the deferred cleanup task never throws on the
            // event queue.
            LOG.warn("Failed to remove stale cache entries.", e);
        }
    }
}
