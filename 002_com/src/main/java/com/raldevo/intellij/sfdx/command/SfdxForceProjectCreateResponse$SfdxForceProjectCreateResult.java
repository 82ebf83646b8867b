/*
 * Project-create result: the output directory and the list of created paths, initially empty.
 */
package com.raldevo.intellij.sfdx.command;

import java.util.ArrayList;
import java.util.List;

public class SfdxForceProjectCreateResponse$SfdxForceProjectCreateResult {
    public String outputDir;
    public List<String> created = new ArrayList<String>();
}
