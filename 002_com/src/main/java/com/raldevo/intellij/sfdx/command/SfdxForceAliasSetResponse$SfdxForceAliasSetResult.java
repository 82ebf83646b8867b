/*
 * One alias entry of an alias-set reply: the alias and its value.
 */
package com.raldevo.intellij.sfdx.command;

public class SfdxForceAliasSetResponse$SfdxForceAliasSetResult {
    public String alias;
    public String value;
}
