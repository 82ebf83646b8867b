/*
 * Member-selection table for Apex declarations. It fills each row's visibility icon from the
 * declaration's visibility and leaves the abstract and override columns inert. Rows come from the
 * given member infos, and an optional model supplies checks and tooltips.
 */
package com.raldevo.intellij.apex.refactoring.memberInfo;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.intellij.refactoring.classMembers.MemberInfoModel;
import com.intellij.refactoring.ui.AbstractMemberSelectionTable;
import com.intellij.ui.icons.RowIcon;
import com.intellij.util.IconUtil;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

/**
 * Table implementation for {@link com.intellij.refactoring.ui.AbstractMemberSelectionPanel}
 */
public class ApexMemberSelectionTable extends AbstractMemberSelectionTable<ApexDeclaration, ApexMemberInfo> {

    public ApexMemberSelectionTable(Collection<ApexMemberInfo> memberInfos, @Nullable MemberInfoModel<ApexDeclaration, ApexMemberInfo> memberInfoModel, @Nullable String abstractColumnHeader) {
        super(memberInfos, memberInfoModel, abstractColumnHeader);
    }

    /**
     * No member has an abstract value, so that column shows nothing for any row.
     */
    @Nullable
    @Override
    protected Object getAbstractColumnValue(ApexMemberInfo memberInfo) {
        return null;
    }

    @Override
    protected boolean isAbstractColumnEditable(int rowIndex) {
        // Keeps the abstract column read-only for every row, in line with ApexMemberInfo ignoring
        // setToAbstract.
        return false;
    }

    @Override
    protected void setVisibilityIcon(ApexMemberInfo apexMemberInfo, RowIcon rowIcon) {
        // A null info, a null member or a null visibility all end in the empty-icon branch below.
        ApexDeclaration member = apexMemberInfo != null ? apexMemberInfo.getMember() : null;
        ApexDeclaration.Visibility visibility = member != null ? member.getVisibility() : null;

        // Without a visibility, layer 1 of the row icon is filled with an empty icon rather than
        // left unset.
        if (visibility != null) {
            // Each visibility is passed to ApexDeclarationUtil as a code from 1 for PRIVATE up to
            // 4 for GLOBAL. Any other value leaves the row icon untouched.
            switch (visibility) {
                case PRIVATE:
                    ApexDeclarationUtil.setVisibilityIcon(1, rowIcon);
                    break;
                case PROTECTED:
                    ApexDeclarationUtil.setVisibilityIcon(2, rowIcon);
                    break;
                case PUBLIC:
                    ApexDeclarationUtil.setVisibilityIcon(3, rowIcon);
                    break;
                case GLOBAL:
                    ApexDeclarationUtil.setVisibilityIcon(4, rowIcon);
                    break;
                default:
                    break;
            }
        } else {
            // Empty space.
            rowIcon.setIcon(IconUtil.getEmptyIcon(true), 1);
        }
    }

    /**
     * Every row gets the base class's empty override icon, matching getOverrides always returning
     * false.
     */
    @Override
    protected Icon getOverrideIcon(ApexMemberInfo ApexMemberInfo) {
        return EMPTY_OVERRIDE_ICON;
    }
}
