/*
 * Defines the IntelliJ run configuration type for Apex unit tests and registers one configuration
 * factory for it. getInstance looks up the instance registered on the configuration-type extension
 * point rather than constructing a new one.
 */
package com.raldevo.intellij.unittest;

import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.extensions.Extensions;

/**
 * Run configuration type for Apex unit tests.
 */
public class ApexUnitTestRunConfigurationType extends ConfigurationTypeBase {

    public static ApexUnitTestRunConfigurationType getInstance() {
        return Extensions.findExtension(CONFIGURATION_TYPE_EP, ApexUnitTestRunConfigurationType.class);
    }

    protected ApexUnitTestRunConfigurationType() {
        super("com.raldevo.intellij", "Apex Unit Tests", "Apex unit tests run configuration", AllIcons.RunConfigurations.Junit);
        addFactory(new ApexUnitTestRunConfigurationFactory(this));
    }
}
