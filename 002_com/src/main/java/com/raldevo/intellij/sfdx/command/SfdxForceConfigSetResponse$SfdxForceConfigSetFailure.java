/*
 * One failed setting in a config-set reply: its name and message.
 */
package com.raldevo.intellij.sfdx.command;

public class SfdxForceConfigSetResponse$SfdxForceConfigSetFailure {
    public String name;
    public String message;
}
