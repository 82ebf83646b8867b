/*
 * A three-state check box list over all SfdxOrgPreference values, where each row shows the
 * preference's constant name with a check box and its category label aligned to the right. The
 * constructor fills the items, turns on multi-selection, hooks speed search to the same constant
 * names and caches the focus border and its insets. adjustRendering builds a fresh panel for each
 * row, styles the text by check state and takes the right-hand label from getSecondaryText. The
 * two cached borders share insets, so rows keep the same size whether selected or not.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.sfdx.SfdxOrgPreference;
import com.raldevo.intellij.ui.ThreeStateCheckBoxList;
import com.intellij.ui.JBColor;
import com.intellij.ui.ListSpeedSearch;
import com.intellij.util.Function;
import com.intellij.util.ui.ThreeStateCheckBox;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.font.TextAttribute;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.jetbrains.annotations.Nullable;

public class SfdxOrgPreferencesSelectionList extends ThreeStateCheckBoxList<SfdxOrgPreference> {

    /**
     * Look-and-feel highlight border drawn around selected rows.
     */
    private final Border selectedBorder;
    /**
     * Empty border with the highlight border's insets, used for unselected rows so row contents do
     * not shift when the selection changes.
     */
    private final Border border;
    private final Insets borderInsets;


    public SfdxOrgPreferencesSelectionList() {
        super();

        // Add the items to the list, using the preference names as the item text
        this.setItems(Arrays.asList(SfdxOrgPreference.values()), new Function<SfdxOrgPreference, String>() {
            @Override
            public String fun(SfdxOrgPreference preferenceIndicator) {
                return preferenceIndicator.name();
            }
        });

        // Allow multi-selection
        this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Enable search speed search on the preference names (not the display names)
        new ListSpeedSearch(this, new Function<Object, String>() {

            @Override
            public String fun(Object component) {
                // Speed search hands over the row components, so only a check box that maps back
                // to a preference yields its name; any other component is searched as an empty
                // string.
                if (component instanceof ThreeStateCheckBox) {
                    final ThreeStateCheckBox checkbox = (ThreeStateCheckBox) component;
                    final SfdxOrgPreference preferenceIndicator = SfdxOrgPreferencesSelectionList.this.getItemAt(checkbox);
                    if (preferenceIndicator != null) {
                        return preferenceIndicator.name();
                    }
                }
                return "";
            }
        });

        // The insets are measured on a throwaway check box; UIManager returns null when the key is
        // missing, which would make the next line throw a NullPointerException.
        this.selectedBorder = UIManager.getBorder("List.focusCellHighlightBorder");
        this.borderInsets = this.selectedBorder.getBorderInsets(new ThreeStateCheckBox());
        this.border = new EmptyBorder(this.borderInsets);
    }

    @Override
    @Nullable
    protected String getSecondaryText(int index) {
        // Returns the display name of the preference's category, for example "Account Settings"
        // for a preference in ACCOUNT_SETTINGS.
        final SfdxOrgPreference preferenceIndicator = this.getItemAt(index);
        return preferenceIndicator.getOrgPreferenceCategory().getDisplayName();
    }

    /**
     * Renders the item with a style (bold, strikethrough or usual) that depends on the state (selected, deselected or other) of the item.
     */
    @Override
    protected JComponent adjustRendering(JComponent rootComponent, ThreeStateCheckBox checkbox, int index, boolean selected, boolean hasFocus) {
        final Color fg = this.getForeground(selected);
        final Color bg = this.getBackground(selected);
        final Font baseFont = this.getFont();
        Font font = baseFont;

        // Selected items are rendered in bold, deselected items with a strikethrough
        if (checkbox.getState() == ThreeStateCheckBox.State.SELECTED) {
            font = font.deriveFont(Font.BOLD);
        } else if (checkbox.getState() == ThreeStateCheckBox.State.NOT_SELECTED) {
            // The base font's attributes are copied into a new map, so adding strikethrough leaves
            // the list's own font untouched; any third state keeps the base font.
            final Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>(baseFont.getAttributes());
            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
            font = baseFont.deriveFont(attributes);
        }

        // Create the panel that contains the text and check box
        final JPanel outerPanel = new JPanel(new BorderLayout());
        // A new check box is built on every render instead of reusing the passed one, and it shows
        // checked only for SELECTED, so the third state is drawn unchecked here.
        final ThreeStateCheckBox rendererCheckBox = new ThreeStateCheckBox();
        rendererCheckBox.setSelected(checkbox.getState() == ThreeStateCheckBox.State.SELECTED);
        rendererCheckBox.setEnabled(this.isEnabled());
        rendererCheckBox.setFocusPainted(false);
        rendererCheckBox.setBorderPainted(false);
        rendererCheckBox.setOpaque(true);

        final JLabel rendererTextLabel = new JLabel(checkbox.getText());
        rendererTextLabel.setEnabled(this.isEnabled());
        rendererTextLabel.setFont(font);
        rendererTextLabel.setOpaque(true);

        // The 5-pixel horizontal gap separates the box from its text.
        final JPanel innerPanel = new JPanel(new BorderLayout(5, 0));
        innerPanel.add(rendererCheckBox, BorderLayout.WEST);
        innerPanel.add(rendererTextLabel, BorderLayout.CENTER);

        // Add the inner panel to the left edge of the renderer
        outerPanel.add(innerPanel, BorderLayout.LINE_START);

        // Under Nimbus the colors are left to the look and feel; elsewhere every part takes the
        // list's selection-dependent foreground and background.
        final boolean changeColors = !UIUtil.isUnderNimbusLookAndFeel();
        if (changeColors) {
            innerPanel.setBackground(bg);
            rendererCheckBox.setBackground(bg);
            rendererCheckBox.setForeground(fg);
            rendererTextLabel.setBackground(bg);
            rendererTextLabel.setForeground(fg);
        }

        // Add the secondary text, if any, to the center of the renderer
        final String secondaryText = this.getSecondaryText(index);
        if (secondaryText != null) {
            final JLabel secondTextLabel = new JLabel(secondaryText, SwingConstants.RIGHT);
            // The right padding equals the check box's left inset, so the category label sits as
            // far from the right edge as the box sits from the left.
            secondTextLabel.setBorder(new EmptyBorder(0, 0, 0, rendererCheckBox.getInsets().left));
            secondTextLabel.setFont(UIUtil.getFont(UIUtil.FontSize.SMALL, baseFont));
            secondTextLabel.setOpaque(true);
            outerPanel.add(secondTextLabel, BorderLayout.CENTER);

            if (changeColors) {
                secondTextLabel.setBackground(bg);
                // On unselected rows the category is gray, setting it apart from the preference
                // name.
                secondTextLabel.setForeground(selected ? fg : JBColor.GRAY);
            }
        }

        // Set the border for the renderer
        outerPanel.setBorder(selected ? this.selectedBorder : this.border);

        final boolean checkboxHasFocus = rendererCheckBox.getModel().isRollover();
        rendererCheckBox.getModel().setRollover(checkboxHasFocus);

        return outerPanel;
    }

}
