/*
 * Root stub for an Apex trigger file; the file PSI goes straight to the shared source-file stub.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.fileType.ApexTriggerFile;

public class ApexTriggerFileStub extends ApexSourceFileStub<ApexTriggerFile> {
    public ApexTriggerFileStub(ApexTriggerFile psi) {
        super(psi);
    }
}
