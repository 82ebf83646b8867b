package com.raldevo.intellij.sfdx.command;

/**
 * One configuration key with its value, location and path, all kept as strings.
 */
public class SfdxForceConfigGetResponse$SfdxForceConfigGetResult {
    public String key;
    public String value;
    public String location;
    public String path;
}
