/*
 * Stub for an ApexClassFile, passing the file straight to the base source-file stub.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.filetype.ApexClassFile;

public class ApexClassFileStub extends ApexSourceFileStub<ApexClassFile> {

    public ApexClassFileStub(ApexClassFile file) {
        super(file);
    }
}
