/*
 * Previews a Visualforce page or Lightning application in the browser by handing the file to the
 * IDE's web browser service, which resolves the address through registered URL providers such as
 * RaldeVoWebBrowserUrlProvider. The update method enables the action only for a single context
 * file that the provider can handle. The doActionPerformed method takes the first context file and
 * maps a Lightning bundle directory to its "app" content. It then wraps the PSI file in an
 * open-in-browser request and browses the first URL returned.
 */
package com.raldevo.intellij.action;

import com.raldevo.intellij.browser.RaldeVoWebBrowserUrlProvider;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.util.ContainerUtil;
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

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PreviewInBrowserAction extends AbstractRaldeVoAction {

  @Override
  public void update(AnActionEvent e) {

    super.update(e);

    Presentation presentation = e.getPresentation();

    if (presentation.isEnabled() && presentation.isVisible()) {

      boolean canHandle = false;

      List<VirtualFile> contextFiles = getContextFiles(e);

      // Zero or several selected files leave canHandle false, so the action is hidden.
      if (contextFiles.size() == 1) {
        canHandle = RaldeVoWebBrowserUrlProvider.canHandleFile(ContainerUtil.getFirstItem(contextFiles));
      }

      presentation.setEnabledAndVisible(canHandle);
    }
  }

  protected void doActionPerformed() {

    // The count is not checked again here; the first context file is simply taken.
    List<VirtualFile> contextFiles = getContextFiles();

    VirtualFile contextFile = ContainerUtil.getFirstItem(contextFiles);

    if (contextFile != null) {

      // A selected Lightning bundle directory previews its application file
      if (LightningBundleUtil.isLightningDirectory(contextFile)) {
        // This may yield null when the bundle lacks that content, and the check below then skips
        // the preview.
        contextFile = LightningBundleUtil.getLightningBundleContent(contextFile, "app");
      }

      if (contextFile != null) {

        final Project project = getProject();
        PsiFile psiFile = PsiManager.getInstance(project).findFile(contextFile);

        // The request reports the file itself as its element.
        OpenInBrowserRequest openInBrowserRequest = new OpenInBrowserRequest(psiFile) {

          @NotNull
          public PsiElement getElement() {

            PsiFile file = getFile();

            return file;
          }
        };

        try {

          Collection<Url> urlsToOpen = WebBrowserService.getInstance().getUrlsToOpen(openInBrowserRequest, false);

          // Only the first resolved URL is used; an empty collection opens nothing.
          Url urlToOpen = ContainerUtil.getFirstItem(urlsToOpen);

          if (urlToOpen != null) {
            BrowserUtil.browse(urlToOpen.toExternalForm());
          }
        } catch (WebBrowserUrlProvider.BrowserException e) {
          // Failures raised by URL providers are reported through the project's error handler.
          RaldeVoExceptionUtil.handleError(project, e);
        }
      }
    }
  }
}
