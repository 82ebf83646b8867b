/*
 * Kind of action script that an overlay result carries: none, Apex code, or a SOQL query.
 */
package com.raldevo.intellij.apex.debugger.offline.checkpoint;

public enum ApexExecutionOverlayActionType {
	NONE,
	Apex,
	SOQL
}
