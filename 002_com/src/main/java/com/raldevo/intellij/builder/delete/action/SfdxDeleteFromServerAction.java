/*
 * Runs the inherited delete-from-server flow, restricted to one module and to scratch org
 * connections, the types the parent action excludes.
 */
package com.raldevo.intellij.builder.delete.action;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;

import org.jetbrains.annotations.Nullable;

/**
 * An action that removes metadata from a scratch org.
 */
public class SfdxDeleteFromServerAction extends DeleteFromServerAction {

	/** {@inheritDoc} */
	@Override
	protected boolean isSingleModuleAction() {
		return true;
	}

	/** {@inheritDoc} */
	@Override
	@Nullable
	protected ConnectionType[] getSupportedConnectionTypes() {
		return ConnectionType.SCRATCH_ORG_CONNECTION_TYPES;
	}

	/** {@inheritDoc} */
	@Override
	@Nullable
	protected ConnectionType[] getUnsupportedConnectionTypes() {
		// Replaces the parent's scratch-org exclusion, which would otherwise list the same types
		// as both supported and unsupported.
		return null;
	}
}
