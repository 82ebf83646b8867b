/*
 * Defines the Apex Offline Debugger run configuration type, which holds one factory for creating
 * its run configurations.
 */
package com.raldevo.intellij.apex.debugger.offline;

import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.icons.AllIcons;

/**
 * Run configuration type for the Apex Offline Debugger.
 */
public class ApexOfflineDebuggerConfigurationType extends ConfigurationTypeBase {
   /**
    * Finds this type among the registered configuration-type extensions and throws if it is not
    * registered.
    */
   public static ApexOfflineDebuggerConfigurationType getInstance() {
      return CONFIGURATION_TYPE_EP.findExtensionOrFail(ApexOfflineDebuggerConfigurationType.class);
   }

   public ApexOfflineDebuggerConfigurationType() {
      super(ApexOfflineDebuggerConfigurationType.class.getSimpleName(),
            "Apex Offline Debugger",
            "Apex offline debugger run configuration",
            AllIcons.Actions.StartDebugger);

      // The factory receives this type, so the configurations it creates belong to it.
      addFactory(new ApexOfflineDebuggerRunConfigurationFactory(this));
   }
}
