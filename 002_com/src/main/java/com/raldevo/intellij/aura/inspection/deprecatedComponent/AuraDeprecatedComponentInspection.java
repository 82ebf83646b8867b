/*
 * Flags tags in the ui namespace inside an Aura bundle's markup file as deprecated and offers a
 * quick fix that opens release notes in a browser. buildVisitor first runs file-level guards
 * covering license state, the virtual file, the bundle directory, the Aura type, the markup file
 * and the embedded HTML file. If any guard fails it returns the empty visitor, so no tag is
 * checked. Otherwise it returns an XmlElementVisitor that tests each tag's prefix, picks what to
 * highlight and registers one problem per matching tag.
 */
package com.raldevo.intellij.aura.inspection.deprecatedComponent;

import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTokenType;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AuraDeprecatedComponentInspection extends LocalInspectionTool {


    /**
     * The bare name is used by isDeprecatedNamespace, and the colon-suffixed form is used for
     * tag-name prefix checks, so "ui:button" matches but "uix:button" does not.
     */
    private static final String UI_NAMESPACE = "ui";
    private static final String UI_NAMESPACE_QUALIFICATION = UI_NAMESPACE + ":";


    /**
     * The whole string must match while ignoring case, so "UI" returns true and "ui:" returns
     * false.
     */
    public static boolean isDeprecatedNamespace(@NotNull String namespace) {
        return StringUtil.equalsIgnoreCase(UI_NAMESPACE, namespace);
    }


    @Nullable
    @Override
    public String getStaticDescription() {
        return "This inspection flags usages of deprecated Aura components to indicate to the user they should be migrated to the corresponding replacing component(s) where possible.";
    }


    @NotNull
    @Override
    public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {

        if (LicenseValidator.isProductDisabled()) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        final Project project = holder.getProject();
        final PsiFile psiFile = holder.getFile();
        final VirtualFile hostVirtualFile = IcPsiUtil.getVirtualFile(psiFile);
        if (hostVirtualFile == null) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        // Make sure we're in a lwc or aura bundle
        final VirtualFile lightningBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, hostVirtualFile);
        if (lightningBundleDirectory == null) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        // Make sure we're in an Aura bundle (and not LWC)
        final LightningBundleType bundleType = LightningBundleUtil.getLightningBundleType(project,hostVirtualFile);
        if (bundleType != LightningBundleType.AURA) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        // Make sure we're inside the Aura markup of the Aura bundle (and not in the JS)
        final VirtualFile lightningBundleMarkupFile = LightningBundleUtil.getLightningBundleMarkupFile(project, hostVirtualFile);
        // A missing markup file, or any other file in the bundle such as its JavaScript, ends the
        // inspection for this file.
        if (lightningBundleMarkupFile == null ||
                !Objects.equals(lightningBundleMarkupFile, hostVirtualFile)) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        // Make sure we're inside the markup of the current file
        final PsiFile htmlFile = EmbeddedMarkupUtil.getHtmlFile(psiFile);
        // Files with no HTML view yield no visitor.
        if (htmlFile == null) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        // The manager is captured by the visitor so it can build descriptors for each flagged tag.
        final InspectionManager inspectionManager = holder.getManager();
        return new XmlElementVisitor() {
            @Override
            public void visitXmlTag(@NotNull XmlTag tag) {

                // The prefix test ignores case, so "UI:Button" is flagged while "lightning:button"
                // is not.
                if (!StringUtil.startsWithIgnoreCase(tag.getName(), UI_NAMESPACE_QUALIFICATION)) {
                    return;
                }

                // If the tag contains a name element, highlight just the name so it's clear which component
                //   is being flagged; otherwise highlight the whole tag.
                PsiElement target = null;
                // The loop stops at the first direct child whose token type is XML_NAME, so a
                // closing tag's name is never the one chosen.
                for (PsiElement child : tag.getChildren()) {
                    if (IcPsiUtil.getElementType(child) == XmlTokenType.XML_NAME) {
                        target = child;
                        break;
                    }
                }
                if (target == null) {
                    target = tag;
                }

                // When a name token was found it is shown as deprecated; when the code falls back
                // to the whole tag it is shown as a plain warning.
                ProblemHighlightType highlightType = target == tag ? ProblemHighlightType.WARNING : ProblemHighlightType.LIKE_DEPRECATED;

                // The range is relative to the target and spans its full text; for example, a name
                // "ui:button" gives 0..9.
                ProblemDescriptor problem = inspectionManager.createProblemDescriptor(
                        target, TextRange.create(0, target.getTextLength()),
                        "Aura components in the 'ui' namespace are deprecated and scheduled for removal. Usages should be migrated to the corresponding components in the 'lightning' namespace.",
                        highlightType, isOnTheFly,
                        new LocalQuickFix() {


                            @Override
                            public @IntentionFamilyName
                            @NotNull String getFamilyName() {
                                return "View release notes...";
                            }


                            @Override
                            public boolean startInWriteAction() {
                                // Opening a browser changes no PSI, so no write action is needed.
                                return false;
                            }


                            @Override
                            public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
                                BrowserUtil.browse("https://help.salesforce.com/articleView?id=release-notes.rn_aura_ui_deprecate.htm&type=5&release=230");
                            }


                            @Override
                            public @NotNull
                            IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
                                // The fix changes no document, so it shows an empty preview.
                                return IntentionPreviewInfo.EMPTY;
                            }


                        }
                );
                // One problem is registered for each matching tag the visitor reaches.
                holder.registerProblem(problem);

            }
        };

    }
}
