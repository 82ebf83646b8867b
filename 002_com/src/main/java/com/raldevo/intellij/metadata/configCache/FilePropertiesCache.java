/*
 * Lists the file properties of an org's metadata components through the Metadata API and caches
 * them under the key "fileProperties". getAllFileProperties reads through the shared cache
 * manager, while computeValue supplies a fresh list by listing every type from the describe result
 * cache. The uncached entry point lists only the types a caller passes, in the same way. Listing
 * first queries the folders of foldered types, then adds one query per folder found, and sends all
 * queries in batches of at most three per call.
 */
package com.raldevo.intellij.metadata.configCache;

import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.google.gson.reflect.TypeToken;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.ListMetadataQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The file properties of every metadata component in an org, as listed by the Metadata API. Only
 * one instance exists.
 */
public class FilePropertiesCache extends AbstractRaldeVoConfigCache<List<FileProperties>>
{
    // The Metadata API accepts at most this many queries per listMetadata call.
    private static final int MAX_QUERIES_PER_CALL = 3;

    private FilePropertiesCache()
    {
        // The Gson type token keeps the generic list type at runtime, which List.class alone could
        // not.
        super("fileProperties", new TypeToken<List<FileProperties>>() {}.getType());
    }

    public @NotNull List<FileProperties> getAllFileProperties(@Nullable final Project project,
                                                             @Nullable final Module module,
                                                             @NotNull final RaldeVoConnectionConfig connectionConfig,
                                                             @Nullable final ProgressIndicator indicator,
                                                             boolean refreshContents)
    {
        final List<FileProperties> fileProperties = RaldeVoConfigCacheManager.getInstance().getOrPopulateCacheFileContents(project, module, connectionConfig, this, indicator, refreshContents);
        // A null from the manager becomes a new empty list, so callers get no null.
        return fileProperties != null ? fileProperties : new ArrayList<>();
    }

    /**
     * Lists only the given types straight from the org, bypassing the cache, into a list the caller may change.
     */
    public @NotNull List<FileProperties> getMutableAllFilePropertiesNoCache(@Nullable final Project project,
                                                                          @Nullable final Module module,
                                                                          @NotNull final RaldeVoConnectionConfig connectionConfig,
                                                                          @NotNull final Collection<DescribeMetadataObject> metadataDescribes,
                                                                          @Nullable final ProgressIndicator indicator)
    {
        // Unlike computeValue, the types come from the caller rather than from the describe result
        // cache.
        return listFileProperties(connectionConfig, metadataDescribes, indicator);
    }

    @Override
    public @NotNull List<FileProperties> computeValue(@Nullable final Project project,
                                                      @Nullable final Module module,
                                                      @NotNull final RaldeVoConnectionConfig connectionConfig,
                                                      @Nullable final ProgressIndicator indicator,
                                                      boolean refreshContents)
    {
        // The refresh flag is forwarded to the describe result cache too, so both lookups run
        // under the same flag.
        return listFileProperties(connectionConfig,
            DescribeMetadataResultCache.INSTANCE.getDescribeMetadataResult(connectionConfig, indicator, refreshContents).getMetadataObjects(),
            indicator);
    }

    private static @NotNull List<FileProperties> listFileProperties(@NotNull final RaldeVoConnectionConfig connectionConfig,
                                                                   @NotNull final Collection<DescribeMetadataObject> metadataDescribes,
                                                                   @Nullable final ProgressIndicator indicator)
    {
        final ForceComApiClient client = new ForceComApiClient(connectionConfig);
        // Logs in first, since every listMetadata call below goes through this client.
        client.loginIfNecessary();
        // The connection's API version string is parsed to the double that listMetadata takes; a
        // non-numeric string throws NumberFormatException here, before any listing.
        final double apiVersion = Double.parseDouble(connectionConfig.getApiVersion());
        if (indicator != null)
        {
            indicator.setText("Listing metadata in '" + connectionConfig.getConnectionName() + "'");
        }

        // Foldered types are listed per folder, so their folders are listed first.
        final List<ListMetadataQuery> queries = new ArrayList<>();
        final List<ListMetadataQuery> folderQueries = new ArrayList<>();
        for (DescribeMetadataObject describe : metadataDescribes)
        {
            final String xmlName = describe.getXmlName();
            if (describe.isInFolder())
            {
                // Email templates use the folder type EmailFolder; any other foldered type X uses
                // XFolder, so Document gives DocumentFolder.
                folderQueries.add(createQuery("EmailTemplate".equals(xmlName) ? "EmailFolder" : xmlName + "Folder", null));
            }
            else
            {
                // Types not in folders are listed whole, with no folder set.
                queries.add(createQuery(xmlName, null));
            }
            // Child types are queried with no folder, even under a foldered parent; notNullize
            // treats a missing child list as empty.
            for (String childXmlName : ContainerUtil.notNullize(describe.getChildXmlNames()))
            {
                queries.add(createQuery(childXmlName, null));
            }
        }
        // Folder queries run first, because queries for foldered types need the folder names they
        // return.
        for (FileProperties folder : listMetadata(client, folderQueries, apiVersion))
        {
            final String folderType = folder.getType();
            // Reverses the naming above: EmailFolder becomes EmailTemplate, and DocumentFolder
            // drops its "Folder" suffix to become Document.
            final String type = "EmailFolder".equals(folderType) ? "EmailTemplate" : folderType.substring(0, folderType.length() - "Folder".length());
            // The folder's full name becomes the query folder, giving one query per folder.
            queries.add(createQuery(type, folder.getFullName()));
        }

        // The folders themselves are not in the result; only this second round's listings are
        // returned.
        return listMetadata(client, queries, apiVersion);
    }

    private static @NotNull ListMetadataQuery createQuery(@NotNull final String type, @Nullable final String folder)
    {
        final ListMetadataQuery query = new ListMetadataQuery();
        query.setType(type);
        query.setFolder(folder);
        return query;
    }

    private static @NotNull List<FileProperties> listMetadata(@NotNull final ForceComApiClient client,
                                                             @NotNull final List<ListMetadataQuery> queries,
                                                             final double apiVersion)
    {
        final List<FileProperties> fileProperties = new ArrayList<>();
        // Seven queries, for example, go out as three calls of 3, 3 and 1.
        for (int i = 0; i < queries.size(); i += MAX_QUERIES_PER_CALL)
        {
            // Checked before each call, so a cancel takes effect at the next batch boundary by
            // throwing ProcessCanceledException.
            ProgressManager.checkCanceled();
            // subList is a view on queries, which is not changed while the batch is in use.
            final List<ListMetadataQuery> batch = queries.subList(i, Math.min(i + MAX_QUERIES_PER_CALL, queries.size()));
            // Null entries in a call's result are skipped.
            ContainerUtil.addAllNotNull(fileProperties, client.runWithClient(() -> client.getMetadataApi().listMetadata(batch, apiVersion)));
        }
        return fileProperties;
    }

    /**
     * The single shared instance, created when the class initializes.
     */
    public static final FilePropertiesCache INSTANCE = new FilePropertiesCache();
}
