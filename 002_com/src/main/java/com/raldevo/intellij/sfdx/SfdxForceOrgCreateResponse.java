/*
 * Holds an org creation outcome: status, name, message, a nested result with org id and username,
 * and a warnings list that starts empty. result has no default and may be null.
 */
package com.raldevo.intellij.sfdx;

import java.util.LinkedList;
import java.util.List;

public class SfdxForceOrgCreateResponse {

    public int status;
    public String name;
    public String message;
    public SfdxForceOrgCreateResult result;
    public List<String> warnings = new LinkedList<String>();

    public static class SfdxForceOrgCreateResult {

        public String orgId;
        public String username;
    }
}
