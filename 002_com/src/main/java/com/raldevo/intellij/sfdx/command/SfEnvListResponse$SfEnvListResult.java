package com.raldevo.intellij.sfdx.command;

import java.util.LinkedList;
import java.util.List;

/**
 * computeEnvs starts as an empty list rather than null, so it can be iterated directly.
 */
public class SfEnvListResponse$SfEnvListResult {
    public List<SfEnvListResponse$SfEnvListComputeEnv> computeEnvs = new LinkedList<>();
}
