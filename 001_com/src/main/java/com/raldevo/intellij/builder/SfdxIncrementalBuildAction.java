/*
 * Incremental-build action limited to one module and to the scratch-org connection types, with
 * null in place of an unsupported-types array.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;

import org.jetbrains.annotations.Nullable;

public class SfdxIncrementalBuildAction extends IncrementalBuildAction {

    @Override
    protected boolean isSingleModuleAction() {
        return true;
    }

    @Override
    @Nullable
    protected RaldeVoConnectionConfig.ConnectionType[] getSupportedConnectionTypes() {
        return RaldeVoConnectionConfig.ConnectionType.SCRATCH_ORG_CONNECTION_TYPES;
    }

    @Override
    @Nullable
    protected RaldeVoConnectionConfig.ConnectionType[] getUnsupportedConnectionTypes() {
        return null;
    }
}
