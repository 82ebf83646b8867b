/*
 * A compare-with-other-server variant that declares scratch-org connection types as supported and
 * returns no unsupported types, the opposite of the refresh and retrieve actions above.
 */
package com.raldevo.intellij.builder.retrieve.action;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;

import org.jetbrains.annotations.Nullable;

public class SfdxCompareWithOtherServerAction extends CompareWithOtherServerAction
{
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
