/*
 * Builds a readable label for one line of an Apex stack trace by resolving it to a source element
 * and naming the trigger or method that encloses it. It returns null when the position, file,
 * element or a matching declaration cannot be found. For ordinary frames the label is the owning
 * type's full name, a dot, then the method's presentable text.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.ApexOfflineDebuggerStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.xdebugger.XSourcePosition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AggregateApexStackFrameUtil {

    private AggregateApexStackFrameUtil() {

    }

    @Nullable
    public static String getAggregatePresentableText(@NotNull final Project project, @NotNull final ApexStackFrameLine stackFrameLine) {
        // PSI lookups need read access, and runReadAction hands back whatever compute returns,
        // including null.
        return ApplicationManager.getApplication().runReadAction(new Computable<String>() {
            @Override
            public String compute() {
                XSourcePosition sourcePosition = ApexOfflineDebuggerStackFrame.getSourcePosition(project, stackFrameLine);
                VirtualFile file = sourcePosition != null ? sourcePosition.getFile() : null;
                PsiFile psiFile = file != null ? PsiManager.getInstance(project).findFile(file) : null;
                // sourcePosition cannot be null here, because psiFile is only non-null when file,
                // and so sourcePosition, was found.
                PsiElement at = psiFile != null ? psiFile.findElementAt(sourcePosition.getOffset()) : null;
                if (at != null) {
                    ApexStackFrame stackFrame = stackFrameLine.getStackFrame();
                    // A line without a stack frame gets an empty method name, which takes the
                    // method branch below.
                    String methodName = stackFrame != null ? stackFrame.getMethodName() : "";
                    // Trigger frames are recognised only by the literal method name; if no trigger
                    // encloses the element, the result is null and no method lookup is tried.
                    if (StringUtil.equals("trigger", methodName)) {
                        ApexTriggerDeclaration trigger = IcPsiUtil.getParentOfType(at, ApexTriggerDeclaration.class, false);
                        if (trigger != null) {
                            return trigger.getPresentableText();
                        }
                    } else {
                        // Fall back to a neighbouring declaration when the position lies outside any method body
                        ApexInvokableDeclaration method = IcPsiUtil.getParentOfType(at, ApexInvokableDeclaration.class, false);
                        if (method == null) {
                            // The sibling after the element is tried before the one before it, so
                            // the following declaration wins when both exist.
                            method = PsiTreeUtil.getNextSiblingOfType(at, ApexInvokableDeclaration.class);
                        }
                        if (method == null) {
                            method = PsiTreeUtil.getPrevSiblingOfType(at, ApexInvokableDeclaration.class);
                        }
                        if (method != null) {
                            // Names are compared ignoring case, and a neighbouring declaration
                            // with a different name gives null rather than a wrong label.
                            if (StringUtil.equalsIgnoreCase(methodName, method.getName())) {
                                ApexTypeDeclaration typeDeclaration = method.getContainingTypeDeclaration();
                                // For a type named Outer and method text run(Integer), this yields
                                // Outer.run(Integer); without a containing type, only
                                // run(Integer).
                                return (typeDeclaration != null ? typeDeclaration.getFullName() + "." : "") + method.getPresentableText(false);
                            }
                        }
                    }
                }
                return null;
            }
        });
    }

}
