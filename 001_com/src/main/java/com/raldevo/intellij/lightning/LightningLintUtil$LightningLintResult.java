/*
 * Groups the lint findings for one file; Gson fills both fields by name from the lint JSON.
 */
package com.raldevo.intellij.lightning;

import java.util.LinkedList;
import java.util.List;

    public class LightningLintUtil$LightningLintResult {
        public String file;
        public List<LightningLintUtil$LightningLintResult$LightningLintFileResult> result;

        public LightningLintUtil$LightningLintResult() {
            // Starting with an empty list keeps result non-null when the JSON omits that key.
            this.result = new LinkedList<>();
        }
    }
