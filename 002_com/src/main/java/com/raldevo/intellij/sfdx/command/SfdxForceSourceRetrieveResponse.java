/*
 * Holds the retrieve command's response: an optional result carrying the inbound files, each with
 * state, full name, type and path, plus warnings that pair a file name with its problem.
 */
package com.raldevo.intellij.sfdx.command;

import java.util.LinkedList;
import java.util.List;

public class SfdxForceSourceRetrieveResponse extends AbstractSfdxForceCommandResponse {
    public SfdxForceSourceRetrieveResult result;

    public static class SfdxForceSourceRetrieveResult {
        public List<InboundFile> inboundFiles = new LinkedList<>();
        public List<Warning> warnings = new LinkedList<>();
    }

    public static class InboundFile {
        public String state;
        public String fullName;
        public String type;
        public String filePath;
    }

    public static class Warning {
        public String fileName;
        public String problem;
    }
}
