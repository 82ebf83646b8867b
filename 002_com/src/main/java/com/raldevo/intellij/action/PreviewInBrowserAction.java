/*
 * Opens a browser preview of a single selected file that the URL provider says it can handle,
 * replacing a Lightning bundle directory with its app file first. update narrows the base class's
 * decision to exactly one handled context file. doActionPerformed wraps the file's PSI in an
 * OpenInBrowserRequest and opens the first URL the web browser service returns.
 */
package com.raldevo.intellij.action;

import com.raldevo.intellij.browser.RaldeVoWebBrowserUrlProvider;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.browsers.OpenInBrowserRequest;
import com.intellij.ide.browsers.WebBrowserService;
import com.intellij.ide.browsers.WebBrowserUrlProvider;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.Url;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PreviewInBrowserAction extends AbstractRaldeVoAction {
  @Override
  public void update(AnActionEvent event) {
    super.update(event);
    Presentation presentation = event.getPresentation();
    // This only narrows a presentation the base class has already enabled and shown; otherwise the
    // base class's decision stands.
    if (presentation.isEnabled() && presentation.isVisible()) {
      boolean enabledAndVisible = false;

      List<VirtualFile> contextFiles = getContextFiles(event);
      // Zero or several context files leave enabledAndVisible false, which hides and disables the
      // action.
      if (contextFiles.size() == 1) {
        VirtualFile contextFile = ContainerUtil.getFirstItem(contextFiles);
        enabledAndVisible = RaldeVoWebBrowserUrlProvider.canHandleFile(contextFile);
      }

      presentation.setEnabledAndVisible(enabledAndVisible);
    }
  }

  @Override
  protected void doActionPerformed() {
    List<VirtualFile> contextFiles = getContextFiles();
    // Only the first context file is used, since update allows the action only when there is a
    // single one.
    VirtualFile contextFile = ContainerUtil.getFirstItem(contextFiles);
    if (contextFile != null) {
      // A Lightning bundle directory is previewed through its application file
      if (LightningBundleUtil.isLightningDirectory(contextFile)) {
        // If this yields null, the check below skips the preview.
        contextFile = LightningBundleUtil.getLightningBundleContent(contextFile, "app");
      }

      if (contextFile != null) {
        Project project = getProject();
        PsiFile file = PsiManager.getInstance(project).findFile(contextFile);
        // getElement is overridden so that the request's element is its own file.
        OpenInBrowserRequest request = new OpenInBrowserRequest(file) {
          @NotNull
          @Override
          public PsiElement getElement() {
            PsiFile file = getFile();
            return file;
          }
        };

        try {
          // Only the first URL returned is opened, and an empty collection opens nothing; false is
          // the preferLocalUrl argument.
          Collection<Url> urls = WebBrowserService.getInstance().getUrlsToOpen(request, false);
          Url url = ContainerUtil.getFirstItem(urls);
          if (url != null) {
            BrowserUtil.browse(url.toExternalForm());
          }
        }
        catch (WebBrowserUrlProvider.BrowserException e) {
          RaldeVoExceptionUtil.handleError(project, e);
        }
      }
    }
  }
}
