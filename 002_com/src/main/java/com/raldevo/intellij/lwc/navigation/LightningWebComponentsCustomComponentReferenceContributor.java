/*
 * Turns two-segment module paths such as "c/myButton" into references that resolve to the first
 * project file named myButton.js. isApplicable decides which hosts are handled: ES6 from clauses,
 * quoted literals inside dynamic import calls, and whole JS files. doGetAllReferences receives the
 * unquoted path text and its offset within the host. When the host is a whole file, the reference
 * is moved onto the matching from clause or require literal inside it. The reference's text range
 * is then set to the component-name part of the path.
 */
package com.raldevo.intellij.lwc.navigation;

import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportCall;
import com.intellij.lang.javascript.frameworks.modules.JSResolvableModuleReference;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentsCustomComponentReferenceContributor extends AbstractLightningWebComponentsReferenceContributor {
    /**
     * Used only when the host is a whole file: a call whose callee is named exactly this, with a
     * string first argument equal to the path, becomes the new host.
     */
    private static final String REQUIRE_FUNCTION_NAME = "require";

    @Override
    public int getDefaultWeight() {
        return 90;
    }

    @NotNull
    @Override
    protected PsiReference[] doGetAllReferences(@NotNull final String unquotedRefText, @NotNull PsiElement host, int index, @Nullable PsiReferenceProvider providerForTracking) {
        final List<PsiReference> referenceList = new LinkedList<>();

        Project project = host.getProject();
        // Only paths with exactly two segments go on, so "c/foo" is handled while "foo" or
        // "c/foo/bar" yield no references.
        List<String> tokenizedRefText = StringUtil.split(unquotedRefText, "/");
        if(tokenizedRefText.size() == 2) {
            String namespace = tokenizedRefText.get(0);
            String componentName = tokenizedRefText.get(1);
            // The namespace check ignores case, so "C/foo" is treated the same as "c/foo".
            if("c".equalsIgnoreCase(namespace)) {
                // The false argument makes the file-name lookup case-insensitive, so "c/myButton"
                // can find mybutton.js. The search covers project scope only.
                Collection<VirtualFile> componentJsFiles = FilenameIndex.getVirtualFilesByName(project, componentName + ".js", false, GlobalSearchScope.projectScope(project));
                if(!ContainerUtil.isEmpty(componentJsFiles)) {
                    // Only the first match is used; when several bundles share the file name, the
                    // one chosen depends on the collection's order.
                    final VirtualFile componentVirtualFile = ContainerUtil.getFirstItem(componentJsFiles);
                    PsiFile componentPsiFile = PsiManager.getInstance(project).findFile(componentVirtualFile);
                    final JSFile componentJsFile = componentPsiFile instanceof JSFile ? (JSFile) componentPsiFile : null;

                    if(componentJsFile != null) {
                        // For a whole-file host, the matching from clause is found by comparing
                        // its unquoted, trimmed path with the reference text, ignoring case. host
                        // and index are then reassigned so the reference sits inside that clause
                        // instead of spanning the file.
                        if(host instanceof JSFile) {
                            final JSFile jsFile = (JSFile) host;
                            for (ES6FromClause importClause : PsiTreeUtil.collectElementsOfType(jsFile, ES6FromClause.class)) {
                                if (StringUtil.equalsIgnoreCase(unquotedRefText, StringUtil.trim(StringUtil.unquoteString(importClause.getReferenceText())))) {
                                    host = importClause;
                                    index = host.getText().indexOf(unquotedRefText);
                                    break;
                                }
                            }

                            // The require scan runs only when no from clause matched, because host
                            // is still the file itself in that case.
                            if(Objects.equals(jsFile, host)) {
                                for (JSCallExpression jsCallExpression : PsiTreeUtil.collectElementsOfType(host, JSCallExpression.class)) {
                                    final JSExpression methodExpression = jsCallExpression.getMethodExpression();
                                    if (methodExpression instanceof JSReferenceExpression && REQUIRE_FUNCTION_NAME.equals(((JSReferenceExpression) methodExpression).getReferenceName())) {
                                        JSArgumentList argumentList = jsCallExpression.getArgumentList();
                                        // Yields null when there is no argument list or no
                                        // arguments, so the instanceof check below fails and the
                                        // call is skipped.
                                        JSExpression expression = ArrayUtil.getFirstElement(argumentList != null ? argumentList.getArguments() : JSExpression.EMPTY_ARRAY);
                                        if (expression instanceof JSLiteralExpression) {
                                            JSLiteralExpression literalExpression = (JSLiteralExpression) expression;
                                            if (literalExpression.isStringLiteral() && StringUtil.equalsIgnoreCase(unquotedRefText, literalExpression.getStringValue())) {
                                                host = literalExpression;
                                                index = host.getText().indexOf(unquotedRefText);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // A host that is still the file gets no reference. An index of -1, which
                        // indexOf returns when the path is not found in the host text, also drops
                        // it.
                        if((host instanceof ES6FromClause || host instanceof JSLiteralExpression) && index > -1) {
                            // Example: for a from clause whose text is "from 'c/myButton'", index
                            // is 6, and "myButton" starts at 2 within the path, so the reference
                            // starts at offset 8.
                            int fileOffset = index + unquotedRefText.indexOf(componentName);
                            referenceList.add(new JSResolvableModuleReference(host, componentName, fileOffset) {
                                @NotNull
                                @Override
                                protected ResolveResult[] doResolve(@NotNull PsiElement context) {
                                    return new ResolveResult[] {
                                            new JSResolveResult(componentJsFile)
                                    };
                                }
                            });
                        }
                    }
                }
            }
        }

        return referenceList.toArray(new PsiReference[0]);
    }

    @Override
    public boolean isApplicable(@NotNull PsiElement host) {
        if(!super.isApplicable(host)) {
            return false;
        }

        // importPath is taken from a from clause's reference text, or from a quoted literal only
        // when it sits inside a dynamic import call. Other literals leave it null.
        String importPath = null;
        if(host instanceof ES6FromClause) {
            importPath = ((ES6FromClause) host).getReferenceText();
        } else if(host instanceof JSLiteralExpression) {
            JSLiteralExpression literalExpression = (JSLiteralExpression) host;
            if(literalExpression.isQuotedLiteral()) {
                ES6ImportCall importCall = IcPsiUtil.getParentOfType(literalExpression, ES6ImportCall.class);
                if(importCall != null) {
                    importPath = literalExpression.getText();
                }
            }
        }

        if(StringUtil.isNotEmpty(importPath)) {
            importPath = StringUtil.unquoteString(importPath);
            // String.matches needs a whole-string match, so the path must be exactly word/word,
            // e.g. "c/myButton". Paths under "lightning/" are excluded.
            if (importPath.matches("^\\w+/\\w+") && !importPath.startsWith("lightning/") && !importPath.startsWith("@salesforce/")) {
                return true;
            }
        }

        // Any other host is rejected except a whole file, whose from clauses and require calls
        // doGetAllReferences scans itself.
        return host instanceof JSFile;
    }
}
