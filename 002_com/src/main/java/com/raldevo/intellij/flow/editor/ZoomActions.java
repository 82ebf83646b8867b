/*
 * Provides the flow preview's zoom actions: zoom in, zoom out, fit to width and actual size. Each
 * action shares one flow in AbstractZoomAction. It reads the current zoom level and panel width,
 * then reads the page source asynchronously to find the SVG's max-width. It passes these values to
 * its own calculator and applies the result through setZoomLevel. setZoomLevel clamps the level,
 * stores it as a browser property and reports it in a notification. It also resizes the SVG by
 * script so the containing div shows scroll bars when needed.
 */
package com.raldevo.intellij.flow.editor;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.icons.AllIcons.General;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.ui.jcef.JBCefBrowser;

import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.cef.browser.CefBrowser;
import org.jetbrains.annotations.NotNull;

class ZoomActions {
    /**
     * Client property key under which the last applied zoom level is stored on the browser
     * component.
     */
    private static final String FLOW_DIAGRAM_ZOOM_LEVEL_PROPERTY_NAME = "FlowDiagramZoomLevel";

    /**
     * The minimum zoom level, which is also the step used to zoom in and out.
     */
    private static final double ZOOM_INCREMENT_DECREMENT = 0.25;

    /**
     * The level is kept as a property as well as on the browser, so getZoomLevel reads back
     * exactly the value that was last set.
     */
    private static void setZoomLevel(@NotNull JBCefBrowser htmlBrowser, double zoomLevel) {
        htmlBrowser.setZoomLevel(zoomLevel);
        htmlBrowser.setProperty(FLOW_DIAGRAM_ZOOM_LEVEL_PROPERTY_NAME, zoomLevel);
    }

    static double getZoomLevel(JBCefBrowser htmlBrowser) {
        Object zoomLevelProperty = htmlBrowser.getProperty(FLOW_DIAGRAM_ZOOM_LEVEL_PROPERTY_NAME);
        // The browser's own zoom level is used when no Double has been stored yet, for example
        // before the first zoom action.
        return zoomLevelProperty instanceof Double ? (double) zoomLevelProperty : htmlBrowser.getZoomLevel();
    }

    public static void setZoomLevel(@NotNull Project project, @NotNull JBCefBrowser htmlBrowser, double zoomLevel) {
        // The zoom level is clamped to at least 0.25. For example, zooming out from 0.25 computes
        // 0.0, which becomes 0.25.
        double restrictedZoomLevel = Math.max(zoomLevel, ZOOM_INCREMENT_DECREMENT);

        setZoomLevel(htmlBrowser, restrictedZoomLevel);

        // Earlier balloons are hidden so that repeated zoom clicks do not stack notifications.
        IcNotificationUtil.hideBalloonNotifications(project);

        // For example, a level of 1.25 becomes 125, which is used both in the message and as the
        // SVG width percentage.
        long percentage = Math.round(restrictedZoomLevel * 100);
        IcNotificationUtil.notify(project, "Flow Preview", "Zoom level set to " + percentage + "%.",
                NotificationType.INFORMATION, IcNotificationUtil.EVENT_LOG);

        // Resizes the SVG to the zoom percentage so the containing div decides whether scroll bars are needed
        CefBrowser cefBrowser = htmlBrowser.getCefBrowser();
        if (cefBrowser != null) {
            cefBrowser.executeJavaScript("var svgTags = document.getElementsByTagName('svg');\n" +
                    "if (svgTags && (svgTags.length > 0) && svgTags[0]) svgTags[0].style.width = '" + percentage + "%';",
                    cefBrowser.getURL(), 0);
        }
    }

    static class AbstractZoomAction extends BgtAction implements DumbAware {
        /**
         * Captures the pixel number in the first "<svg ... max-width: Npx;" match, whole or
         * decimal, such as 812.5. The lazy ".*?" stops at the first max-width after the tag. It
         * does not cross line breaks.
         */
        private static final Pattern MAX_WIDTH_PATTERN = Pattern.compile("<svg.*?max-width:\\s*(\\d+(?:\\.\\d+)?)px;");

        /**
         * Maps the collected ZoomParameters to the new zoom level. Each concrete action supplies
         * its own.
         */
        private final Function<ZoomParameters, Double> zoomCalculator;

        protected AbstractZoomAction(@NotNull String text, @NotNull String description, @NotNull Icon icon,
                                     @NotNull Function<ZoomParameters, Double> zoomCalculator) {
            super(text, description, icon);
            this.zoomCalculator = zoomCalculator;
        }

