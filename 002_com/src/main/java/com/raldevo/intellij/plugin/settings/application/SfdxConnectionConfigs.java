/*
 * Builds three sorted lists of connection configs from an sfdx org list response: scratch orgs,
 * dev hubs and other OAuth orgs. It merges in settings from the connection configs persisted in
 * the application settings. A non-scratch org that matches a persisted config by name and
 * organization type reuses that persisted object and has its org details refreshed; an unmatched
 * one gets a new config. Scratch orgs always get new configs but copy the alternate-behavior flag
 * and namespace from a matching persisted config. Every resulting config is stamped with the
 * cache's last-populated time for the org list.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.sfdx.command.SfdxForceOrgListResponse;
import com.raldevo.intellij.sfdx.settings.application.RaldeVoSfdxCache;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

class SfdxConnectionConfigs {
    /**
     * The lists are filled once in the constructor and returned directly by the getters, so all
     * callers share them and can modify them.
     */
    private final List<RaldeVoConnectionConfig> scratchOrgConnectionConfigs;
    private final List<RaldeVoConnectionConfig> devHubOrgConnectionConfigs;
    private final List<RaldeVoConnectionConfig> oauthOrgConnectionConfigs;

    SfdxConnectionConfigs(@NotNull final SfdxForceOrgListResponse orgListResponse) {
        scratchOrgConnectionConfigs = new LinkedList<>();
        devHubOrgConnectionConfigs = new LinkedList<>();
        oauthOrgConnectionConfigs = new LinkedList<>();

        // Grab the timestamp for when the forceOrgListResponse was last populated
        final long orgListResponseLastPopulated = RaldeVoSfdxCache.getInstance().getOrgListResponseLastPopulated();

        // Grab the scratch orgs
        final List<SfdxForceOrgListResponse.SfdxForceOrg> scratchOrgs = orgListResponse.result != null &&
                !ContainerUtil.isEmpty(orgListResponse.result.scratchOrgs) ? new ArrayList<>(orgListResponse.result.scratchOrgs) : Collections.emptyList();

        // Scratch orgs sort case-insensitively by alias, falling back to username when the alias
        // is empty. The lists are copies, so the response's own lists are not reordered.
        scratchOrgs.sort((Comparator<SfdxForceOrgListResponse.SfdxForceOrg>) (org1, org2) -> {
            final String displayName1 = StringUtil.isNotEmpty(org1.alias) ? org1.alias : org1.username;
            final String displayName2 = StringUtil.isNotEmpty(org2.alias) ? org2.alias : org2.username;
            return StringUtil.compare(displayName1, displayName2, true);
        });

        for (final SfdxForceOrgListResponse.SfdxForceOrg scratchOrg : scratchOrgs) {
            final RaldeVoConnectionConfig connectionConfig = new RaldeVoConnectionConfig(scratchOrg, RaldeVoConnectionConfig.OrganizationType.SCRATCH);

            scratchOrgConnectionConfigs.add(connectionConfig);
            connectionConfig.lastPopulated = orgListResponseLastPopulated;
        }

        // Grab the non-scratch orgs (dev hubs and non-dev hubs)
        final List<SfdxForceOrgListResponse.SfdxForceOrg> nonScratchOrgs = orgListResponse.result != null &&
                !ContainerUtil.isEmpty(orgListResponse.result.nonScratchOrgs) ? new ArrayList<>(orgListResponse.result.nonScratchOrgs) : Collections.emptyList();

        // Dev hubs first, the default dev hub ahead of the other dev hubs, then by display name
        nonScratchOrgs.sort((Comparator<SfdxForceOrgListResponse.SfdxForceOrg>) (org1, org2) -> {
            // Worked example: a default dev hub 'beta', dev hubs 'zeta' and 'Gamma', and a plain
            // org 'alpha' sort as beta, Gamma, zeta, alpha. An org flagged only as the default dev
            // hub still counts as a dev hub.
            boolean org1DevHub = org1.isDevHub || org1.isDefaultDevHubUsername;
            boolean org2DevHub = org2.isDevHub || org2.isDefaultDevHubUsername;

            if (org1DevHub && !org2DevHub) {
                return -1;
            } else if (!org1DevHub && org2DevHub) {
                return 1;
            } else if (org1DevHub && org2DevHub) {
                if (org1.isDefaultDevHubUsername && !org2.isDefaultDevHubUsername) {
                    return -1;
                } else if (!org1.isDefaultDevHubUsername && org2.isDefaultDevHubUsername) {
                    return 1;
                }
            }

            final String displayName1 = StringUtil.isNotEmpty(org1.alias) ? org1.alias : org1.username;
            final String displayName2 = StringUtil.isNotEmpty(org2.alias) ? org2.alias : org2.username;
            return StringUtil.compare(displayName1, displayName2, true);
        });

        // Grab all of the persisted connection configs currently saved in IDEA.
        // This will allow us to bring over all important setting from the saved connection configs.
        final Map<Pair<String, RaldeVoConnectionConfig.OrganizationType>, RaldeVoConnectionConfig> connectionNameTypeToPersistedConnectionConfig = new HashMap<>();
        // Keyed by connection name and organization type. If two persisted configs share a key,
        // the one later in the list wins.
        final List<RaldeVoConnectionConfig> persistedConnectionConfigs = RaldeVoApplicationSettings.getInstance().getConnectionConfigs();
        for (final RaldeVoConnectionConfig persistedConnectionConfig : persistedConnectionConfigs) {
            connectionNameTypeToPersistedConnectionConfig.put(Pair.create(persistedConnectionConfig.getConnectionName(), persistedConnectionConfig.getOrganizationType()),
                    persistedConnectionConfig);
        }

        // Process all of the non-scratch orgs (dev hubs and non-dev hubs)
        for (final SfdxForceOrgListResponse.SfdxForceOrg nonScratchOrg : nonScratchOrgs) {
            // A persisted config is reused only when its connection name equals this display name,
            // which follows the same alias-or-username rule as the sort.
            final String displayName = StringUtil.isNotEmpty(nonScratchOrg.alias) ? nonScratchOrg.alias : nonScratchOrg.username;
            final RaldeVoConnectionConfig.OrganizationType organizationType;
            if (nonScratchOrg.isDevHub || nonScratchOrg.isDefaultDevHubUsername) {
                organizationType = RaldeVoConnectionConfig.OrganizationType.DEVHUB;
            } else {
                organizationType = RaldeVoConnectionConfig.OrganizationType.OAUTH;
            }

            // A persisted instance found here is updated in place, so the org details set below
            // land on the same object that RaldeVoApplicationSettings.getConnectionConfigs
            // returned.
            RaldeVoConnectionConfig connectionConfig = connectionNameTypeToPersistedConnectionConfig.get(Pair.create(displayName, organizationType));
            if (connectionConfig != null) {
                // Reuse this existing persisted connection configuration
                connectionConfig.setOrgId(nonScratchOrg.orgId);
                connectionConfig.setUsername(nonScratchOrg.username);
                connectionConfig.setAccessToken(nonScratchOrg.accessToken);
                connectionConfig.setRefreshToken(nonScratchOrg.refreshToken);
                connectionConfig.setLoginUrl(nonScratchOrg.loginUrl);
                connectionConfig.setInstanceUrl(nonScratchOrg.instanceUrl);
                connectionConfig.setLastUsedDate(nonScratchOrg.lastUsed);

                final String previousConnectedStatus = connectionConfig.getConnectedStatus();
                final String nonScratchOrgConnectedStatus = nonScratchOrg.connectedStatus;

                // An empty status in the response does not wipe out a known status; the old status
                // stays in place.
                if (StringUtil.isNotEmpty(nonScratchOrgConnectedStatus)) {
                    connectionConfig.setConnectedStatus(nonScratchOrgConnectedStatus);
                }

                // Cached is true only when an earlier status existed and the response gave none.
                // Previous 'Connected' with an empty response keeps 'Connected' and sets cached;
                // an empty previous status with response 'Connected' sets the status and clears
                // cached.
                connectionConfig.setConnectedStatusCached(StringUtil.isNotEmpty(previousConnectedStatus) &&
                        StringUtil.isEmpty(nonScratchOrgConnectedStatus));
            } else {
                // Create a new connection configuration for this non-scratch org
                connectionConfig = new RaldeVoConnectionConfig(nonScratchOrg, organizationType);
            }

            // Placement also checks isTreatAsDevHub, so an OAUTH-typed config marked to be treated
            // as a dev hub goes into the dev hub list but keeps its OAUTH type. Because the loop
            // follows the sort order, such orgs come after all real dev hubs.
            if (!nonScratchOrg.isDevHub && !nonScratchOrg.isDefaultDevHubUsername &&
                    !connectionConfig.isTreatAsDevHub()) {
                oauthOrgConnectionConfigs.add(connectionConfig);
            } else {
                // Dev hubs and orgs treated as dev hubs
                devHubOrgConnectionConfigs.add(connectionConfig);
            }

            connectionConfig.lastPopulated = orgListResponseLastPopulated;
        }

        // Transfer the alternate behavior and namespace settings from the persisted connection configs to the newly built scratch org connection configs
        for (final RaldeVoConnectionConfig scratchOrgConnectionConfig : scratchOrgConnectionConfigs) {
            // The lookup uses the scratch config's own connection name and organization type, so
            // only a persisted config with the same pair contributes settings.
            final RaldeVoConnectionConfig persistedConnectionConfig =
                    connectionNameTypeToPersistedConnectionConfig.get(Pair.create(scratchOrgConnectionConfig.getConnectionName(), scratchOrgConnectionConfig.getOrganizationType()));

            if (persistedConnectionConfig != null) {
                scratchOrgConnectionConfig.setUseAlternateBehavior(persistedConnectionConfig.isUseAlternateBehavior());
                scratchOrgConnectionConfig.setOrganizationNamespace(persistedConnectionConfig.getOrganizationNamespace());
            }
        }
    }

    @NotNull
    final List<RaldeVoConnectionConfig> getScratchOrgConnectionConfigs() {
        return scratchOrgConnectionConfigs;
    }

    @NotNull
    final List<RaldeVoConnectionConfig> getDevHubOrgConnectionConfigs() {
        return devHubOrgConnectionConfigs;
    }

    /**
     * Excludes orgs treated as dev hubs, which go into the dev hub list instead.
     */
    @NotNull
    final List<RaldeVoConnectionConfig> getOauthOrgConnectionConfigs() {
        return oauthOrgConnectionConfigs;
    }
}
