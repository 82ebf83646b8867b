/*
 * Holds a project-creation reply: status, raw output text, and a result with the output directory
 * and a list of created entries that starts empty.
 */
package com.raldevo.intellij.sfdx;

import java.util.ArrayList;
import java.util.List;

public class SfdxForceProjectCreateResponse {

    public int status;
    public SfdxForcePackageCreateResult result;
    public String rawOutput;

    public static class SfdxForcePackageCreateResult {

        public String outputDir;
        public List<String> created = new ArrayList<>();

    }
}
