// Stand-in for the IntelliJ Platform: runs a Change Signature refactoring through the registered usage processors.
package com.intellij.refactoring.changeSignature;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.usageView.UsageInfo;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChangeSignatureProcessorBase extends BaseRefactoringProcessor {
    public static final ExtensionPointName<ChangeSignatureUsageProcessor> EP_NAME = ExtensionPointName.create("com.intellij.refactoring.changeSignatureUsageProcessor");
    private final ChangeInfo changeInfo;

    protected ChangeSignatureProcessorBase(Project project, ChangeInfo changeInfo) {
        super(project);
        this.changeInfo = changeInfo;
    }

    public ChangeInfo getChangeInfo() { return changeInfo; }

    @Override
    protected UsageInfo @NotNull [] findUsages() {
        List<UsageInfo> usages = new ArrayList<>();
        for (ChangeSignatureUsageProcessor processor : EP_NAME.getExtensionList()) usages.addAll(Arrays.asList(processor.findUsages(changeInfo)));
        return usages.toArray(UsageInfo.EMPTY_ARRAY);
    }

    @Override
    protected void performRefactoring(UsageInfo @NotNull [] usages) {
        // This stub never calls the processors' findConflicts, setupDefaultValues or
        // registerConflictResolvers before or around these three passes, as the platform's Change
        // Signature run does.
        List<ChangeSignatureUsageProcessor> processors = EP_NAME.getExtensionList();
        for (UsageInfo usage : usages) for (ChangeSignatureUsageProcessor processor : processors) if (processor.processUsage(changeInfo, usage, true, usages)) break;
        for (ChangeSignatureUsageProcessor processor : processors) if (processor.processPrimaryMethod(changeInfo)) break;
        for (UsageInfo usage : usages) for (ChangeSignatureUsageProcessor processor : processors) if (processor.processUsage(changeInfo, usage, false, usages)) break;
    }

    @Override
    protected @NotNull String getCommandName() { return "Change Signature"; }
}
