/*
 * Exports the diagram shown in a .flow file's embedded browser preview either as a PNG image or as
 * a standalone HTML file, chosen by the extension of the filename entered in a dialog. For PNG,
 * the browser page is printed to a temporary PDF in a background task, and the print callback then
 * hands the PDF to pdfToPng on the UI thread. pdfToPng starts a second background task that
 * renders and stacks the pages, crops away the background, can make it transparent, writes the PNG
 * and opens it in an editor. For HTML, the page source is fetched, rewritten with regular
 * expressions, written out, reformatted with the project code style and opened in the default
 * browser. update enables the action only when the license check passes and the flow preview is
 * visible.
 */
package com.raldevo.intellij.flow.editor;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.css.util.IcCssUtil;
import com.raldevo.intellij.flow.fileType.FlowFileType;
import com.raldevo.intellij.flow.settings.workspace.ExportFlowDiagramWorkspaceSettings;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.application.options.CodeStyle;
import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.local.CoreLocalVirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings.IndentOptions;
import com.intellij.ui.jcef.JBCefBrowser;
import com.intellij.util.ReflectionUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.cef.browser.CefBrowser;
import org.cef.callback.CefPdfPrintCallback;
import org.cef.misc.CefPdfPrintSettings;
import org.cef.misc.CefPdfPrintSettings.MarginType;
import org.jetbrains.annotations.NotNull;

/**
 * Saves the diagram from the flow preview to a file; as DumbAware it stays available while the IDE
 * is indexing.
 */
final class ExportFlowDiagramAction extends BgtAction implements DumbAware
{
    /**
     * Used here only for warnings that do not stop an export: a print setting that could not be
     * set by reflection, or a temporary PDF that could not be deleted.
     */
    static final Logger LOG = Logger.getInstance(ExportFlowDiagramAction.class);

    private static final String PDF_EXTENSION = "pdf";
    /**
     * Evaluates to ".pdf" and is passed as the suffix when the temporary print file is created.
     */
    private static final String PDF_DOT_EXTENSION = '.' + PDF_EXTENSION;
    private static final String PNG_FORMAT_NAME = "PNG";
    /**
     * Upper bound in image pixels for the border kept around the cropped diagram; pdfToPng lowers
     * it when the diagram lies closer than this to an edge.
     */
    private static final int DEFAULT_MARGIN = 10;
    /**
     * Base location for the hosted webfont files; exportToHtml appends names built from a style
     * and a weight, such as fa-solid-900.woff2.
     */
    private static final String FONT_AWESOME_FONTS_URL_PREFIX =
                                            "https://site-assets.fontawesome.com/releases/v5.15.4/webfonts/";

    /**
     * Supplies the menu text, the description and the save-all icon shown for this action.
     */
    ExportFlowDiagramAction()
    {
        super("Save Flow Diagram", "Saves the Flow diagram as a PNG or HTML file.", AllIcons.Actions.MenuSaveall);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event)
    {
        // Every guard below returns silently, so an unsuitable context or a cancelled dialog
        // leaves nothing written.
        Project project = event.getProject();

        // The virtual file being edited, which is the .flow file
        VirtualFile flowFile = event.getDataContext().getData(CommonDataKeys.VIRTUAL_FILE);
        // Nothing happens unless the file in the data context is a flow file.
        if (!FlowFileType.isInstance(flowFile))
        {
            return;
        }

        // The JBCefBrowser wrapper and its CefBrowser are both kept: the PNG path needs the
        // wrapper to reset the zoom, and the HTML path reads the page source from the CefBrowser.
        JBCefBrowser htmlBrowser = FlowFileEditorProvider.getHtmlBrowser(project);
        CefBrowser cefBrowser = htmlBrowser != null ? htmlBrowser.getCefBrowser() : null;
        if (cefBrowser == null)
        {
            return;
        }

        // The flow name is only the suggested filename; the dialog may return a different one.
        String initialName = FlowFileEditorProvider.getFlowName(flowFile);

        // Show dialog to get the save location and filename.
        ExportFlowDiagramDialog dialog = new ExportFlowDiagramDialog(project, initialName);
        // Cancelling the dialog ends the action before any file is touched.
        if (dialog.showAndGetExitCode() == ExportFlowDiagramDialog.CANCEL_EXIT_CODE)
        {
            return;
        }

        // The chosen virtual directory is turned into a java.io.File because both export paths
        // write through java.io APIs.
        File targetDirectory = VfsUtil.virtualToIoFile(dialog.getTargetDirectory());
        String filename = dialog.getFilename();
        // The existence check that follows runs before either export; answering No aborts, so
        // every later write may replace an existing file.
        File outputFile = new File(targetDirectory, filename);

        // If the file already exists, confirm overwrite.
        if (outputFile.exists() && (Messages.showYesNoDialog(project, "File already exists. Would you like to " +
                "overwrite it?", "File Exists", Messages.getWarningIcon()) == Messages.NO))
        {
            return;
        }

        // The export format follows the filename suffix, and the check is case-sensitive:
        // "flow.png" goes to the PNG path, while "flow.PNG" or "flow.svg" matches neither branch
        // and nothing is written.
        if (filename.endsWith(".png"))
        {
            exportToPng(project, htmlBrowser, flowFile, outputFile);
        }
        else if (filename.endsWith(".html"))
        {
            exportToHtml(project, cefBrowser, outputFile);
        }
    }

