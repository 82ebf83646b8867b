/*
 * Builds a table from each connection type's ordinal to a fixed case number (MDAPI 1, SFDX 2,
 * OAUTH 3), filled once when the class is first loaded, so switches on the type can branch on
 * those numbers.
 */
package com.raldevo.intellij.plugin.settings.application;

// Maps connection type ordinals to switch case labels
class RaldeVoApplicationConnectionsTab$22 {
   /**
    * Sized to the enum's constant count at run time; any slot that is never assigned stays 0.
    */
   static final int[] $SwitchMap$com$raldevo$intellij$plugin$settings$application$RaldeVoConnectionConfig$ConnectionType = new int[RaldeVoConnectionConfig$ConnectionType.values().length];

   static {
      // Each write is wrapped so that a constant missing from the enum at run time leaves its slot
      // at 0 instead of failing class initialization.
      try {
         $SwitchMap$com$raldevo$intellij$plugin$settings$application$RaldeVoConnectionConfig$ConnectionType[RaldeVoConnectionConfig$ConnectionType.MDAPI.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$com$raldevo$intellij$plugin$settings$application$RaldeVoConnectionConfig$ConnectionType[RaldeVoConnectionConfig$ConnectionType.SFDX.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$com$raldevo$intellij$plugin$settings$application$RaldeVoConnectionConfig$ConnectionType[RaldeVoConnectionConfig$ConnectionType.OAUTH.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

   }
}
