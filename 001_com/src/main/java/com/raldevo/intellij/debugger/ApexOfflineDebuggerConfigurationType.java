/*
 * Registers the Apex offline debugger run configuration type. The constructor supplies its ID (the
 * class's simple name), display name, description and debug icon, and attaches a single factory.
 * getInstance finds the registered instance through the configuration-type extension point.
 */
package com.raldevo.intellij.debugger;

import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.extensions.Extensions;

public class ApexOfflineDebuggerConfigurationType extends ConfigurationTypeBase {
    public static ApexOfflineDebuggerConfigurationType getInstance() {
        return Extensions.findExtension(CONFIGURATION_TYPE_EP, ApexOfflineDebuggerConfigurationType.class);
    }

    public ApexOfflineDebuggerConfigurationType() {
        super(ApexOfflineDebuggerConfigurationType.class.getSimpleName(),
                "Apex Offline Debugger", "Apex offline debugger run configuration", AllIcons.General.Debug);
        addFactory(new ApexOfflineDebuggerRunConfigurationFactory(this));
    }
}
