/*
 * Keeps the last org list response from the Salesforce CLI, with its load time and checksums of
 * the CLI config files, as application-level state saved in raldeVoSfdxCache.xml without roaming.
 * The cache counts as stale when SfdxUtil.isSfdxConfigModifiedSince reports a change since the
 * load time, given the stored checksums. The background, modal and clean paths all run tasks that
 * end in refreshConnectionList. That method clears the cache and reloads connections through
 * RaldeVoConnectionConfig. A stale warning goes out only when the behavior is NOTIFY, and at most
 * once per quiet period.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.sfdx.command.SfdxForceOrgListResponse;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.XmlSerializerUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
    name = "RaldeVoSfdxCache",
    storages = {@Storage(value = "raldeVoSfdxCache.xml", roamingType = RoamingType.DISABLED)}
)
/**
 * Holder for the state of the last call to `sf|sfdx force:org:list --json`
 */
public class RaldeVoSfdxCache implements PersistentStateComponent<RaldeVoSfdxCache> {
    // Package-visible so the clean task can log through it too.
    static final Logger LOG = Logger.getInstance(RaldeVoSfdxCache.class);

    // Final, so the setter copies entries into this map rather than replacing it; insertion order
    // is kept.
    private final Map<String, Long> sfdxConfigFileChecksums = new LinkedHashMap<>();
    private SfdxForceOrgListResponse orgListResponse = null;
    private long orgListResponseLastPopulated = 0;
    // Defaults to REFRESH; only NOTIFY lets notifyOfStaleOrgListResponse show a warning.
    private RaldeVoSfdxStaleCacheBehavior staleOrgListBehavior = RaldeVoSfdxStaleCacheBehavior.REFRESH;
    // 1000 * 60 * 30 = 1,800,000 ms, so warnings are at least thirty minutes apart.
    private static final long STALE_ORG_RESPONSE_NOTIFICATION_QUIET_PERIOD = 1000 * 60 * 30;
    // Zero means no warning has been sent yet, so the first check against the current epoch time
    // passes.
    private transient long lastStaleOrgListResponseNotification = 0;

    @NotNull
    public static RaldeVoSfdxCache getInstance() {
        RaldeVoSfdxCache sfdxCache;
        // The lookup and the fallback run under the class lock. When the lookup yields null, each
        // call builds a separate new instance, so state set on it is not seen by later callers.
        synchronized(RaldeVoSfdxCache.class) {
            sfdxCache = ApplicationManager.getApplication().getService(RaldeVoSfdxCache.class);
            if(sfdxCache == null) {
                // Fallback
                sfdxCache = new RaldeVoSfdxCache();
            }
        }

        return sfdxCache;
    }

    public boolean isStale(@Nullable Project project) {
        final long lastPopulated = getOrgListResponseLastPopulated();
        // Only the config files and checksums decide this; a null response is not checked here.
        return SfdxUtil.isSfdxConfigModifiedSince(project, lastPopulated, getSfdxConfigFileChecksums());
    }

    public boolean isStaleOrUnpopulated(@Nullable Project project) {
        // Returns true for an empty cache without consulting the config files.
        return orgListResponse == null || isStale(project);
    }

    public @NotNull Map<String, Long> getSfdxConfigFileChecksums() {
        return sfdxConfigFileChecksums;
    }

    public void setSfdxConfigFileChecksums(@Nullable Map<String, Long> checksums) {
        // The identity check matters: clearing the map and then copying from that same map would
        // wipe every entry. A null argument just empties the map.
        if(checksums != sfdxConfigFileChecksums) {
            sfdxConfigFileChecksums.clear();
            if(checksums != null) {
                sfdxConfigFileChecksums.putAll(checksums);
            }
        }
    }

    public @Nullable SfdxForceOrgListResponse getOrgListResponse() {
        return orgListResponse;
    }

    public void setOrgListResponse(@Nullable SfdxForceOrgListResponse orgListResponse) {
        this.orgListResponse = orgListResponse;
    }

    public void cacheOrgListResponse(@NotNull SfdxForceOrgListResponse orgListResponse) {
        // Store the connection list response object, when it was loaded, and the config file checksums
        setOrgListResponse(orgListResponse);
        // The load time and checksums are recorded right after the response, so isStale measures
        // later config changes against this load.
        setOrgListResponseLastPopulated(System.currentTimeMillis());
        setSfdxConfigFileChecksums(SfdxUtil.computeSfdxConfigFileChecksums());
    }

