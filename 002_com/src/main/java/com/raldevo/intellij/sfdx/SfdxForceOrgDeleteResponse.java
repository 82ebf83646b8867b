/*
 * Holds an org deletion outcome: status, name, action, message, a nested result carrying only an
 * org id, and a warnings list that starts empty. result starts null.
 */
package com.raldevo.intellij.sfdx;

import java.util.LinkedList;
import java.util.List;

public class SfdxForceOrgDeleteResponse {

    public int status;
    public SfdxForceOrgDeleteResult result;
    public String name;
    public String action;
    public String message;

    public List<String> warnings = new LinkedList<String>();

    public static class SfdxForceOrgDeleteResult {

        public String orgId;
    }
}
