/*
 * Hands out one shared placeholder connection config per name, created on first request and cached
 * in a static map, whose isValid always returns false.
 */
package com.raldevo.intellij.plugin.settings.project;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;

import java.util.HashMap;
import java.util.Map;

class InvalidConnectionConfig extends RaldeVoConnectionConfig
{
	private static final Map<String, InvalidConnectionConfig> INVALID_CONNECTION_CONFIGS = new HashMap<String, InvalidConnectionConfig>();

	public static InvalidConnectionConfig getInstance(String name)
	{
		InvalidConnectionConfig config = INVALID_CONNECTION_CONFIGS.get(name);
		if (config == null)
		{
			synchronized (InvalidConnectionConfig.class)
			{
				config = INVALID_CONNECTION_CONFIGS.get(name);
				// The second lookup under the class lock stops two threads from each creating and
				// storing a placeholder for the same name.
				if (config == null)
				{
					config = new InvalidConnectionConfig(name);
					INVALID_CONNECTION_CONFIGS.put(name, config);
				}
			}
		}
		return config;
	}

	private InvalidConnectionConfig(String name)
	{
		super(name);
	}

	@Override
	public boolean isValid()
	{
		return false;
	}

}
