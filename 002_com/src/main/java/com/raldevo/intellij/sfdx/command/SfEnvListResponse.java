package com.raldevo.intellij.sfdx.command;

import java.util.LinkedList;
import java.util.List;

/**
 * Standalone envelope that does not extend the shared base. status starts at 0 unless it is
 * assigned.
 */
public class SfEnvListResponse {
    public int status = 0;
    public String name;
    public String message; // String description of whatever happened
    public String stack; // indicates where in the source code the error was thrown

    public SfEnvListResult result;

    /**
     * One compute environment entry from the list output. Every field is a plain string.
     */
    public static class SfEnvListComputeEnv {
        public String projectName;
        public String computeEnvironmentId;
        public String computeEnvironmentName;
        public String alias;
        public String connectedOrgId;
        public String connectedOrgAlias;
    }

    /**
     * computeEnvs starts as an empty list rather than null, so it can be iterated directly.
     */
    public static class SfEnvListResult {
        public List<SfEnvListComputeEnv> computeEnvs = new LinkedList<>();
    }
}
