/*
 * Three-state check-box list of all SFDX org preferences, each labelled by its constant name and
 * matched by speed search on that name. adjustRendering replaces the default cell with a panel
 * built fresh for each paint. The panel holds a check box and a label on the leading side and the
 * preference's category label in small right-aligned text. The label font shows the state: bold
 * when selected, struck through when not selected, and the plain list font for any other state.
 * Selected and unselected rows use borders with the same insets.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.raldevo.intellij.sfdx.model.SfdxOrgPreference;
import com.raldevo.intellij.common.ui.ThreeStateCheckBoxList;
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
   * Focus border taken from the current look and feel and used for selected rows.
   */
  private final Border selectedBorder;
  /**
   * Empty border with the same insets as selectedBorder, so a row keeps its size and text position
   * when its selection changes.
   */
  private final Border border;
  private final Insets borderInsets;

  public SfdxOrgPreferencesSelectionList() {
    setItems(Arrays.asList(SfdxOrgPreference.values()), new Function<SfdxOrgPreference, String>() {
      @Override
      public String fun(final SfdxOrgPreference orgPreference) {
        return orgPreference.name();
      }
    });

    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    new ListSpeedSearch(this, new Function<ThreeStateCheckBox, String>() {
      @Override
      public String fun(final ThreeStateCheckBox checkBox) {
        final SfdxOrgPreference orgPreference = getItemAt(checkBox);

        return orgPreference != null? orgPreference.name() : "";
      }
    });

    selectedBorder = UIManager.getBorder("List.focusCellHighlightBorder");
    // The insets are measured against a throwaway ThreeStateCheckBox, since this border needs a
    // component to report them.
    borderInsets = selectedBorder.getBorderInsets(new ThreeStateCheckBox());
    border = new EmptyBorder(borderInsets);
  }

  @Override
  @Nullable
  protected String getSecondaryText(final int index) {
    final SfdxOrgPreference orgPreference = getItemAt(index);

    // Shown by adjustRendering as the right-aligned secondary text of the row.
    return orgPreference.getOrgPreferenceCategory().getDisplayName();
  }

  @Override
  protected JComponent adjustRendering(final JComponent rootComponent, final ThreeStateCheckBox checkbox, final int index, final boolean isSelected, final boolean hasFocus) {
    final Color textColor = getForeground(isSelected);
    final Color backgroundColor = getBackground(isSelected);
    final Font font = getFont();
    Font localLabelFont = font;

    // Selected rows get bold text and not-selected rows get strikethrough text; any other state
    // keeps the list's font unchanged.
    if (checkbox.getState() == ThreeStateCheckBox.State.SELECTED) {
      localLabelFont = localLabelFont.deriveFont(Font.BOLD);
    }
    else if (checkbox.getState() == ThreeStateCheckBox.State.NOT_SELECTED) {
      // The list font's attributes are copied into a new map, and strikethrough is added to that
      // copy only.
      final HashMap<TextAttribute, Object> attributes = new HashMap<>(font.getAttributes());

      attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);

      localLabelFont = font.deriveFont(attributes);
    }

    final JPanel rootPanel = new JPanel(new BorderLayout());
    final ThreeStateCheckBox localCheckBox = new ThreeStateCheckBox();
    // The drawn check box is ticked only for SELECTED, so NOT_SELECTED and any third state both
    // look unticked. The label font is what tells them apart.
    localCheckBox.setSelected(checkbox.getState() == ThreeStateCheckBox.State.SELECTED);
    localCheckBox.setEnabled(isEnabled());
    localCheckBox.setFocusPainted(false);
    localCheckBox.setBorderPainted(false);
    localCheckBox.setOpaque(true);

    final JLabel localLabel = new JLabel(checkbox.getText());
    localLabel.setEnabled(isEnabled());
    localLabel.setFont(localLabelFont);
    localLabel.setOpaque(true);

    // The 5-pixel horizontal gap separates the check box from its label.
    final JPanel localCheckboxPanel = new JPanel(new BorderLayout(5, 0));
    localCheckboxPanel.add(localCheckBox, BorderLayout.WEST);
    localCheckboxPanel.add(localLabel, BorderLayout.CENTER);

    // The check box and label stay at the leading edge, while the CENTER slot added below takes
    // the remaining width for the secondary text.
    rootPanel.add(localCheckboxPanel, BorderLayout.BEFORE_LINE_BEGINS);

    // Under Nimbus the colours are left to the look and feel. Elsewhere each part gets the list's
    // selected or unselected colours.
    final boolean shouldAdjustColors = !UIUtil.isUnderNimbusLookAndFeel();

    if (shouldAdjustColors) {
      localCheckboxPanel.setBackground(backgroundColor);
      localCheckBox.setBackground(backgroundColor);
      localCheckBox.setForeground(textColor);
      localLabel.setBackground(backgroundColor);
      localLabel.setForeground(textColor);
    }

    final String secondaryText = getSecondaryText(index);

    if (secondaryText != null) {
      final JLabel secondaryTextLabel = new JLabel(secondaryText, SwingConstants.RIGHT);
      // The right padding equals the check box's left inset, so the category text sits as far from
      // the trailing edge as the check box sits from the leading edge.
      secondaryTextLabel.setBorder(new EmptyBorder(0, 0, 0, localCheckBox.getInsets().left));
      secondaryTextLabel.setFont(UIUtil.getFont(UIUtil.FontSize.SMALL, font));
      secondaryTextLabel.setOpaque(true);
      rootPanel.add(secondaryTextLabel, BorderLayout.CENTER);

      if (shouldAdjustColors) {
        secondaryTextLabel.setBackground(backgroundColor);
        // Category text uses the selection text colour on selected rows and gray otherwise, which
        // keeps it secondary to the preference name.
        secondaryTextLabel.setForeground(isSelected? textColor : JBColor.GRAY);
      }
    }

    // The two borders have equal insets, so switching between them changes only the painted
    // highlight, not the layout.
    rootPanel.setBorder(isSelected? selectedBorder : border);

    final boolean isRollOver = localCheckBox.getModel().isRollover();
    localCheckBox.getModel().setRollover(isRollOver);

    return rootPanel;
  }
}
