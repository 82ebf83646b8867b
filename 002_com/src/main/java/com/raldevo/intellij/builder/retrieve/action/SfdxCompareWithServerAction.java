/*
 * A compare-with-server variant for scratch-org connection types: it declares those types as
 * supported, returns no unsupported types, and marks itself a single-module action by returning
 * true.
 */
package com.raldevo.intellij.builder.retrieve.action;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;

import org.jetbrains.annotations.Nullable;

public class SfdxCompareWithServerAction extends CompareWithServerAction
{
	@Override
	protected boolean isSingleModuleAction()
	{
		return true;
	}

	@Nullable
	@Override
	protected RaldeVoConnectionConfig.ConnectionType[] getSupportedConnectionTypes()
	{
		return RaldeVoConnectionConfig.ConnectionType.SCRATCH_ORG_CONNECTION_TYPES;
	}

	@Nullable
	@Override
	protected RaldeVoConnectionConfig.ConnectionType[] getUnsupportedConnectionTypes()
	{
		return null;
	}
}