    public long getOrgListResponseLastPopulated() {
        return orgListResponseLastPopulated;
    }

    public void setOrgListResponseLastPopulated(long orgListResponseLastPopulated) {
        this.orgListResponseLastPopulated = orgListResponseLastPopulated;
    }

    public RaldeVoSfdxStaleCacheBehavior getStaleOrgListBehavior() {
        return staleOrgListBehavior;
    }

    public void setStaleOrgListBehavior(RaldeVoSfdxStaleCacheBehavior staleOrgListBehavior) {
        this.staleOrgListBehavior = staleOrgListBehavior;
    }

    // Leaves the checksums and the behavior setting in place. Resetting the notification time lets
    // the next stale warning appear at once instead of waiting out the quiet period.
    public void clear() {
        orgListResponse = null;
        orgListResponseLastPopulated = 0;
        lastStaleOrgListResponseNotification = 0;
    }

    public void notifyOfStaleOrgListResponse(@Nullable Project project) {
        // If we're not configured to notify, then bail-out
        if(getStaleOrgListBehavior() != RaldeVoSfdxStaleCacheBehavior.NOTIFY) {
            return;
        }

        long now = System.currentTimeMillis();
        // Example: after a warning at T, a call at T + 1,000,000 ms is dropped, while one at T +
        // 1,800,001 ms warns again and moves the mark to that time.
        if((now - lastStaleOrgListResponseNotification) > STALE_ORG_RESPONSE_NOTIFICATION_QUIET_PERIOD) {
            if(LOG.isDebugEnabled()) {
                LOG.debug("Notifying user of potentially stale cached force:org:list response.");
            }
            Notifications.Bus.notify(new RaldeVoSfdxCache$StaleOrgListResponseNotification(project), project);
            lastStaleOrgListResponseNotification = now;
        }
    }

    @Nullable
    @Override
    public RaldeVoSfdxCache getState() {
        // The component serves as its own state, so its bean properties are what gets saved.
        return this;
    }

    @Override
    public void loadState(@NotNull RaldeVoSfdxCache sfdxCache) {
        // Copies the loaded bean's properties onto this live instance, so existing references keep
        // working.
        XmlSerializerUtil.copyBean(sfdxCache, this);
    }

    /**
     * Refreshes the cached connection list and optionally checks the status of each connection.
     *
     * @param project the current project
     * @param shallow whether or not to run the refresh in 'shallow' mode (no status queries)
     */
    public void refreshConnectionListInBackground(@Nullable Project project, boolean shallow) {
        // A cancellable task that always runs in the background; it only hands off to
        // refreshConnectionList, passing shallow along.
        ProgressManager.getInstance().run(
            new RaldeVoSfdxCache$1(
                this,
                project,
                "Refreshing Salesforce CLI connections",
                true,
                PerformInBackgroundOption.ALWAYS_BACKGROUND,
                project,
                shallow
            )
        );
    }

    /**
     * Refreshes the cached connection list and optionally checks the status of each connection.
     *
     * @param project the current project
     * @param shallow whether or not to run the refresh in 'shallow' mode (no status queries)
     */
    public void refreshConnectionListInModal(@Nullable Project project, boolean shallow) {
        // Same refresh as the background variant, but as a modal, cancellable task that blocks the
        // interface until it finishes.
        ProgressManager.getInstance().run(
            new RaldeVoSfdxCache$2(
                this,
                project,
                "Refreshing Salesforce CLI Connections",
                true,
                project,
                shallow
            )
        );
    }

    // Entry point shared by the task classes. Clearing first drops the cached response and load
    // time, so isStaleOrUnpopulated reports true until a new response is cached.
    final void refreshConnectionList(@Nullable Project project, boolean shallow) {
        // Clear the currently cached connection information
        clear();

        // And then force a connection refresh
        RaldeVoConnectionConfig.getConnectionConfigs(project, shallow, false, RaldeVoConnectionConfig.ConnectionType.SFDX, RaldeVoConnectionConfig.ConnectionType.OAUTH);
    }

    /**
     * Removes stale Salesforce CLI connections and then refreshes the cached connection list.
     *
     * @param project the current project
     */
    public void cleanConnectionList(@Nullable final Project project) {
        // Runs the clean-then-shallow-refresh sequence as a modal, cancellable task.
        ProgressManager.getInstance().run(
            new RaldeVoSfdxCache$3(
                this,
                project,
                "Removing Stale Salesforce CLI Connections",
                true,
                project
            )
        );
    }
}
