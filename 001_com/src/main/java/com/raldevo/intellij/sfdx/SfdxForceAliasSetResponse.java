/*
 * Holds the outcome of setting aliases: an integer status plus a list of alias and value string
 * pairs that starts empty.
 */
package com.raldevo.intellij.sfdx;

import java.util.LinkedList;
import java.util.List;

public class SfdxForceAliasSetResponse {

    public int status;
    public List<SfdxForceAliasSetResult> result = new LinkedList<>();

    public static class SfdxForceAliasSetResult {
        public String alias;
        public String value;
    }

}
