package com.raldevo.intellij.sfdx.command;

/**
 * One compute environment entry from the list output. Every field is a plain string.
 */
public class SfEnvListResponse$SfEnvListComputeEnv {
    public String projectName;
    public String computeEnvironmentId;
    public String computeEnvironmentName;
    public String alias;
    public String connectedOrgId;
    public String connectedOrgAlias;
}
