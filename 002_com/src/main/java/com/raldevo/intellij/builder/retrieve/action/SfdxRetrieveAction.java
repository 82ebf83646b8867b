/*
 * Limits the inherited retrieve action to one selected module at a time and to scratch-org
 * connection types. It returns null for the unsupported connection types.
 */
package com.raldevo.intellij.builder.retrieve.action;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;

import org.jetbrains.annotations.Nullable;

public class SfdxRetrieveAction extends RetrieveAction {

  @Override
  protected boolean isSingleModuleAction() {
    return true;
  }


  @Override
  @Nullable
  protected ConnectionType[] getSupportedConnectionTypes() {
    return ConnectionType.SCRATCH_ORG_CONNECTION_TYPES;
  }


  @Override
  @Nullable
  protected ConnectionType[] getUnsupportedConnectionTypes() {
    return null;
  }

}
