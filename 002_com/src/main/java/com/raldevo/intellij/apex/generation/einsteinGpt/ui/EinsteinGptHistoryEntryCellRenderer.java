/*
 * Renders the cells of the history table, and the cells always keep a single line. In the response
 * column, runs of newlines and of spaces or tabs become single spaces, and the text gets Apex
 * syntax highlighting as HTML; the tooltip keeps the full trimmed response. In the feedback
 * column, the renderer reads the row's entry through the table model and shows an accept or reject
 * icon with the trimmed feedback. Other columns show their text as it is. Swing reuses one
 * instance for every cell, so each call resets the state left by the previous cell, and preferred
 * size equals minimum size.
 */
package com.raldevo.intellij.apex.generation.einsteinGpt.ui;

import com.raldevo.intellij.apex.fileType.AnonymousApexFileType;
import com.raldevo.intellij.apex.generation.einsteinGpt.EinsteinGptHistoryEntry;
import com.raldevo.intellij.apex.generation.einsteinGpt.EinsteinGptIcons;
import com.raldevo.intellij.util.IcHtmlUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.render.RenderingUtil;
import com.intellij.ui.scale.JBUIScale;
import com.intellij.util.ui.JBInsets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class EinsteinGptHistoryEntryCellRenderer
        extends DefaultTableCellRenderer {

    private static final JBInsets INSETS = JBInsets.create(3, 3);
    private static final int ICON_TEXT_GAP = JBUIScale.scale(3);

    private final Project project;

    EinsteinGptHistoryEntryCellRenderer(@NotNull Project project) {
        this.project = project;

        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        // The border comes from look-and-feel keys chosen by focus and selection, and it may be
        // null.
        setBorder(getBorder(isSelected, hasFocus));
        setForeground(RenderingUtil.getForeground(table, isSelected));
        setBackground(RenderingUtil.getBackground(table, isSelected));

        // Without this reset, a non-String value or a missing entry would show the previous cell's
        // text, tooltip or icon.
        setText("");
        setToolTipText("");
        setIcon(null);

        if (value instanceof String) {
            String text = (String) value;
            if (col == EinsteinGptHistoryEntryTableModel.RESPONSE_COLUMN) {
                text = StringUtil.trim(text);
                // Newlines are replaced before spaces so their replacement spaces merge with the
                // runs that follow: "a\n\n  b" becomes "a   b" and then "a b".
                setText(codeToHtml(text
                        .replaceAll("(?ms)\n+", " ")
                        .replaceAll("(?ms)[ \t]+", " ")));
                // Plain escaped text is used when the tooltip and editor backgrounds differ in
                // darkness, so the editor scheme's colours are not drawn on a background of the
                // opposite lightness.
                setToolTipText(useSimpleCodeToHtmlToolTips() ? codeToSimpleHtml(text) : codeToHtml(text));
            }
            else if (col == EinsteinGptHistoryEntryTableModel.FEEDBACK_COLUMN) {
                TableModel model = table.getModel();
                // If the table's model is of another type, heData stays null and the feedback cell
                // stays blank.
                EinsteinGptHistoryEntryTableModel hetm = model instanceof EinsteinGptHistoryEntryTableModel
                        ? (EinsteinGptHistoryEntryTableModel) model
                        : null;
                EinsteinGptHistoryEntry heData = hetm != null
                        ? hetm.getHistoryEntry(row)
                        : null;
                if (heData != null) {
                    String trimText = StringUtil.trim(heData.getFeedback());
                    if (heData.isAccepted()) {
                        setIcon(EinsteinGptIcons.EINSTEIN_ACCEPT_ICON);
                    }
                    else if (heData.isRejected()) {
                        setIcon(EinsteinGptIcons.EINSTEIN_REJECT_ICON);
                    }
                    // With empty feedback, only the icon is shown.
                    if (StringUtil.isNotEmpty(trimText)) {
                        setText(trimText);
                    }
                    // The tooltip is the model's combined value, such as "Good: nice".
                    setToolTipText(text);
                }
            }
            else {
                setText(text);
                setToolTipText(text);
            }
        }

        return this;
    }

    @Override
    public Insets getInsets() {
        return INSETS;
    }

    @Override
    public int getIconTextGap() {
        return ICON_TEXT_GAP;
    }

    @Override
    public Dimension getPreferredSize() {
        // Rows stay one line high even when the HTML content could wrap or span lines.
        return getMinimumSize();
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension defaultMinSize = super.getMinimumSize();
        // Width comes from the default calculation; only the height is fixed.
        return new Dimension(defaultMinSize.width, computeMinimumHeight());
    }

    // Ensure the height of the cell renderer is one line, regardless of content
    private int computeMinimumHeight() {
        int height = 0;
        Insets insets = getInsets();
        if (insets != null) {
            height += insets.top + insets.bottom;
        }
        Font font = getFont();
        FontMetrics fm = getFontMetrics(font);
        int textHeight = fm.getHeight();
        Border border = getBorder();
        Insets borderInsets = border != null
                ? border.getBorderInsets(this)
                : new JBInsets(0, 0, 0, 0);
        // Worked example at scale 1: INSETS adds 3+3, and font height 16 plus border insets 1+1
        // gives 18, for 24 in total. A 16-pixel icon does not raise this, since max(16, 18) is 18.
        int ytextHeight = textHeight + (borderInsets.top + borderInsets.bottom);
        Icon icon = getIcon();
        if (icon == null) {
            height += ytextHeight;
        }
        else {
            height += Math.max(icon.getIconHeight(), ytextHeight);
        }
        return height;
    }

    @Nullable
    private static Border getBorder(boolean isSelected, boolean hasFocus) {
        if (hasFocus) {
            return UIManager.getBorder(isSelected
                    ? "Table.focusSelectedCellHighlightBorder"
                    : "Table.focusCellHighlightBorder");
        }
        else {
            return UIManager.getBorder("Table.cellNoFocusBorder");
        }
    }

    private boolean useSimpleCodeToHtmlToolTips() {
        Object tooltipBackground = UIManager.get("ToolTip.background");
        if (tooltipBackground instanceof Color) {
            Color tooltipBgColor = (Color) tooltipBackground;
            Color editorBgColor = EditorColorsManager.getInstance().getGlobalScheme().getDefaultBackground();
            // This is an exclusive-or of darkness; it is false whenever the UI gives no Color for
            // the tooltip background.
            return ColorUtil.isDark(tooltipBgColor) && !ColorUtil.isDark(editorBgColor)
                    || !ColorUtil.isDark(tooltipBgColor) && ColorUtil.isDark(editorBgColor);
        }
        return false;
    }

    @NotNull
    private String codeToSimpleHtml(@NotNull String code) {
        StringBuilder buf = new StringBuilder();
        buf.append("<html>");
        buf.append("<pre>");
        // Escaping makes characters such as < and & in the code show literally instead of being
        // read as markup.
        buf.append(StringUtil.escapeXmlEntities(code));
        buf.append("</pre>");
        buf.append("</html>");
        return buf.toString();
    }

    @NotNull
    private String codeToHtml(@NotNull String code) {
        Font font = IcUiUtil.getEditorFont();
        // For example, an editor font of size 14 gives round(10.5) = 11.
        int fontSize = (int) Math.round(font.getSize() * 0.75);
        // Only the first <pre> tag gets the editor font's family and scaled size; output without
        // one passes through unchanged.
        return "<html>"
                + IcHtmlUtil.codeToHtml(project, AnonymousApexFileType.INSTANCE, code).replaceFirst("<pre>",
                        "<pre style=\"font-family: " + font.getFamily() + "; font-size: " + fontSize + "px;\">")
                + "</html>";
    }

}