    // Export PNG

    private void exportToPng(@NotNull Project project, @NotNull JBCefBrowser htmlBrowser, @NotNull VirtualFile flowFile,
                             @NotNull File outputFile)
    {
        // Sets the preview zoom to level 1 before printing, so the PDF is taken at that zoom and
        // not at whatever level the user had chosen.
        ZoomActions.setZoomLevel(project, htmlBrowser, 1);

        String flowName = FlowFileEditorProvider.getFlowName(flowFile);
        // Cancellable task that always runs in the background; it only starts the print, and the
        // rest of the work continues in the print callback.
        ProgressManager.getInstance().run(new Task.Backgroundable(project, "Exporting '" + flowName + "' to PNG",
                                                                  true, PerformInBackgroundOption.ALWAYS_BACKGROUND)
        {
            @Override
            public void run(@NotNull ProgressIndicator indicator)
            {
                indicator.setIndeterminate(false);
                indicator.setFraction(0);
                indicator.setText("Printing Flow diagram as PDF.");

                try
                {
                    // One second pause so the browser can apply the zoom change before printing;
                    // if interrupted, the export simply continues.
                    Thread.sleep(1000); // Give the browser time to update.
                }
                catch (InterruptedException ignored)
                {
                }

                try
                {
                    // CEF writes the printed PDF to this temporary file; pdfToPng deletes it once
                    // its pages have been rendered.
                    File tempFile = FileUtil.createTempFile(flowName, PDF_DOT_EXTENSION);
                    CefPdfPrintSettings printSettings = new CefPdfPrintSettings();
                    // Printing without margins adds no page border, so the later crop only has to
                    // remove the page's own background colour.
                    printSettings.margin_type = MarginType.NONE;

                    // Allow for background colors.
                    String fieldName = IcPlatformUtil.isVersionAtLeast(2023, 2)
                                       ? "print_background"
                                       : "backgrounds_enabled";
                    try
                    {
                        Field field = ReflectionUtil.findAssignableField(printSettings.getClass(), Boolean.TYPE,
                                                                         fieldName);
                        if (field != null)
                        {
                            field.set(printSettings, true);
                        }
                    }
                    catch (Exception e)
                    {
                        LOG.warn("Failed to set " + fieldName + " to true in the PDF print settings.", e);
                    }

                    CefBrowser cefBrowser = htmlBrowser.getCefBrowser();
                    if (cefBrowser != null)
                    {
                        // Runs when CEF finishes printing, with the output path and a success
                        // flag; checkCanceled throws if the user cancelled meanwhile, and on
                        // success the PDF goes to pdfToPng on the UI thread, which starts its own
                        // task.
                        CefPdfPrintCallback callback = (path, ok) ->
                        {
                            indicator.checkCanceled();
                            // Progress 0.2 marks the end of printing; pdfToPng carries on from
                            // that same fraction.
                            indicator.setFraction(0.2);

                            if (ok)
                            {
                                ApplicationManager.getApplication().invokeLater(
                                        () -> pdfToPng(project, flowFile, new File(path), outputFile));
                            }
                            else
                            {
                                String filePath = IcFileUtil.getFilePath(project, flowFile);
                                IcExceptionUtil.handleError(project, "No PDF file found for " + filePath + '.');
                            }
                        };

                        // printToPDF is asynchronous, so this call returns at once and the result
                        // arrives only in the callback.
                        cefBrowser.printToPDF(tempFile.getAbsolutePath(), printSettings, callback);
                    }
                    else
                    {
                        String filePath = IcFileUtil.getFilePath(project, flowFile);
                        IcExceptionUtil.handleError(project, "No CEF browser found for " + filePath + '.');
                    }
                }
                catch (IOException e)
                {
                    // Reached when the temporary file cannot be created; the error is reported and
                    // nothing is printed.
                    IcExceptionUtil.handleError(project, e);
                }
            }
        });
    }

