/*
 * Registers the Apex unit test run configuration type under a fixed id, with one configuration
 * factory; getInstance fetches the instance the platform created through the configuration type
 * extension point.
 */
package com.raldevo.intellij.unittest;

import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.extensions.Extensions;

public class ApexUnitTestRunConfigurationType extends ConfigurationTypeBase {
    private static final String RUN_CONFIGURATION_TYPE_ID = "com.raldevo.intellij";

    public static ApexUnitTestRunConfigurationType getInstance() {
        return Extensions.findExtension(CONFIGURATION_TYPE_EP, ApexUnitTestRunConfigurationType.class);
    }

    protected ApexUnitTestRunConfigurationType() {
        super(RUN_CONFIGURATION_TYPE_ID, "Apex Unit Tests", "Apex unit tests run configuration",
                AllIcons.RunConfigurations.Junit);

        addFactory(new ApexUnitTestRunConfigurationFactory(this));
    }
}
