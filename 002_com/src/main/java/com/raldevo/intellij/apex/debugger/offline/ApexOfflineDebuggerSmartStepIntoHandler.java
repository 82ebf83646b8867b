/*
 * Offers the smart step-into choices for the offline Apex debugger by pairing the current frame's
 * pending stack-frame push events with the invokable or property declarations referenced from the
 * statement at the paused position. getReferencedInvokableDeclarations builds a map from
 * upper-cased, namespace-adjusted full names to the references in source order, and
 * computeSmartStepVariants normalizes each push event's variable name into the same form. Each
 * match consumes one reference from that map, and a chosen variant is handed back to the debugger
 * process to perform the step.
 */
package com.raldevo.intellij.apex.debugger.offline;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexOfflineDebugger;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;
import com.intellij.xdebugger.stepping.XSmartStepIntoVariant;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebuggerSmartStepIntoHandler extends XSmartStepIntoHandler<XSmartStepIntoVariant> {

    /**
     * Owning debugger process: supplies the session, for the current frame and the project, and
     * carries out the chosen step.
     */
    private final ApexOfflineDebuggerProcess debuggerProcess;

    public ApexOfflineDebuggerSmartStepIntoHandler(@NotNull final ApexOfflineDebuggerProcess debuggerProcess) {
        this.debuggerProcess = debuggerProcess;
    }

    @NotNull
    @Override
    public List<XSmartStepIntoVariant> computeSmartStepVariants(@NotNull final XSourcePosition position) {
        // Stays empty when the current frame is not an offline Apex frame or has no stack frame,
        // so no variants are offered.
        List<XSmartStepIntoVariant> smartStepVariants = new LinkedList<>();

        final XStackFrame xStackFrame = this.debuggerProcess.getSession().getCurrentStackFrame();
        if (xStackFrame instanceof ApexOfflineDebuggerStackFrame) {
            final ApexOfflineDebuggerStackFrame debuggerStackFrame = (ApexOfflineDebuggerStackFrame) xStackFrame;
            final ApexStackFrame stackFrame = debuggerStackFrame.getStackFrame();
            if (stackFrame != null) {
                // Matched references are removed from this map in the loop below, so each
                // reference yields at most one variant.
                Map<String, List<ApexDeclarationReference>> referencedInvokableDeclarations =
                    this.getReferencedInvokableDeclarations(position);

                // Match the variable names of the pending stack push events against the names of the declarations
                // referenced from the current statement
                stackFramePushEventsLoop:
                for (ApexStackFrameEvent stackFramePushEvent :
                        stackFrame.peekPendingEventsOfType(ApexOfflineDebugger.STACK_FRAME_PUSH_EVENTS)) {
                    // Push event names are reduced to a bare qualified name; for example,
                    // "Foo.bar(Integer)" becomes "Foo.bar" and then "FOO.BAR" for the lookup.
                    String matchString = stackFramePushEvent.getVariableName();
                    if (StringUtil.isNotEmpty(matchString)) {
                        // The longer "__sfdc_ApexStub" prefix is stripped before the plain
                        // "__sfdc_" prefix, so the second replacement cannot leave "ApexStub"
                        // behind.
                        matchString = matchString.replaceFirst("__sfdc_ApexStub", "");
                        matchString = matchString.replaceFirst("__sfdc_", "");
                        if (StringUtil.contains(matchString, "(")) {
                            matchString = StringUtil.substringBeforeLast(matchString, "(");
                        }
                        if (StringUtil.contains(matchString, "<")) {
                            // The greedy pattern removes everything from the first "<" to the last
                            // ">", so "Map<String,List<Integer>>" reduces to "Map".
                            matchString = matchString.replaceAll("<.*>", "");
                        }
                    }
                    // A null name becomes the empty string, so the upper-casing and the map lookup
                    // do not fail.
                    matchString = StringUtil.notNullize(matchString).toUpperCase();
                    final List<ApexDeclarationReference> stackPushNameMatches = referencedInvokableDeclarations.get(matchString);
                    if (!ContainerUtil.isEmpty(stackPushNameMatches)) {
                        // Takes the earliest remaining reference for this name, so repeated calls
                        // to the same method in one statement pair with successive push events in
                        // order.
                        final ApexDeclarationReference matchingReference = stackPushNameMatches.remove(0);
                        if (stackPushNameMatches.isEmpty()) {
                            // Drops keys that have no references left, so the size check below
                            // counts only names that are still unmatched.
                            referencedInvokableDeclarations.remove(matchString);
                        }

                        smartStepVariants.add(
                                new ApexOfflineDebuggerSmartStepIntoVariant(stackFramePushEvent, matchingReference));
                        // Once every collected reference is paired, the remaining push events
                        // cannot match anything, so the scan stops.
                        if (referencedInvokableDeclarations.size() == 0) {
                            break stackFramePushEventsLoop;
                        }
                    }
                }
            }
        }

        return smartStepVariants;
    }

    @NotNull
    private Map<String, List<ApexDeclarationReference>> getReferencedInvokableDeclarations(@NotNull final XSourcePosition position) {
        // A LinkedHashMap keeps the names in the order they were first met while the statement is
        // walked.
        final Map<String, List<ApexDeclarationReference>> rval = new LinkedHashMap<>();

        final Project project = this.debuggerProcess.getSession().getProject();
        final VirtualFile virtualFile = position.getFile();

        // A missing PSI file or no element at the offset leaves every later step null, and an
        // empty map is returned.
        final PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
        final PsiElement element = psiFile != null ? psiFile.findElementAt(position.getOffset()) : null;
        // The paused offset may fall on whitespace or a comment, so the search starts at the next
        // real element.
        PsiElement nextReferenceElement = element != null ? PsiTreeUtil.skipWhitespacesAndCommentsForward(element) : null;

        // This finds the nearest statement or declaration that encloses the element, or the
        // element itself if it is one.
        final PsiElement containingStatementOrDecl = nextReferenceElement != null ?
                PsiTreeUtil.getNonStrictParentOfType(nextReferenceElement, ApexStatement.class, ApexDeclaration.class) : null;

        if (containingStatementOrDecl != null) {
            // Collect all references in the statement or declaration.  A statement can have multiple references,
            // particularly if there are nested method invocations occurring.  E.g.,
            //   public Integer x(String s) { return s.length(); }
            //   public Integer y() { return this.x('foo'); }
            for (PsiReferenceCache.PsiReferenceCacheHolder holderElement :
                    PsiTreeUtil.collectElementsOfType(containingStatementOrDecl, PsiReferenceCache.PsiReferenceCacheHolder.class)) {

                ApexDeclarationReference.visitReferencedDeclarations(holderElement, (ref, decl) -> {
                    if (decl instanceof ApexInvokableDeclaration
                            || decl instanceof ApexPropertyDeclaration
                            ) {
                        // Constructor references are keyed by their containing type's name, so
                        // they match push events named after the type.
                        if (decl instanceof ApexConstructorDeclaration) {
                            decl = decl.getContainingTypeDeclaration();
                        }

                        String matchString1 = decl.getFullName();

                        // May need to resolve implicitly referenced namespaces...
                        final Module module = IcPsiUtil.findModuleForPsiElement(decl);
                        if (module != null) {
                            final RaldeVoConnection connection =
                                    RaldeVoConnectionLocator.getConnection(module);
                            if (connection != null) {
                                // When the declaration's module has a connection, its
                                // configuration is used to rewrite the namespaces inside the full
                                // name.
                                matchString1 = NamespaceUtil.substituteNamespaces(
                                        project, connection.config(), matchString1);
                            }
                        }

                        final String declNamespace = NamespaceUtil.getNamespace(decl);
                        if (ApexSystemNamespace.isImplicitSystemNamespace(declNamespace)) {
                            // A leading implicit system namespace is removed case-insensitively,
                            // so a name written as N.foo, where N is such a namespace, is keyed as
                            // foo.
                            matchString1 = matchString1.replaceFirst("(?i)^" + declNamespace + "\\.", "");
                        }

                        // Upper-casing matches the push event names, which are also upper-cased,
                        // so the comparison ignores case.
                        matchString1 = matchString1.toUpperCase();

                        // Put each reference in keyed by the upper-cased declaration full name
                        rval.computeIfAbsent(matchString1, name -> new LinkedList<>()).add(ref);
                    }
                    // Returns true whether or not the declaration was collected.
                    return true;
                });
            }
        }

        return rval;
    }

    @Override
    public String getPopupTitle(@NotNull final XSourcePosition position) {
        return "Method to Step Into";
    }

    @Override
    public void startStepInto(@NotNull final XSmartStepIntoVariant variant, @Nullable final XSuspendContext context) {
        // Stepping itself is delegated to the debugger process together with the chosen variant.
        this.debuggerProcess.startStepInto(variant, context);
    }
}