        @Override
        public final void actionPerformed(@NotNull AnActionEvent event) {
            Project project = event.getProject();
            JBCefBrowser htmlBrowser = FlowFileEditorProvider.getHtmlBrowser(project);
            if (htmlBrowser != null) {
                // The zoom level and panel width are read before the asynchronous source request,
                // and the callback captures them.
                double currentZoomLevel = getZoomLevel(htmlBrowser);
                int currentWidth = FlowFileEditorProvider.getHtmlBrowserPanel(project).getWidth();

                CefBrowser cefBrowser = htmlBrowser.getCefBrowser();
                if (cefBrowser != null) {
                    // The page source is read asynchronously to find the SVG's "max-width" value
                    cefBrowser.getSource(htmlSrc -> {
                        // The maximum width is the "max-width" value in the style attribute of the svg tag
                        double maxWidth = 0;
                        Matcher matcher = MAX_WIDTH_PATTERN.matcher(htmlSrc);
                        if (matcher.find()) {
                            maxWidth = Double.parseDouble(matcher.group(1));
                        }

                        double finalMaxWidth = maxWidth;
                        // The new level is applied through invokeLater on the application's UI
                        // thread rather than directly in the source callback.
                        ApplicationManager.getApplication().invokeLater(() -> setZoomLevel(project, htmlBrowser,
                                zoomCalculator.apply(new ZoomParameters(currentZoomLevel, currentWidth, finalMaxWidth))));
                    });
                } else {
                    // Without a CefBrowser the page source cannot be read, so maxWidth is passed
                    // as 0.
                    setZoomLevel(project, htmlBrowser,
                            zoomCalculator.apply(new ZoomParameters(currentZoomLevel, currentWidth, 0.0)));
                }
            }
        }

        @Override
        public void update(@NotNull AnActionEvent event) {
            // Zoom actions are enabled only while the product is licensed and the flow preview is
            // visible for the event's project.
            event.getPresentation().setEnabled(LicenseValidator.isProductEnabled() && FlowFileEditorProvider.isPreviewVisible(event.getProject()));
        }

        /**
         * Immutable snapshot of the inputs one zoom calculation needs. Widths are in pixels.
         */
        static class ZoomParameters {
            final double currentZoomLevel;
            final double currentWidth;
            final double maxWidth;

            ZoomParameters(double currentZoomLevel, double currentWidth, double maxWidth) {
                this.currentZoomLevel = currentZoomLevel;
                this.currentWidth = currentWidth;
                this.maxWidth = maxWidth;
            }
        }
    }

    static final class ZoomInAction extends AbstractZoomAction {
        ZoomInAction() {
            // Adds one 0.25 step to the current level. For example, 1.0 becomes 1.25.
            super("Zoom In", "Increases the diagram zoom level", General.ZoomIn, zoomParameters -> zoomParameters.currentZoomLevel + ZOOM_INCREMENT_DECREMENT);
        }
    }

    static final class ZoomOutAction extends AbstractZoomAction {
        ZoomOutAction() {
            super("Zoom Out", "Decreases the diagram zoom level", General.ZoomOut, zoomParameters -> zoomParameters.currentZoomLevel - ZOOM_INCREMENT_DECREMENT);
        }

        @Override
        public void update(@NotNull AnActionEvent event) {
            super.update(event);

            Project project = event.getProject();
            JBCefBrowser htmlBrowser = FlowFileEditorProvider.getHtmlBrowser(project);
            double zoomLevel = htmlBrowser != null ? getZoomLevel(htmlBrowser) : 0.0;
            Presentation presentation = event.getPresentation();
            // Zoom out is additionally disabled once the level is at the 0.25 minimum, or when
            // there is no browser, since the level is then 0.0.
            presentation.setEnabled(presentation.isEnabled() && zoomLevel > ZOOM_INCREMENT_DECREMENT);
        }
    }

    static final class ZoomFitAction extends AbstractZoomAction {
        ZoomFitAction() {
            // A level of 1.0 sets the SVG width to 100%, so the diagram fills the panel width.
            super("Fit to Width", "Fits the diagram zoom level to the editor width", General.FitContent, zoomParameters -> 1.0);
        }
    }

    static final class ZoomActualAction extends AbstractZoomAction {
        ZoomActualAction() {
            // For example, a diagram with max-width 1600 in an 800-pixel panel gives 2.0, or 200%.
            // A diagram narrower than the panel, or no max-width found, gives 1.0.
            super("Actual Size", "Zooms to the diagram's actual size", General.ActualZoom, zoomParameters ->
                    zoomParameters.maxWidth > zoomParameters.currentWidth ? zoomParameters.maxWidth / zoomParameters.currentWidth : 1.0);
        }
    }
}
