package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents$ContentSelectionType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How a connection talks to an org. ALL has no icon of its own and reuses the native connector
 * icon.
 */
public enum RaldeVoConnectionConfig$ConnectionType {
    MDAPI(RaldeVoConnectionConfig$ConnectionIcons.CONNECTOR),
    SFDX(RaldeVoConnectionConfig$ConnectionIcons.CONNECTOR_DX),
    OAUTH(RaldeVoConnectionConfig$ConnectionIcons.CONNECTOR_OAUTH),
    ALL(RaldeVoConnectionConfig$ConnectionIcons.CONNECTOR);
    
    /**
     * OAUTH belongs to both the MDAPI-compatible and the SFDX-compatible groups.
     */
    public static final RaldeVoConnectionConfig$ConnectionType[] MDAPI_CONNECTION_TYPES = new RaldeVoConnectionConfig$ConnectionType[]{MDAPI, OAUTH};
    public static final RaldeVoConnectionConfig$ConnectionType[] SCRATCH_ORG_CONNECTION_TYPES = new RaldeVoConnectionConfig$ConnectionType[]{SFDX};
    public static final RaldeVoConnectionConfig$ConnectionType[] SFDX_CONNECTION_TYPES = new RaldeVoConnectionConfig$ConnectionType[]{SFDX, OAUTH};
    private final Icon icon;

    private RaldeVoConnectionConfig$ConnectionType(@NotNull Icon icon) {
        this.icon = icon;
    }

    @NotNull
    public Icon getIcon() {
        return this.icon;
    }

    /**
     * Returns false when either argument is null; otherwise matches by identity.
     */
    public static boolean isOneOf(@Nullable RaldeVoConnectionConfig$ConnectionType type, @Nullable RaldeVoConnectionConfig$ConnectionType... types) {
        if (!(types == null || type == null)) {
            for (RaldeVoConnectionConfig$ConnectionType candidate : types) {
                if (candidate == type) {
                    return true;
                }
            }
        }
        return false;
    }

    @Nullable
    public static RaldeVoConnectionConfig$ConnectionType forModule(@Nullable Module module) {
        return forModule(module, false);
    }

    // Manifest modules and scratch orgs using alternate behavior go through OAuth; scratch org modules and
    // sandboxes enabled for source tracking use SFDX; other SFDX projects depend on manifest and content selection.
    @Nullable
    public static RaldeVoConnectionConfig$ConnectionType forModule(@Nullable Module module, boolean considerAlternateBehavior) {
        // Manifest modules use OAUTH, unless alternate behavior is considered and the sandbox is
        // source-tracked. With alternate behavior, scratch orgs set up for raw operations also use
        // OAUTH.
        if ((SfdxUtil.isSfdxManifestModule(module) && (!considerAlternateBehavior || !isSandboxEnabledForSourceTracking(module))) || (considerAlternateBehavior && isScratchOrgEnabledForRawOperations(module))) {
            return OAUTH;
        }
        // Reached only for modules that are not scratch-org modules and not source-tracked
        // sandboxes; those fall through to SFDX below.
        if (!SfdxUtil.isSfdxScratchOrgModule(module) && (!considerAlternateBehavior || !isSandboxEnabledForSourceTracking(module))) {
            if (SfdxUtil.getSfdxProject(module) != null) {
                RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
                ModuleContents moduleContents = facetState != null ? facetState.getModuleContents() : null;
                // A missing facet state, module contents or selection type counts as DEFAULT.
                ModuleContents$ContentSelectionType contentSelectionType = moduleContents != null && moduleContents.getContentSelectionType() != null ? moduleContents.getContentSelectionType() : ModuleContents$ContentSelectionType.DEFAULT;
                // Uses SFDX only when there is no manifest file and contents are not chosen as
                // local files; otherwise uses OAUTH.
                return (SfdxUtil.getSfdxManifestFile(module) == null && contentSelectionType != ModuleContents$ContentSelectionType.LOCAL_FILES) ? SFDX : OAUTH;
            } else if (module != null) {
                // A module outside any SFDX project uses MDAPI; a null module yields null.
                return MDAPI;
            } else {
                return null;
            }
        }
        return SFDX;
    }

    /**
     * True only for an OAUTH org whose login URL matches, ignoring case, none of the production,
     * development or pre-release URLs, and which uses alternate behavior.
     */
    public static boolean isSandboxEnabledForSourceTracking(@Nullable Module module) {
        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
        if (connection == null) {
            return false;
        }
        RaldeVoConnectionConfig$OrganizationType organizationType = connection.config().getOrganizationType();
        String loginUrl = connection.config().getLoginUrl();
        return (organizationType == RaldeVoConnectionConfig$OrganizationType.OAUTH && !StringUtil.equalsIgnoreCase(RaldeVoConnectionConfig$OrganizationType.PRODUCTION.getLoginUrl(), loginUrl) && !StringUtil.equalsIgnoreCase(RaldeVoConnectionConfig$OrganizationType.DEVELOPMENT.getLoginUrl(), loginUrl) && !StringUtil.equalsIgnoreCase(RaldeVoConnectionConfig$OrganizationType.PRE_RELEASE.getLoginUrl(), loginUrl)) && connection.config().isUseAlternateBehavior();
    }

    private static boolean isScratchOrgEnabledForRawOperations(@Nullable Module module) {
        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
        // A module with no connection is never treated as such a scratch org.
        return connection != null && connection.config().getOrganizationType() == RaldeVoConnectionConfig$OrganizationType.SCRATCH && connection.config().isUseAlternateBehavior();
    }

    // Only returns compatible types when all modules share a single connection type.
    @NotNull
    public static RaldeVoConnectionConfig$ConnectionType[] forModulesIncludeCompatible(@Nullable Collection<Module> collection) {
        // A null or empty collection yields this empty array.
        RaldeVoConnectionConfig$ConnectionType[] connectionTypes = new RaldeVoConnectionConfig$ConnectionType[0];
        if (!ContainerUtil.isEmpty(collection)) {
            boolean hasMdapi = false;
            boolean hasOauth = false;
            boolean hasSfdx = false;
            for (Module module : collection) {
                // Classified without alternate behavior; types other than these three set no flag.
                switch (forModule(module)) {
                    case MDAPI:
                        hasMdapi = true;
                        break;
                    case SFDX:
                        hasSfdx = true;
                        break;
                    case OAUTH:
                        hasOauth = true;
                        break;
                    default:
                        break;
                }
            }
            // Any mix of types yields the empty array. The shared static arrays are returned
            // directly, not copies.
            if (hasMdapi && !hasOauth && !hasSfdx) {
                connectionTypes = MDAPI_CONNECTION_TYPES;
            } else if (!hasMdapi && hasOauth && !hasSfdx) {
                connectionTypes = SFDX_CONNECTION_TYPES;
            } else if (!hasMdapi && !hasOauth && hasSfdx) {
                connectionTypes = SFDX_CONNECTION_TYPES;
            }
        }
        return connectionTypes;
    }
}
