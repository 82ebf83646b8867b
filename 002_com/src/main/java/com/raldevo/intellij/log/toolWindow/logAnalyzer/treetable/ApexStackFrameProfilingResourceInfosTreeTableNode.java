/*
 * Builds the grouping row for one profiling resource type and fills it with one child per merged
 * entry. merge pairs entries reported in the log with observed entries using a key of resource
 * name plus line, after stripping the project's organization namespaces from reported names. Each
 * reported entry produces a row that carries the matching observed entry, if there is one. An
 * observed-only entry is kept when its source resolves to a trigger or a non-test class outside a
 * test method, or when that lookup throws. Rows come out sorted case-insensitively by resource
 * name.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexCumulativeProfilingResourceInfo;
import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.LogAnalyzerPanel;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.xdebugger.XSourcePosition;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class ApexStackFrameProfilingResourceInfosTreeTableNode extends LogTreeTableNode<ApexStackFrameProfilingResourceInfosNodeData, String> {
    ApexStackFrameProfilingResourceInfosTreeTableNode(@NotNull Project project,
                                                             @NotNull String resourceType,
                                                             @NotNull Collection<ApexCumulativeProfilingResourceInfo> reportedProfilingResourceInfos,
                                                             @NotNull Collection<ApexCumulativeProfilingResourceInfo> observedProfilingResourceInfos) {
        super(new ApexStackFrameProfilingResourceInfosNodeData(project, resourceType));

        // merge has already sorted the entries, so children are added in that order, and the
        // cancellation check lets a long build stop between rows.
        for (CompositeApexCumulativeProfilingResourceInfo profilingResourceInfo : merge(project, reportedProfilingResourceInfos, observedProfilingResourceInfos)) {
            add(new ApexStackFrameProfilingResourceInfoTreeTableNode(project, profilingResourceInfo));
            ProgressManager.checkCanceled();
        }
    }

    private List<CompositeApexCumulativeProfilingResourceInfo> merge(@NotNull Project project,
                                                                     @NotNull Collection<ApexCumulativeProfilingResourceInfo> reportedProfilingResourceInfos,
                                                                     @NotNull Collection<ApexCumulativeProfilingResourceInfo> observedProfilingResourceInfos) {
        List<CompositeApexCumulativeProfilingResourceInfo> result = new LinkedList<>();

        // Namespaces are gathered from every module's facet state, and addIfNotNull skips modules
        // whose namespace is null.
        Set<String> namespaces = new HashSet<>();
        Map<Module, RaldeVoModuleFacetState> allStates = RaldeVoModuleFacetState.getAll(project);
        for (Map.Entry<Module, RaldeVoModuleFacetState> entry : allStates.entrySet()) {
            Module module = entry.getKey();
            ContainerUtil.addIfNotNull(namespaces, entry.getValue().getOrganizationNamespace(module));
        }

        // Several reported entries can share one key, so they go into a multimap whose linked-set
        // values keep insertion order and drop duplicates.
        MultiMap<String, ApexCumulativeProfilingResourceInfo> reportedByKey = MultiMap.createLinkedSet();
        for (ApexCumulativeProfilingResourceInfo profilingResourceInfo : reportedProfilingResourceInfos) {
            String resourceName = profilingResourceInfo.getResourceName();
            for (String namespace : namespaces) {
                resourceName = resourceName.replace("." + namespace + ".", ".");
            }

            String key = resourceName + ":" + profilingResourceInfo.getLine();
            reportedByKey.putValue(key, profilingResourceInfo);
        }

        // Observed names are used as they are, and a later entry with the same key replaces an
        // earlier one, so each key holds at most one observed entry.
        Map<String, ApexCumulativeProfilingResourceInfo> observedByKey = new HashMap<>();
        for (ApexCumulativeProfilingResourceInfo profilingResourceInfo : observedProfilingResourceInfos) {
            String key = profilingResourceInfo.getResourceName() + ":" + profilingResourceInfo.getLine();
            observedByKey.put(key, profilingResourceInfo);
        }

        // The union of both key sets drives the pairing, so a key present on only one side still
        // yields rows.
        Set<String> keys = new HashSet<>();
        ContainerUtil.addAllNotNull(keys, reportedByKey.keySet());
        ContainerUtil.addAllNotNull(keys, observedByKey.keySet());

        for (String key : keys) {
            Collection<ApexCumulativeProfilingResourceInfo> reported = reportedByKey.get(key);
            ApexCumulativeProfilingResourceInfo observed = observedByKey.get(key);
            // When reported entries exist for the key, each one gets its own composite row, and
            // all of them share the same observed entry, which may be null.
            if (!ContainerUtil.isEmpty(reported)) {
                for (ApexCumulativeProfilingResourceInfo reportedProfilingResourceInfo : reported) {
                    // The namespace is stripped again because the multimap holds the original
                    // entries, not the rewritten names, and the composite uses the stripped name
                    // for display and sorting.
                    String resourceName = reportedProfilingResourceInfo.getResourceName();
                    for (String namespace : namespaces) {
                        resourceName = resourceName.replace("." + namespace + ".", ".");
                    }
                    result.add(new CompositeApexCumulativeProfilingResourceInfo(resourceName, reportedProfilingResourceInfo, observed));
                }
            } else if (observed != null) {
                // An observed-only entry has no reported side, so whether it is shown depends on
                // where its source lies.
                CompositeApexCumulativeProfilingResourceInfo composite = new CompositeApexCumulativeProfilingResourceInfo(observed.getResourceName(), null, observed);
                // PSI lookups need read access, hence the read action around the source check.
                if (ApplicationManager.getApplication().runReadAction((Computable<Boolean>) () -> {
                    try {
                        XSourcePosition sourcePosition = LogAnalyzerPanel.getSourcePosition(project, composite);
                        if (sourcePosition != null) {
                            VirtualFile file = sourcePosition.getFile();
                            PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
                            if (psiFile instanceof ApexSourceFile) {
                                ApexSourceFile sourceFile = (ApexSourceFile) psiFile;
                                PsiElement psiElement = sourceFile.findElementAt(sourcePosition.getOffset());
                                // With no element at the offset, the enclosing method is null.
                                ApexMethodDeclaration parentMethodDeclaration = psiElement != null ? IcPsiUtil.getParentOfType(psiElement, ApexMethodDeclaration.class, false) : null;
                                // An entry inside a test method is dropped even when its enclosing
                                // class is not a test class.
                                if (ApexDeclarationUtil.isTestMethod(parentMethodDeclaration)) {
                                    return false;
                                }

                                ApexDeclaration topLevelDeclaration = sourceFile.getTopLevelDeclaration();
                                // Only triggers and non-test classes are kept; any other top-level
                                // declaration, a non-Apex file or an unresolved position falls
                                // through to false.
                                if (topLevelDeclaration instanceof ApexTriggerDeclaration || (topLevelDeclaration instanceof ApexClassDeclaration && !ApexDeclarationUtil.isTestClass((ApexClassDeclaration) topLevelDeclaration))) {
                                    return true;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                        // If the lookup throws, the entry is kept rather than lost.
                        return true;
                    }

                    return false;
                })) {
                    result.add(composite);
                }
            }
        }

        // Rows are ordered case-insensitively by resource name, which for reported rows is the
        // namespace-stripped name.
        result.sort((o1, o2) -> StringUtil.compare(o1.getResourceName(), o2.getResourceName(), true));

        return result;
    }
}
