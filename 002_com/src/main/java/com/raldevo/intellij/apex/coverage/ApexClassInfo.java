/*
 * Adapts an Apex class or trigger declaration and its optional coverage data to the ClassInfo
 * interface of the coverage report library. The name, namespace, full name and module are read
 * from the declaration inside application read actions, because IntelliJ requires one for PSI
 * access. Line statistics come only from a pair of covered and uncovered line counts. Block,
 * method and statement statistics are null, and the inner-class list is always empty.
 */
package com.raldevo.intellij.apex.coverage;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.rt.coverage.data.ClassData;

import java.util.Collection;
import java.util.LinkedList;

import jetbrains.coverage.report.ClassInfo;
import jetbrains.coverage.report.Entry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexClassInfo implements ClassInfo {
    private static final String DEFAULT_NAMESPACE_LABEL = "default";

    private final Project project;
    private final ApexDeclaration classOrTriggerDeclaration;
    private final ClassData classData;
    /**
     * First is the covered-line count and second the uncovered count, as getLineStats reads them;
     * the pair or either half may be null.
     */
    private final Pair<Integer, Integer> lineCounts;

    ApexClassInfo(@NotNull Project project, @NotNull ApexDeclaration classOrTriggerDeclaration, @Nullable ClassData classData, @Nullable Pair<Integer, Integer> lineCounts) {
        this.project = project;
        this.classOrTriggerDeclaration = classOrTriggerDeclaration;
        this.classData = classData;
        this.lineCounts = lineCounts;
    }

    @NotNull
    public Project getProject() {
        return project;
    }

    @NotNull
    ApexDeclaration getClassOrTriggerDeclaration() {
        return classOrTriggerDeclaration;
    }

    @Nullable
    ClassData getClassData() {
        return classData;
    }

    @Nullable
    Pair<Integer, Integer> getLineCounts() {
        return lineCounts;
    }

    @NotNull
    @Override public String getName() {
        return ApplicationManager.getApplication().runReadAction((Computable<String>) classOrTriggerDeclaration::getName);
    }

    @Nullable
    @Override public String getModule() {
        // Returns null when the declaration belongs to no module.
        Module module = ApplicationManager.getApplication().runReadAction(((Computable<Module>) () -> IcPsiUtil.findModuleForPsiElement(classOrTriggerDeclaration)));
        return module == null ? null : module.getName();
    }

    @NotNull
    @Override public String getNamespace() {
        String namespace = ApplicationManager.getApplication().runReadAction((Computable<String>) classOrTriggerDeclaration::getNamespace);
        // A null or empty namespace becomes "default", and then a suffix is added by declaration
        // kind: namespace "ns" on a class gives "ns.classes", no namespace on a trigger gives
        // "default.triggers", and any other kind gets no suffix.
        if (StringUtil.isEmpty(namespace)) {
            namespace = DEFAULT_NAMESPACE_LABEL;
        }
        namespace += classOrTriggerDeclaration instanceof ApexClassDeclaration ? ".classes" : classOrTriggerDeclaration instanceof ApexTriggerDeclaration ? ".triggers" : "";
        return namespace;
    }

    @NotNull
    @Override public String getFQName() {
        return ApplicationManager.getApplication().runReadAction((Computable<String>) classOrTriggerDeclaration::getFullName);
    }

    /**
     * Returns a new empty list on each call, so no inner classes are reported.
     */
    @Nullable @Override public Collection<ClassInfo> getInnerClasses() {return new LinkedList<>();}

    @Nullable @Override public Entry getBlockStats() {return null;}

    @Nullable @Override public Entry getLineStats() {
        // The total is covered plus uncovered, and covered is the first count; a null pair or null
        // half counts as zero, so (7, 3) gives Entry(10, 7) and a null pair gives Entry(0, 0).
        int lineCount = 0;
        int covered = 0;
        if (lineCounts != null) {
            Integer coveredCount = lineCounts.getFirst();
            if (coveredCount != null) {
                lineCount += coveredCount;
                covered += coveredCount;
            }
            Integer uncoveredCount = lineCounts.getSecond();
            if (uncoveredCount != null) {
                lineCount += uncoveredCount;
            }
        }
        return new Entry(lineCount, covered);
    }

    @Nullable @Override public Entry getMethodStats() {return null;}

    @Nullable
    @Override
    public Entry getStatementStats() {return null;}
}
