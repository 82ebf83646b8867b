/*
 * Web login reply with a single result object, null until set.
 */
package com.raldevo.intellij.sfdx.command;

public class SfdxForceAuthWebLoginResponse extends AbstractSfdxForceCommandResponse {
    public SfdxForceAuthWebLoginResponse$SfdxForceAuthWebLoginResult result;
}
