// Stand-in for the IntelliJ Platform: a settings page made of check boxes bound to a bean's getters and setters.
package com.intellij.openapi.options;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

public abstract class BeanConfigurable<T> implements UnnamedConfigurable {
    private record CheckBox(JCheckBox box, Supplier<Boolean> getter, Consumer<Boolean> setter) {}

    private final T instance;
    private final List<CheckBox> checkBoxes = new ArrayList<>();

    /**
     * The title is dropped in this stub, while the platform keeps it as the page's title.
     */
    protected BeanConfigurable(T beanInstance, String title) { this.instance = beanInstance; }

    protected T getInstance() { return instance; }

    protected void checkBox(String title, Supplier<Boolean> getter, Consumer<Boolean> setter) {
        checkBoxes.add(new CheckBox(new JCheckBox(title, getter.get()), getter, setter));
    }

    @Override
    public JComponent createComponent() {
        JPanel panel = new JPanel();
        for (CheckBox c : checkBoxes) panel.add(c.box());
        return panel;
    }

    @Override
    public boolean isModified() {
        for (CheckBox c : checkBoxes) if (c.box().isSelected() != c.getter().get()) return true;
        return false;
    }

    @Override
    public void apply() { for (CheckBox c : checkBoxes) c.setter().accept(c.box().isSelected()); }

    @Override
    public void reset() { for (CheckBox c : checkBoxes) c.box().setSelected(c.getter().get()); }
}
