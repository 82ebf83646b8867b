/*
 * Kinds of action script an overlay result can carry.
 */
package com.raldevo.intellij.debugger.checkpoint;

public enum ApexExecutionOverlayActionType {

    NONE,
    Apex,
    SOQL

}
