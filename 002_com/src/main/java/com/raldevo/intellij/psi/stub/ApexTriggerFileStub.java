/*
 * File-level stub for a trigger file, which hands the file to the shared source-file stub.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.filetype.ApexTriggerFile;

public class ApexTriggerFileStub extends ApexSourceFileStub<ApexTriggerFile> {
    public ApexTriggerFileStub(ApexTriggerFile file) {
        super(file);
    }
}
