package com.raldevo.intellij.coverage;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.rt.coverage.data.ClassData;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import jetbrains.coverage.report.ClassInfo;
import jetbrains.coverage.report.Entry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The idea code coverage classes to represent an Apex Class or trigger declaration.
 */
public class ApexClassInfo implements ClassInfo {
    /**
     * Shown by getNamespace whenever the declaration's namespace is null or empty.
     */
    private static final String DEFAULT_NAMESPACE_LABEL = "default";
    /**
     * The intellij project associated with this coverage class information.
     */
    private final Project project;
    /**
     * The psi element associated with the declaration for this coverage information.
     */
    private final ApexDeclaration classOrTriggerDeclaration;
    /**
     * The actual coverage data for this class/trigger declaration.
     */
    private final ClassData classData;
    /**
     * The first integer is for the covered line count and the second integer is for the uncovered line count.
     * Note that either can be null.
     */
    private final Pair<Integer, Integer> lineCounts;

    /**
     * Constructor.
     * @param project The intellij project associated with this class coverage data.
     * @param classOrTriggerDeclaration The apex psi declaration element associated with this class/trigger code coverage declaration.
     * @param classData The class data associate with this code coverage.
     * @param lineCounts The first integer is for the covered line count and the second integer is for the uncovered line count.
     */
    ApexClassInfo(@NotNull Project project,
                  @NotNull ApexDeclaration classOrTriggerDeclaration,
                  @Nullable ClassData classData,
                  @Nullable Pair<Integer, Integer> lineCounts) {
        // classData and lineCounts may both be null; getLineStats treats missing counts as zero.
        this.project = project;
        this.classOrTriggerDeclaration = classOrTriggerDeclaration;
        this.classData = classData;
        this.lineCounts = lineCounts;
    }

    /**
     * Gets the project associated with this apex class info.
     * @return The project associated with this apex class info.
     */
    @NotNull
    public Project getProject() {
        return project;
    }

    /**
     * Gets the psi apex class or trigger declaration.
     * @return The psi apex class or trigger declaration.
     */
    @NotNull
    ApexDeclaration getClassOrTriggerDeclaration() {
        return classOrTriggerDeclaration;
    }

    /**
     * Gets the actual coverage data for the class/trigger declaration.
     * @return The actual coverage data for the class/trigger declaration.
     */
    @Nullable
    ClassData getClassData() {
        return classData;
    }

    /**
     * Gets the line counts for the coverage.
     * @return The first integer is for the covered line count and the second integer is for the uncovered line count. Note that either can be null.
     */
    @Nullable
    Pair<Integer, Integer> getLineCounts() {
        return lineCounts;
    }

    /**
     * Gets the class name.
     * @return The class name.
     */
    @NotNull
    @Override
    public String getName() {
        // PSI data may only be read with read access, so the name is fetched inside a read action.
        final String name = ApplicationManager.getApplication().runReadAction((Computable<String>) classOrTriggerDeclaration::getName);
        return name;
    }

    /**
     * Gets the associated module name.
     * @return The associated module name, if any.
     */
    @Nullable
    @Override
    public String getModule() {
        // Null when the declaration belongs to no module.
        final Module module = ApexPsiUtil.findModuleForPsiElement(classOrTriggerDeclaration);
        return module != null ? module.getName() : null;
    }

    /**
     * Gets the namespace if any otherwise it returns the default namespace label.
     * @return The namespace, if any, otherwise it returns the default namespace label.
     */
    @NotNull
    @Override
    public String getNamespace() {
        String namespace = ApplicationManager.getApplication().runReadAction((Computable<String>) classOrTriggerDeclaration::getNamespace);
        // Null and empty namespaces both fall back to the label, so this never returns null or an
        // empty string.
        if (StringUtil.isEmpty(namespace)) {
            namespace = DEFAULT_NAMESPACE_LABEL;
        }
        return namespace;
    }

    /**
     * Gets the fully qualified name.
     * @return The fully qualified name.
     */
    @NotNull
    @Override
    public String getFQName() {
        final String name = ApplicationManager.getApplication().runReadAction((Computable<String>) classOrTriggerDeclaration::getFullName);
        return name;
    }

    /**
     * Gets the inner classes.
     * @return Always an empty list of classes.
     */
    @Nullable
    @Override
    public Collection<ClassInfo> getInnerClasses() {
        // A new mutable list on every call; inner classes are never reported separately, so their
        // lines only appear in the outer declaration's counts.
        final List<ClassInfo> innerClassInfos = new LinkedList<>();
        return innerClassInfos;
    }

    /**
     * Gets the line statistics.
     * @return The line statistics. This is calculated as the number of covered + number of uncovered lines
     */
    @Nullable
    @Override
    public Entry getLineStats() {

        // Missing counts count as zero. Example: 8 covered and 2 uncovered give Entry(total 10,
        // covered 8). Null lineCounts give Entry(0, 0).
        int total = 0;
        int covered = 0;

        if (lineCounts != null) {

            //calculate the covered line count
            final Integer myCoveredLineCount = lineCounts.getFirst();
            if (myCoveredLineCount != null) {
                // Covered lines add to both the total and the covered figure; uncovered lines add
                // only to the total.
                total += myCoveredLineCount;
                covered += myCoveredLineCount;
            }

            //calculate the uncovered line count.
            final Integer myUncoveredLineCount = lineCounts.getSecond();
            if (myUncoveredLineCount != null) {
                total += myUncoveredLineCount;
            }
        }
        return new Entry(total, covered);
    }

    //Block statistics are not collected.
    @Nullable
    @Override
    public Entry getBlockStats() {
        return null;
    }

    //Method statistics are not collected.
    @Nullable
    @Override
    public Entry getMethodStats() {
        return null;
    }

    //Statement statistics are not collected.
    @Nullable
    @Override
    public Entry getStatementStats() {
        return null;
    }
}
