/*
 * A combo-box model whose size and items come from the replaceable mySuggestions array rather than
 * from the base class's own list.
 */
package com.raldevo.intellij.refactoring;

import javax.swing.DefaultComboBoxModel;

class MyComboBoxModel extends DefaultComboBoxModel {
    ApexExpressionTypeItem[] mySuggestions = new ApexExpressionTypeItem[0];

    @Override
    public int getSize() {
        return mySuggestions.length;
    }

    @Override
    public Object getElementAt(int index) {
        return mySuggestions[index];
    }

    public void setSuggestions(ApexExpressionTypeItem[] suggestions) {
        // The removal and addition events bracket the swap so that attached views redraw.
        fireIntervalRemoved(this, 0, mySuggestions.length);
        mySuggestions = suggestions;
        fireIntervalAdded(this, 0, mySuggestions.length);
    }
}
