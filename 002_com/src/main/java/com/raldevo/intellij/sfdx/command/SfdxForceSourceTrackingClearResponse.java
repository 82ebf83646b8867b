/*
 * Holds the tracking-clear command's response, whose optional result lists the cleared files as
 * plain strings.
 */
package com.raldevo.intellij.sfdx.command;

import java.util.LinkedList;
import java.util.List;

public class SfdxForceSourceTrackingClearResponse extends AbstractSfdxForceCommandResponse {
    public SfdxForceSourceTrackingClearResult result;

    public static class SfdxForceSourceTrackingClearResult {
        public List<String> clearedFiles = new LinkedList<>();
    }
}
