/*
 * Offers smart step-into choices in the offline Apex debugger by pairing calls written at the
 * current source position with stack-frame push events pending in the current frame.
 * computeSmartStepVariants first has getReferencedInvokableDeclarations build an ordered map from
 * uppercased callee names to the references found in the enclosing statement. It then normalizes
 * each pending event's name the same way and consumes one matching reference per event. Each match
 * becomes a variant, and a chosen variant is handed back to the debugger process to perform the
 * step.
 */
package com.raldevo.intellij.debugger;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.debugger.execution.ApexOfflineDebugger;
import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexStackFrameEvent;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.symtab.ApexSystemNamespace;
import com.raldevo.util.NamespaceUtil;
import com.intellij.debugger.DebuggerBundle;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;
import com.intellij.xdebugger.stepping.XSmartStepIntoVariant;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebuggerSmartStepIntoHandler extends XSmartStepIntoHandler<XSmartStepIntoVariant> {

    /**
     * Supplies the session and project, and performs the step for startStepInto.
     */
    private final ApexOfflineDebuggerProcess debuggerProcess;

    public ApexOfflineDebuggerSmartStepIntoHandler(@NotNull ApexOfflineDebuggerProcess debuggerProcess) {
        this.debuggerProcess = debuggerProcess;
    }

    @Override
    public List<XSmartStepIntoVariant> computeSmartStepVariants(@NotNull XSourcePosition position) {
        List<XSmartStepIntoVariant> smartStepIntoVariants = new LinkedList<>();

        XDebugSession session = debuggerProcess.getSession();
        XStackFrame currentStackFrame = session.getCurrentStackFrame();
        // Only frames from this debugger carry recorded events, so any other frame, or one with no
        // underlying stack frame, yields an empty list.
        if (currentStackFrame instanceof ApexOfflineDebuggerStackFrame) {
            ApexStackFrame ApexStackFrame = ((ApexOfflineDebuggerStackFrame) currentStackFrame).getStackFrame();
            if (ApexStackFrame != null) {
                Map<String, List<ApexDeclarationReference>> referencedInvokables =
                        getReferencedInvokableDeclarations(position);
                // Only push-type events are considered, and their pending order sets the order of
                // the offered variants.
                List<ApexStackFrameEvent>
                        pendingEvents = ApexStackFrame.peekPendingEventsOfType(ApexOfflineDebugger.STACK_FRAME_PUSH_EVENTS);
                for (ApexStackFrameEvent stackFramePushEvent : pendingEvents) {
                    String variableName = null;
                    // Event names are reduced to the form used as map keys:
                    // "__sfdc_Foo.bar(Integer)" loses the "__sfdc_" marker and the text from the
                    // last "(", giving "Foo.bar", and a greedy "<.*>" removal turns "List<String>"
                    // into "List".
                    if (StringUtil.isNotEmpty(variableName = stackFramePushEvent.getVariableName())) {
                        variableName = variableName.replaceFirst("__sfdc_", "");
                        if (StringUtil.contains(variableName, "(")) {
                            variableName = StringUtil.substringBeforeLast(variableName, "(");
                        }
                        if (StringUtil.contains(variableName, "<")) {
                            variableName = variableName.replaceAll("<.*>", "");
                        }
                    }

                    // Both sides are uppercased, so matching ignores case, and a null name finds
                    // no list because every key is a non-null string.
                    variableName = variableName != null ? variableName.toUpperCase() : null;
                    List<ApexDeclarationReference> refs = referencedInvokables.get(variableName);
                    // References are consumed front to back, so two calls to the same method pair
                    // with two push events in order. An emptied list is dropped, so the map's size
                    // counts the callees still unmatched.
                    if (!ContainerUtil.isEmpty(refs)) {
                        ApexDeclarationReference ref = refs.remove(0);
                        if (refs.isEmpty()) {
                            referencedInvokables.remove(variableName);
                        }

                        smartStepIntoVariants.add(new ApexOfflineDebuggerSmartStepIntoVariant(stackFramePushEvent, ref));
                        // Once every reference has a variant, the remaining pending events are not
                        // scanned.
                        if (referencedInvokables.size() == 0) {
                            break;
                        }
                    }
                }
            }
        }

        return smartStepIntoVariants;
    }

    /**
     * Builds a fresh map on each call, which computeSmartStepVariants then mutates. Insertion
     * order follows the order in which references are found in the statement.
     */
    private @NotNull Map<String, List<ApexDeclarationReference>> getReferencedInvokableDeclarations(@NotNull XSourcePosition position) {
        Map<String, List<ApexDeclarationReference>> referencedInvokableDeclarations =  new LinkedHashMap<>();
        Project project = debuggerProcess.getSession().getProject();
        PsiFile psiFile = PsiUtilCore.getPsiFile(project, position.getFile());
        // The offset may land on whitespace or a comment, so the search moves forward to the next
        // real token first.
        PsiElement token = psiFile != null ? psiFile.findElementAt(position.getOffset()) : null;
        if (token != null) {
            token = PsiTreeUtil.skipWhitespacesAndCommentsForward(token);
        }

        // The nearest statement or declaration containing the token, including the token itself,
        // bounds which calls are offered; without one the map stays empty.
        PsiElement statement = token != null ? PsiTreeUtil.getNonStrictParentOfType(token, ApexStatement.class, ApexDeclaration.class) : null;
        if (statement != null) {
            Collection<PsiReferenceCacheHolder> refHolders = PsiTreeUtil.collectElementsOfType(statement, PsiReferenceCacheHolder.class);
            for (PsiReferenceCacheHolder refHolder : refHolders) {
                for (PsiReference ref : refHolder.getReferences()) {
                    if (ref instanceof ApexDeclarationReference) {
                        ApexDeclarationReference dcldRef = (ApexDeclarationReference) ref;
                        // A reference resolving to several declarations is recorded under each of
                        // their names.
                        for (ApexDeclaration referencedDcld : dcldRef.getDeclarations()) {
                            if (referencedDcld instanceof ApexInvokableDeclaration ||
                                    referencedDcld instanceof ApexPropertyDeclaration) {
                                // Constructors are keyed by their containing type's full name
                                // rather than their own.
                                if (referencedDcld instanceof ApexConstructorDeclaration) {
                                    referencedDcld = referencedDcld.getContainingTypeDeclaration();
                                }

                                String referencedDcldFullName = referencedDcld.getFullName();
                                Module refModule;
                                RaldeVoConnection conn;
                                // Namespace substitution happens only when the declaration's
                                // module has a connection, and it uses that connection's config.
                                if ((refModule = ApexPsiUtil.findModuleForPsiElement(referencedDcld)) != null &&
                                        (conn = RaldeVoConnectionLocator.getConnection(refModule)) != null) {
                                    referencedDcldFullName = NamespaceUtil.substituteNamespaces(project, conn.config(),
                                            referencedDcldFullName);
                                }

                                String refDcldNamespace = ApexLanguage.getNamespace(referencedDcld);
                                // A leading implicit system namespace is stripped
                                // case-insensitively, so for such a namespace N, "N.Foo.bar"
                                // becomes "Foo.bar".
                                if (ApexSystemNamespace.isImplicitSystemNamespace(refDcldNamespace)) {
                                    referencedDcldFullName = referencedDcldFullName.replaceFirst("(?i)^" +
                                            refDcldNamespace + "\\.", "");
                                }

                                // Keys are uppercased to line up with the uppercased event names.
                                List<ApexDeclarationReference> refs = referencedInvokableDeclarations.computeIfAbsent(
                                        referencedDcldFullName.toUpperCase(), k -> new LinkedList<>());
                                refs.add(dcldRef);
                            }
                        }
                    }
                }
            }
        }

        return referencedInvokableDeclarations;
    }

    @Override
    public String getPopupTitle(@NotNull XSourcePosition position) {
        // The title comes from the platform debugger's message bundle and is the same for every
        // position.
        return DebuggerBundle.message("title.smart.step.popup");
    }

    @Override
    public void startStepInto(@NotNull XSmartStepIntoVariant variant, @Nullable XSuspendContext context) {
        // The debugger process performs the step itself, using the chosen variant and suspend
        // context.
        debuggerProcess.startStepInto(variant, context);
    }
}
