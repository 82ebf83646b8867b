/*
 * Defines the run configuration type for invoking a locally running Salesforce function: it
 * registers the type's id, display name, description and function icon with the base class and
 * adds a single factory for its configurations.
 */
package com.raldevo.intellij.functions.runConfig;

import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.icons.AllIcons;

import javax.swing.Icon;

public class SalesforceFunctionRunConfigurationType extends ConfigurationTypeBase {

    private static final String RUN_CONFIGURATION_TYPE_ID = "com.raldevo.intellij.functions.localInvocation";

    public static final String DISPLAY_NAME = "Salesforce Function Local Invocation";

    private static final String DESCRIPTION = "Invokes a locally-deployed Salesforce function with a configured payload.";

    public static final Icon ICON = AllIcons.Nodes.Function;

    public static SalesforceFunctionRunConfigurationType getInstance() {
        // This returns the registered extension instance rather than a new object, and
        // findExtensionOrFail throws if the type is not registered. invokeFunction uses this
        // instance's id to find configurations by name.
        return CONFIGURATION_TYPE_EP.findExtensionOrFail(SalesforceFunctionRunConfigurationType.class);
    }

    protected SalesforceFunctionRunConfigurationType() {
        super(RUN_CONFIGURATION_TYPE_ID, DISPLAY_NAME, DESCRIPTION, ICON);

        addFactory(new SalesforceFunctionRunConfigurationFactory(this));
    }
}
