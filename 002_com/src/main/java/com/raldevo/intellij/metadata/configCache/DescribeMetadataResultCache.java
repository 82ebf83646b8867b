/*
 * Caches the result of a metadata describe call per connection, shared through the single
 * INSTANCE. getDescribeMetadataResult delegates to the cache manager, passing this cache and the
 * refresh flag. computeValue does the actual fetch: it logs in with ForceComApiClient and calls
 * describeMetadata at the connection's API version, reporting progress on the optional indicator.
 * getMutableDescribeMetadataResult returns a JSON deep copy for callers that modify the result.
 */
package com.raldevo.intellij.metadata.configCache;

import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.sforce.soap.metadata.DescribeMetadataResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DescribeMetadataResultCache extends AbstractRaldeVoConfigCache<DescribeMetadataResult>
{
    private DescribeMetadataResultCache()
    {
        // The base name selects the cache file, and the class tells Gson which type to read back.
        super("describeMetadataResult", DescribeMetadataResult.class);
    }

    public @NotNull DescribeMetadataResult getDescribeMetadataResult(@NotNull final RaldeVoConnectionConfig connectionConfig,
                                                                              @Nullable final ProgressIndicator indicator,
                                                                              boolean refreshContents)
    {
        // The returned object comes straight from the manager, so callers that change it must use
        // the mutable variant instead.
        return RaldeVoConfigCacheManager.getInstance().getOrPopulateCacheFileContents(connectionConfig, this, indicator, refreshContents);
    }

    public @NotNull DescribeMetadataResult getMutableDescribeMetadataResult(@NotNull final RaldeVoConnectionConfig connectionConfig,
                                                                                     @Nullable final ProgressIndicator indicator,
                                                                                     boolean refreshContents)
    {
        // Cloning the result lets the caller edit it without touching what the manager holds.
        return clone(getDescribeMetadataResult(connectionConfig, indicator, refreshContents));
    }

    @Override
    public @NotNull DescribeMetadataResult computeValue(@Nullable final Project project,
                                                      @Nullable final Module module,
                                                      @NotNull final RaldeVoConnectionConfig connectionConfig,
                                                      @Nullable final ProgressIndicator indicator,
                                                      boolean refreshContents)
    {
        // Each indicator call is guarded because a null indicator is allowed.
        if (indicator != null)
        {
            indicator.setIndeterminate(true);
        }
        final ForceComApiClient forceComApiClient = new ForceComApiClient(connectionConfig);
        if (indicator != null)
        {
            indicator.setText("Logging in as " + connectionConfig.getUsername());
        }
        // Login happens before runWithClient so that the metadata API call runs on an
        // authenticated client.
        forceComApiClient.loginIfNecessary();
        if (indicator != null)
        {
            indicator.setIndeterminate(true);
            indicator.setText("Loading metadata types from '" + connectionConfig.getConnectionName() + "'");
        }
        return forceComApiClient.runWithClient( () ->
        {
            // The version setting is parsed as a double, so a non-numeric value throws
            // NumberFormatException inside the client call.
            final double apiVersion = Double.parseDouble(connectionConfig.getApiVersion());
            return forceComApiClient.getMetadataApi().describeMetadata(apiVersion);
        });
    }

    /**
     * The private constructor makes this the only instance.
     */
    public static final DescribeMetadataResultCache INSTANCE = new DescribeMetadataResultCache();
}
