/*
 * Finds the XML tag for one PMD rule among the configured ruleset files and passes that tag, with
 * its file, to a subclass's own applyFix. The public applyFix walks the paths in their stored
 * order, loads each existing regular file as PSI inside a read action, and scans the rule children
 * of a root ruleset tag. A rule whose ref ends in "/ruleName" or whose name equals ruleName wins
 * at once. Otherwise the last rule whose ref equals ruleSetFileName is kept as a fallback. If
 * neither is found, open balloons are hidden and a warning is posted. generatePreview returns
 * EMPTY rather than a diff.
 */
package com.raldevo.intellij.pmd.inspection.pmd;

import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractPMDRuleQuickFix implements LocalQuickFix {


    private static final String RULESET_TAG_NAME = "ruleset";
    private static final String RULE_TAG_NAME = "rule";
    private static final String REF_ATTRIBUTE_NAME = "ref";
    private static final String NAME_ATTRIBUTE_NAME = "name";

    private final Set<String> rulesetPaths;
    /**
     * Nullable. When it is null the ref-equals fallback in applyFix never fires.
     */
    private final String ruleSetFileName;
    protected final String ruleName;
    protected final PMDRulePriority rulePriority;


    protected AbstractPMDRuleQuickFix(@NotNull Set<String> rulesetPaths,
                                      @NotNull String ruleName,
                                      @Nullable String ruleSetFileName,
                                      @NotNull String rulePriorityName) {
        super();

        // The copy into a LinkedHashSet keeps the caller's iteration order, which decides which
        // file is searched first. Later changes to the caller's set do not reach this instance.
        this.rulesetPaths = new LinkedHashSet<>(rulesetPaths);
        this.ruleName = ruleName;
        this.ruleSetFileName = ruleSetFileName;
        // The priority name is resolved through PMDRulePriority.valueOf, with MEDIUM given as the
        // second argument.
        this.rulePriority = PMDRulePriority.valueOf(rulePriorityName, PMDRulePriority.MEDIUM);
    }

    protected AbstractPMDRuleQuickFix(@NotNull Set<String> rulesetPaths,
                                      @NotNull String ruleName,
                                      @NotNull String rulePriorityName) {
        this(rulesetPaths, ruleName, null, rulePriorityName);
    }

    @Override
    public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
        return IntentionPreviewInfo.EMPTY;
    }

    @NotNull
    protected String getRulesetFilename(@NotNull String alternate) {
        String filename = alternate;

        if (rulesetPaths.size() == 1) {
            filename = "'" + PathUtil.getFileName(ContainerUtil.getFirstItem(rulesetPaths)) + "'";
        }

        return filename;
    }

    @Override
    public final void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        // Holds the ref fallback. It is overwritten on each match, so the last matching rule
        // across all files is the one used.
        XmlTag referencedRuleTag = null;

        for (String rulesetPath : rulesetPaths) {
            File rulesetFile = new File(rulesetPath);
            // Paths that do not exist or name a directory are skipped without any message.
            // findFileByIoFile is asked to refresh so files new on disk can be found.
            VirtualFile rulesetVirtualFile = rulesetFile.exists() && rulesetFile.isFile() ?
                    VfsUtil.findFileByIoFile(rulesetFile, true) : null;
            PsiFile rulesetPsiFile = rulesetVirtualFile != null ?
                    ApplicationManager.getApplication().runReadAction((Computable<@Nullable PsiFile>) () ->
                            PsiManager.getInstance(project).findFile(rulesetVirtualFile)) : null;
            if (rulesetPsiFile instanceof XmlFile) {
                XmlTag rulesetXmlRootTag = ((XmlFile) rulesetPsiFile).getRootTag();
                // Only XML whose root tag is named "ruleset" is searched. Other XML files are
                // passed over.
                if (rulesetXmlRootTag != null && StringUtil.equals(RULESET_TAG_NAME, rulesetXmlRootTag.getName())) {
                    XmlTag[] ruleSubtags = rulesetXmlRootTag.findSubTags(RULE_TAG_NAME);
                    for (XmlTag ruleSubtag : ruleSubtags) {
                        String refAttributeValue = ruleSubtag.getAttributeValue(REF_ATTRIBUTE_NAME);
                        String nameAttributeValue = ruleSubtag.getAttributeValue(NAME_ATTRIBUTE_NAME);
                        // With ruleName "AvoidGlobalModifier", ref
                        // "category/apex/bestpractices.xml/AvoidGlobalModifier" matches by its
                        // suffix, and name="AvoidGlobalModifier" matches exactly. The leading
                        // slash keeps a ref ending in "XAvoidGlobalModifier" from matching.
                        if ((StringUtil.isNotEmpty(refAttributeValue) &&
                                StringUtil.endsWith(refAttributeValue, "/" + ruleName)) ||
                                (StringUtil.isNotEmpty(nameAttributeValue) &&
                                        StringUtil.equals(nameAttributeValue, ruleName))) {
                            applyFix(project, rulesetVirtualFile, ruleSubtag);
                            // The first direct match ends the search, even if later files also
                            // define the rule.
                            return;
                        } else if (ruleSetFileName != null && StringUtil.isNotEmpty(refAttributeValue) &&
                                StringUtil.equals(refAttributeValue, ruleSetFileName)) {
                            referencedRuleTag = ruleSubtag;
                        }
                    }
                }
            }
        }

        if (referencedRuleTag != null) {
            // The fallback's file is taken from the tag itself. If it cannot be resolved, control
            // falls through to the warning.
            VirtualFile virtualFile = IcPsiUtil.getVirtualFile(referencedRuleTag);
            if (virtualFile != null) {
                applyFix(project, virtualFile, referencedRuleTag);
                return;
            }
        }

        // Clears earlier balloons before posting the warning, which goes to the event log.
        IcNotificationUtil.hideBalloonNotifications(project);
        String contentFormat = "Failed to find configured rule '%s' in %s. Perhaps it's configured in a referenced ruleset file?";
        String content = String.format(contentFormat, ruleName, getRulesetFilename("the configured ruleset files"));
        IcNotificationUtil.notifyFullContent(project,
                "PMD Salesforce",
                content,
                NotificationType.WARNING,
                IcNotificationUtil.EVENT_LOG);
    }


    /**
     * Receives the located rule tag and the file holding it. It is called at most once per public
     * applyFix call, and only when a tag was found.
     */
    protected abstract void applyFix(@NotNull Project project,
                                     @NotNull VirtualFile rulesetVirtualFile,
                                     @NotNull XmlTag ruleTag);

}