    /**
     * Turns a printed PDF into a single trimmed PNG in a new background task, deletes the PDF
     * after reading it, and opens the resulting image in an editor; progress moves from 0.2 to 1.0
     * in fixed steps.
     */
    static void pdfToPng(@NotNull Project project, @NotNull VirtualFile flowFile, @NotNull File printedPdfFile,
                            @NotNull File imageFile)
    {
        String flowName = FlowFileEditorProvider.getFlowName(flowFile);

        ProgressManager.getInstance().run(new Task.Backgroundable(project, "Exporting '" + flowName + "' to PNG",
                                                                  true, PerformInBackgroundOption.ALWAYS_BACKGROUND)
        {
            @Override
            public void run(@NotNull ProgressIndicator indicator)
            {
                // The workspace settings give the render DPI and say whether the background should
                // become transparent.
                ExportFlowDiagramWorkspaceSettings settings = ExportFlowDiagramWorkspaceSettings.getSettings(project);

                try
                {
                    indicator.setIndeterminate(false);
                    indicator.setFraction(0.2);

                    // All page images are kept until the loop ends, because the size of the
                    // combined canvas is known only then.
                    List<BufferedImage> pageImages = new LinkedList<>();
                    int totalImageHeight = 0;
                    int maxImageWidth = 0;

                    indicator.setText("Merging exported pages.");

                    // The whole printed PDF is loaded so that each page can be rendered in order.
                    PDDocument document = PDDocument.load(printedPdfFile);
                    PDFRenderer pdfRenderer = new PDFRenderer(document);

                    // Pages whose content stream is empty are skipped. For example, pages 800x1000
                    // and 820x600 pixels give a canvas 820 wide (the widest page) and 1600 tall
                    // (the heights summed).
                    for (int page = 0; page < document.getNumberOfPages(); page++)
                    {
                        // Skip blank pages
                        byte[] pageBytes = FileUtil.loadBytes(document.getPage(page).getContents());
                        if (pageBytes != null && pageBytes.length > 0)
                        {
                            // Render the PDF page into an image
                            BufferedImage image = pdfRenderer.renderImageWithDPI(page, settings.getDpi());
                            pageImages.add(image);

                            // Update total image height and maximum image width
                            totalImageHeight += image.getHeight();
                            maxImageWidth = Math.max(maxImageWidth, image.getWidth());
                        }
                        indicator.checkCanceled();
                    }

                    // Close the document.
                    document.close();
                    document = null;

                    // Delete the temporary PDF file.
                    if (!printedPdfFile.delete())
                    {
                        String filePath = IcFileUtil.getFilePath(project, printedPdfFile);
                        LOG.warn("Failed to delete temporary PDF file '" + filePath + "'.");
                    }

                    // The canvas is ARGB, so any area that no page covers starts fully
                    // transparent.
                    BufferedImage joinedImage = new BufferedImage(maxImageWidth, totalImageHeight,
                                                                  BufferedImage.TYPE_INT_ARGB);
                    Graphics graphics = joinedImage.getGraphics();

                    int yPosition = 0;
                    // Pages are drawn left-aligned and stacked top to bottom in page order, each
                    // one starting where the previous one ended.
                    for (Image image : pageImages)
                    {
                        graphics.drawImage(image, 0, yPosition, null);
                        yPosition += image.getHeight(null);
                        indicator.checkCanceled();
                    }

                    indicator.setFraction(0.4);

                    pageImages = null;
                    indicator.setText("Trimming merged image.");

                    // Trim the image background.
                    int top = -1;
                    int bottom = -1;
                    int left = -1;
                    int right = -1;
                    int width = joinedImage.getWidth();
                    int height = joinedImage.getHeight();

                    // The top-left pixel is taken as the background colour, and every pixel that
                    // differs from it counts as part of the diagram.
                    int backgroundRgb = joinedImage.getRGB(0, 0);

                    // Iterate through all pixels to find the bounds of the diagram.
                    for (int y = 0; y < height; y++)
                    {
                        for (int x = 0; x < width; x++)
                        {
                            int rgb = joinedImage.getRGB(x, y);
                            if (rgb != backgroundRgb)
                            {
                                // Each differing pixel widens the bounds: the first one found sets
                                // top and left, and later ones can only lower them or raise bottom
                                // and right.
                                top = (top == -1) ? y : Math.min(top, y);
                                bottom = Math.max(bottom, y);
                                left = (left == -1) ? x : Math.min(left, x);
                                right = Math.max(right, x);
                            }
                            indicator.checkCanceled();
                        }
                    }

                    // In dark mode, if the bounds reach the last row of the image, move the bottom bound up past
                    // the rows whose left-most pixel is white.
                    if (IcUiUtil.isDarkTheme() && (bottom == height - 1))
                    {
                        int whiteRgb = Color.WHITE.getRGB();
                        int rgb = joinedImage.getRGB(0, bottom); // Get the left most x pixel
                        while ((rgb == whiteRgb) && (bottom > top))
                        {
                            // If the left most x pixel is white, reduce the bottom bounds.
                            bottom--;
                            rgb = joinedImage.getRGB(0, bottom);
                            indicator.checkCanceled();
                        }
                    }

                    // Calculate the dimensions of the resized image
                    int resizedWidth = right - left + 1;
                    int resizedHeight = bottom - top + 1;

                    // Limit margin size if the resized image is too large.
                    int margin = DEFAULT_MARGIN;
                    margin = Math.min(margin, left);
                    margin = Math.min(margin, width - resizedWidth);
                    margin = Math.min(margin, top);
                    margin = Math.min(margin, height - resizedHeight);

                    // Crop the joined image to the non-background area plus the margin.
                    BufferedImage outputImage = joinedImage.getSubimage(left - margin, top - margin,
                                                                        resizedWidth + (margin * 2),
                                                                        resizedHeight + (margin * 2));

                    indicator.checkCanceled();
                    indicator.setFraction(0.6);

                    // The canvas's Graphics is disposed only here, after all pages have been drawn
                    // and the crop taken.
                    graphics.dispose();
                    graphics = null;

                    if (settings.isTransparentBackground())
                    {
                        indicator.setText("Creating transparent PNG.");

                        // Mask out background to set opacity of pixel to 0.
                        RGBImageFilter filter = new RGBImageFilter()
                        {
                            @Override
                            public final int filterRGB(int x, int y, int pixel)
                            {
                                // If it's the color to remove, set it to transparent
                                if ((pixel | 0xFF000000) == backgroundRgb)
                                {
                                    // Set the alpha to fully transparent.
                                    pixel = pixel & 0x00ffffff;
                                }
                                return pixel;
                            }
                        };

                        // The filter works through an AWT image producer and yields a Toolkit
                        // Image, which is then drawn into a new ARGB BufferedImage so that ImageIO
                        // can write it with the alpha preserved.
                        ImageProducer ip = new FilteredImageSource(outputImage.getSource(), filter);
                        Image transparentImage = Toolkit.getDefaultToolkit().createImage(ip);

                        // Create a new bufferedImage that will support transparency.
                        outputImage = new BufferedImage(outputImage.getWidth(), outputImage.getHeight(),
                                                        BufferedImage.TYPE_INT_ARGB);
                        outputImage.getGraphics().drawImage(transparentImage, 0, 0, null);
                        transparentImage = null;
                        ip = null;
                    }

                    indicator.checkCanceled();
                    indicator.setFraction(0.75);
                    indicator.setText("Exporting PNG file.");

                    // Writes the final image as PNG to the chosen file, replacing any file already
                    // there.
                    ImageIO.write(outputImage, PNG_FORMAT_NAME, imageFile);

                    indicator.checkCanceled();
                    indicator.setFraction(0.9);
                    indicator.setText("Opening exported PNG file.");

                    // The PNG is opened through a lightweight virtual file, and the editor is
                    // opened on the UI thread; if no such file can be made, an error naming the
                    // flow file is reported.
                    CoreLocalVirtualFile lightweightPngFile = IcFileUtil.getLightweightVirtualFile(imageFile);
                    if (lightweightPngFile != null)
                    {
                        ApplicationManager.getApplication().invokeLater(
                                () -> FileEditorManager.getInstance(project).openFile(lightweightPngFile, true));
                    }
                    else
                    {
                        String filePath = IcFileUtil.getFilePath(project, flowFile);
                        IcExceptionUtil.handleError(project, "No PNG file found for " + filePath + '.');
                    }
                    indicator.setFraction(1.0);
                }
                catch (IOException e)
                {
                    IcExceptionUtil.handleError(project, e);
                }
            }
        });
    }

