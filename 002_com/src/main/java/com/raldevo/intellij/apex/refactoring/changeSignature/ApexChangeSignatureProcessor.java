/*
 * Runs the change-signature refactoring for an Apex invokable declaration on top of the platform's
 * ChangeSignatureProcessorBase, which is given the project and an ApexChangeInfo.
 */
package com.raldevo.intellij.apex.refactoring.changeSignature;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.refactoring.changeSignature.ChangeSignatureProcessorBase;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;

import org.jetbrains.annotations.NotNull;

public class ApexChangeSignatureProcessor extends ChangeSignatureProcessorBase {
    protected ApexChangeSignatureProcessor(Project project, ApexChangeInfo newChangeInfo) {
        super(project, newChangeInfo);
    }

    @Override
    public com.raldevo.intellij.apex.refactoring.changeSignature.ApexChangeInfo getChangeInfo() {
        // Narrows the stored change info to ApexChangeInfo, the type the constructor accepts.
        return (ApexChangeInfo) super.getChangeInfo();
    }

    @NotNull
    @Override
    protected UsageViewDescriptor createUsageViewDescriptor(@NotNull UsageInfo[] usages) {
        // The usage view is built around the declaration held by the change info.
        return new ApexChangeSignatureViewDescriptor(getChangeInfo().getMethod());
    }

    @Override
    protected boolean preprocessUsages(@NotNull Ref<UsageInfo[]> refUsages) {
        // We don't have any preprocessing, so just default this to allowing us to process.
        prepareSuccessful();
        // Skips any conflict checks: marking preparation as successful before returning true lets
        // the refactoring go on with the usages as found.
        return true;
    }
}
