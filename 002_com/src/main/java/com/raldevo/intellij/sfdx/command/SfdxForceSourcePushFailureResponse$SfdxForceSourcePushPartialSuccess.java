package com.raldevo.intellij.sfdx.command;

/**
 * One file from a push that succeeded in part, with its state, name, type and path.
 */
public class SfdxForceSourcePushFailureResponse$SfdxForceSourcePushPartialSuccess {
    public String state;
    public String fullName;
    public String type;
    public String filePath;
}
