package com.raldevo.intellij.sfdx.model;

/**
 * One source file reported by a push, pull or deploy command, with its metadata coordinates and
 * the state the CLI gave it (for example "Changed", "Add" or "Conflict").
 */
public class SfdxForceSourceFileState {
    public String state;
    public String fullName;
    public String type;
    public String filePath;
}
