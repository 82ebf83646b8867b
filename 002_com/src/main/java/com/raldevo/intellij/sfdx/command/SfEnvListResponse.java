package com.raldevo.intellij.sfdx.command;

/**
 * Standalone envelope that does not extend the shared base. status starts at 0 unless it is
 * assigned.
 */
public class SfEnvListResponse {
    public int status = 0;
    public String name;
    public String message; // String description of whatever happened
    public String stack; // indicates where in the source code the error was thrown

    public SfEnvListResponse$SfEnvListResult result;
}
