/*
 * Holds the outcome of deleting an org: status plus name, message and action strings, a result
 * that carries only an org id, and a warnings list that starts empty.
 */
package com.raldevo.intellij.sfdx;

import java.util.LinkedList;
import java.util.List;

public class SfdxForceOrgDeleteResponse {

    public int status;
    public String name;
    public String message;
    public String action;
    public SfdxForceOrgDeleteResult result;
    public List<String> warnings = new LinkedList<>();

    public static class SfdxForceOrgDeleteResult {
        public String orgId;
    }

}
