/*
 * One applied setting in a config-set reply: its name and value.
 */
package com.raldevo.intellij.sfdx.command;

public class SfdxForceConfigSetResponse$SfdxForceConfigSetSuccess {
    public String name;
    public String value;
}
