/*
 * Reply holder with an int status and a list of alias and value pairs; the list starts empty, not
 * null.
 */
package com.raldevo.intellij.sfdx;

import java.util.LinkedList;
import java.util.List;

public class SfdxForceAliasSetResponse {

    public int status;
    public List<SfdxForceAliasSetResult> result = new LinkedList<SfdxForceAliasSetResult>();

    public static class SfdxForceAliasSetResult {

        public String alias;
        public String value;
    }
}
