/*
 * Holds the outcome of creating an org: a status, name and message, an optional result with org id
 * and username, and a warnings list that starts empty rather than null.
 */
package com.raldevo.intellij.sfdx;

import java.util.LinkedList;
import java.util.List;

public class SfdxForceOrgCreateResponse {

    public int status;
    public String name;
    public String message;
    public SfdxForceOrgCreateResult result;
    public List<String> warnings = new LinkedList<>();

    public static class SfdxForceOrgCreateResult {
        public String orgId;
        public String username;
    }

}
