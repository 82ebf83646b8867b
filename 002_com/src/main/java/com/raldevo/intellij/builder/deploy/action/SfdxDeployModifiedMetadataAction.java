/*
 * Deploys modified metadata for a single module, with the scratch-org connection types as the
 * supported set and no unsupported types given.
 */
package com.raldevo.intellij.builder.deploy.action;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;

import org.jetbrains.annotations.Nullable;

public class SfdxDeployModifiedMetadataAction extends DeployModifiedMetadataAction {

    @Override
    protected boolean isSingleModuleAction() {
        // Unlike the base deploy action, this variant always reports itself as acting on one
        // module.
        return true;
    }

    @Nullable
    @Override
    protected RaldeVoConnectionConfig.ConnectionType[] getSupportedConnectionTypes() {
        return RaldeVoConnectionConfig.ConnectionType.SCRATCH_ORG_CONNECTION_TYPES;
    }

    @Override
    @Nullable
    protected RaldeVoConnectionConfig.ConnectionType[] getUnsupportedConnectionTypes() {
        return null;
    }
}