    // Export HTML

    private void exportToHtml(@NotNull Project project, @NotNull CefBrowser cefBrowser, @NotNull File outputFile)
    {
        // getSource is asynchronous; the lambda receives the full page HTML and performs the
        // rewrite, write, reformat and open steps in order.
        cefBrowser.getSource(html ->
        {
            // The indent unit comes from the project's CSS indent size: an INDENT_SIZE of 2 gives
            // two spaces, and four spaces are used when no CSS settings are available.
            CodeStyleSettings codeStyleSettings = CodeStyle.getSettings(project);
            FileType cssFileType = IcCssUtil.getCssFileType();
            IndentOptions styleIndentOptions = ((codeStyleSettings != null) && (cssFileType != null))
                                               ? codeStyleSettings.getIndentOptions(cssFileType)
                                               : null;
            String indentSpace = (styleIndentOptions != null)
                                                           ? StringUtil.repeat(" ", styleIndentOptions.INDENT_SIZE)
                                                           : "    "; // default to 4 spaces

            // After "&gt;" is turned back into ">", the chain that follows removes stylesheet link
            // lines and external script tags, and points @font-face sources at the hosted
            // webfonts, naming each file by style and captured weight (Free at weight 900 becomes
            // fa-solid-900.woff2 and .ttf). It also puts the style block's content and end tag on
            // their own lines, removes navigateToElement hrefs and starts anchors and the closing
            // div on new lines.
            html = html.replace("&gt;", ">")

                        // Replace the mis-decoded non-breaking hyphen (U+2011) with '&#8209;'.
                        .replace("\u00e2\u20ac\u2018", "&#8209;");

            // Remove the HtmlUnknownTarget suppression comment.
            html = html.replaceFirst("<!--\\s*suppress\\s+HtmlUnknownTarget\\s+-->", "")

                        // Remove stylesheet links.
                        .replaceAll("<link\\s+rel=\"stylesheet\"\\s+href=\".*?\"\\s*>(\\s*</link>)?[ \t]*\n",
                                    "")

                        // Remove scripts.
                        .replaceAll("<script\\s+src=\".*?\"\\s*>(\\s*</script>)?", "")

                        // Point the Font Awesome fonts at the hosted webfonts.
                        .replaceAll("(?ms)(@font-face[^}]*Font Awesome [56] Brands)(.*?font-weight:\\s*)" +
                                    "(\\d+)(.*?url)\\(.*?\\.woff2\\)(.*?url)\\(.*?\\.ttf\\)", "$1$2$3$4(" +
                                    FONT_AWESOME_FONTS_URL_PREFIX + "fa-brands-$3.woff2)$5(" +
                                    FONT_AWESOME_FONTS_URL_PREFIX + "fa-brands-$3.ttf)")
                        .replaceAll("(?ms)(@font-face[^}]*Font Awesome [56] Free)(.*?font-weight:\\s*)" +
                                    "(400)(.*?url)\\(.*?\\.woff2\\)(.*?url)\\(.*?\\.ttf\\)", "$1$2$3$4(" +
                                    FONT_AWESOME_FONTS_URL_PREFIX + "fa-regular-$3.woff2)$5(" +
                                    FONT_AWESOME_FONTS_URL_PREFIX + "fa-regular-$3.ttf)")
                        .replaceAll("(?ms)(@font-face[^}]*Font Awesome [56] Free)(.*?font-weight:\\s*)(900)" +
                                    "(.*?url)\\(.*?\\.woff2\\)(.*?url)\\(.*?\\.ttf\\)", "$1$2$3$4(" +
                                    FONT_AWESOME_FONTS_URL_PREFIX + "fa-solid-$3.woff2)$5(" +
                                    FONT_AWESOME_FONTS_URL_PREFIX + "fa-solid-$3.ttf)")
                        .replaceAll("(?ms)(@font-face[^}]*FontAwesome)(.*?url)\\(.*?\\.woff2\\)(.*?url)" +
                                    "\\(.*?\\.ttf\\)", "$1$2(" + FONT_AWESOME_FONTS_URL_PREFIX +
                                    "fa-regular-400.woff2)$3(" + FONT_AWESOME_FONTS_URL_PREFIX + "fa-regular-400.ttf)")

                        // Format internal style.
                        .replaceFirst("(<style>)(/\\*!)", "$1\n" + indentSpace + "$2")
                        .replaceFirst("(<style>)(#mermaid)", "$1\n" + indentSpace + "$2")
                        .replaceAll("(\\S)(</style>)", "$1\n</style>")
                        .replaceAll("(?ms)^( \\*[ /])", indentSpace + indentSpace + "$1")

                        // Remove diagram element link.
                        .replaceAll("\\s+xlink:href=\"https://navigateToElement/.*?\"", "")

                        // Move links to their own line.
                        .replaceAll("(>)(<a\\s+)", "$1\n$2")

                        // Move edit link to its own line.
                        .replaceAll("(</span>)(</div>)", "$1\n$2");

            try
            {
                // The file is written as a whole; on failure the error is reported and the method
                // returns before any refresh, reformat or browser step.
                FileUtil.writeToFile(outputFile, html);
            }
            catch (IOException e)
            {
                IcExceptionUtil.handleError(project, e);
                return;
            }

            // Refreshing the file system lets the virtual file system see a file that was written
            // through java.io.
            VirtualFile exportedFile = VfsUtil.findFileByIoFile(outputFile, true);
            PsiFile psiFile = (exportedFile != null) ? IcFileUtil.findFile(project, exportedFile) : null;
            // Getting a document from PSI requires a read action, since this code runs in the
            // browser's callback.
            Document document = (psiFile != null) ? ApplicationManager.getApplication().runReadAction(
                    (Computable<Document>) () -> PsiDocumentManager.getInstance(project).getDocument(psiFile))
                    : null;

            // Without a document the HTML stays on disk as written, but it is neither reformatted
            // nor shown in the browser.
            if (document != null)
            {
                ApplicationManager.getApplication().invokeLater(() ->
                {
                    // The file is refreshed and the document reloaded from disk, so the reformat
                    // below works on the text just written and not on older document content.
                    exportedFile.refresh(false, false);

                    // Reformat HTML file to fix some of the indentation introduced by the string replacements above.
                    FileDocumentManager.getInstance().reloadFromDisk(document);
                    // Reformatting changes PSI, so it runs as an undoable command inside a write
                    // action and covers the whole file from offset 0 to its full length.
                    CommandProcessor.getInstance().executeCommand(
                            project, () -> ApplicationManager.getApplication().runWriteAction(
                                    () -> CodeStyleManager.getInstance(project).reformatText(
                                            psiFile, 0, psiFile.getTextLength())), null, null);
                    // Saving writes the reformatted text back to disk before the browser opens the
                    // file.
                    FileDocumentManager.getInstance().saveDocument(document);

                    BrowserUtil.browse(outputFile); // Show generated HTML in the default browser.
                });
            }
        });
    }

    @Override
    public void update(@NotNull AnActionEvent event)
    {
        // The action is enabled only when the product license check passes and the flow preview is
        // visible for the event's project.
        event.getPresentation().setEnabled(LicenseValidator.isProductEnabled() &&
                                           FlowFileEditorProvider.isPreviewVisible(event.getProject()));
    }
}
