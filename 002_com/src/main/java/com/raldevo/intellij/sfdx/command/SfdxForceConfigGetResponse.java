/*
 * Config-get reply: a list of entries, each giving a key, its value, a location and a path; the
 * list starts empty.
 */
package com.raldevo.intellij.sfdx.command;

import java.util.LinkedList;
import java.util.List;

public class SfdxForceConfigGetResponse extends AbstractSfdxForceCommandResponse {
    public List<SfdxForceConfigGetResult> result = new LinkedList<SfdxForceConfigGetResult>();

    public static class SfdxForceConfigGetResult {
        public String key;
        public String value;
        public String location;
        public String path;
    }
}
