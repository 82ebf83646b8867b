/*
 * Config-set reply holding one result of successes and failures.
 */
package com.raldevo.intellij.sfdx.command;

public class SfdxForceConfigSetResponse extends AbstractSfdxForceCommandResponse {
    public SfdxForceConfigSetResponse$SfdxForceConfigSetResult result;
}
