/*
 * Holds the outcome of creating a project: a status, the raw output text, and a result naming an
 * output directory with a list of created entries that starts empty.
 */
package com.raldevo.intellij.sfdx;

import java.util.ArrayList;
import java.util.List;

public class SfdxForceProjectCreateResponse {

    public int status;
    public String rawOutput;
    public SfdxForcePackageCreateResult result;

    public static class SfdxForcePackageCreateResult {
        public String outputDir;
        public List<String> created = new ArrayList<>();
    }

}
