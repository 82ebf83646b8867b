/*
 * Base for per-connection caches that are stored in a file identified by a base name and read back
 * as a given type. RaldeVoConfigCacheManager locates the file for a connection. Subclasses supply
 * computeValue to fetch fresh contents, while the base reports when the file was last written and
 * offers a JSON deep copy for callers that need to change a value.
 */
package com.raldevo.intellij.metadata.configCache;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractRaldeVoConfigCache<T>
{
    protected AbstractRaldeVoConfigCache(@NotNull final String cacheFilenameBase, @NotNull final Type cacheContentsType)
    {
        this.cacheFilenameBase = cacheFilenameBase;
        this.cacheContentsType = cacheContentsType;
    }

    /**
     * Fetches fresh contents for the connection; project, module and indicator may be null, and
     * refreshContents passes on the caller's refresh request.
     */
    public abstract
    @Nullable
    T computeValue(@Nullable final Project project, @Nullable final Module module, @NotNull final RaldeVoConnectionConfig connectionConfig, @Nullable final ProgressIndicator indicator, boolean refreshContents);

    /**
     * Uses the file's last-modified time as the population date and returns null when the manager
     * returns no file; a file that does not exist reports 0, which gives the epoch.
     */
    public @Nullable Date getCachePopulationDate(@NotNull final RaldeVoConnectionConfig connectionConfig)
    {
        final File cacheFile = RaldeVoConfigCacheManager.getInstance().getCacheFile(connectionConfig, cacheFilenameBase);
        return cacheFile != null ? new Date(cacheFile.lastModified()) : null;
    }

    public @NotNull String getCacheFilenameBase()
    {
        return cacheFilenameBase;
    }

    public @NotNull Type getCacheContentsType()
    {
        return cacheContentsType;
    }

    // Deep copy via a JSON round trip
    protected @Nullable T clone(@Nullable final T value)
    {
        if (value == null)
        {
            return value;
        }
        else
        {
            // Serializing and parsing back with cacheContentsType builds a new object graph, so
            // changes to the copy do not reach the cached value.
            return RaldeVoConfigCacheManager.GSON.fromJson(RaldeVoConfigCacheManager.GSON.toJson(value), cacheContentsType);
        }
    }

    private final String cacheFilenameBase;
    private final Type cacheContentsType;
}
