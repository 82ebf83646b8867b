/*
 * Stub for the root of an Apex class file, adding nothing to the shared source file stub.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.fileType.ApexClassFile;

public class ApexClassFileStub extends ApexSourceFileStub<ApexClassFile> {

    public ApexClassFileStub(ApexClassFile classFile) {
        super(classFile);
    }

}
