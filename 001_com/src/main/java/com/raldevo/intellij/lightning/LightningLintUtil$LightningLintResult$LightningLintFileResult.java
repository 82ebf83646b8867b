/*
 * One lint finding held as plain public fields, which Gson fills by matching JSON keys to field
 * names.
 */
package com.raldevo.intellij.lightning;

    public class LightningLintUtil$LightningLintResult$LightningLintFileResult {
        public String message;
        public String ruleId;
        public int severity;
        public String nodeType;
        public int line;
        public int column;
        public String source;
    }
