package eu.garvibex.wakatoa.tasks.sidrefresh;

import com.github.manolo8.garvibex.config.tree.ConfigField;
import com.github.manolo8.garvibex.config.types.Editor;
import com.github.manolo8.garvibex.config.types.Length;
import com.github.manolo8.garvibex.config.types.Num;
import com.github.manolo8.garvibex.config.types.Option;
import com.github.manolo8.garvibex.gui.AdvancedConfig;
import com.github.manolo8.garvibex.gui.tree.OptionEditor;
import com.github.manolo8.garvibex.gui.utils.GeneralDocumentListener;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.awt.Dimension;
import java.io.IOException;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Settings for the SID revive task. Credentials are used only when both USERNAME and PASSWORD hold
 * non-empty text.
 */
public class SIDRefreshConfiguration {

    @Option("Revive SID")
    public boolean ENABLED = false;

    /**
     * Minutes between checks. The task multiplies by 60 000, so the default 3 gives a pause of 180
     * 000 ms.
     */
    @Option("Check every x minute")
    @Num(min = 1, max = 60, step = 1)
    public int CHECK_EVERY_MIN = 3;

    @Option("Username")
    @Editor(JStringHolderField.class)
    public StringHolder USERNAME;

    @Option("Password")
    @Editor(JStringHolderField.class)
    public StringHolder PASSWORD;

    /**
     * Written and read through StringHolderAdapter. The config file holds the Encryption form,
     * while TEXT keeps the plain form in memory.
     */
    @JsonAdapter(StringHolderAdapter.class)
    public static class StringHolder {
        public String TEXT;

        /**
         * Pass encrypted as true when the text comes from the config file (adapter read) and false
         * when it was typed into the editor.
         */
        public StringHolder(String text, boolean encrypted) {
            if (encrypted) {
                this.TEXT = Encryption.decrypt(text);
            } else {
                this.TEXT = text;
            }
        }

        @Override
        public String toString() {
            return TEXT;
        }
    }

    public static class StringHolderAdapter extends TypeAdapter<StringHolder> {
        @Override
        public void write(JsonWriter jsonWriter, StringHolder stringHolder) throws IOException {
            jsonWriter.value(Encryption.encrypt(stringHolder.toString()));
        }

        @Override
        public StringHolder read(JsonReader jsonReader) throws IOException {
            return new StringHolder(jsonReader.nextString(), true);
        }
    }

    /**
     * Text editor for StringHolder options. Every document change replaces the config value with a
     * new, unencrypted holder.
     */
    public class JStringHolderField extends JTextField implements OptionEditor {

        private ConfigField field;

        public JStringHolderField() {
            putClientProperty("ConfigTree", true);
            getDocument().addDocumentListener((GeneralDocumentListener) e -> {
                // Only update field if it has been set. This avoids updating the
                // field with the empty text field value when new value is set.
                if (field != null) field.set(new StringHolder(getValue(), false));
            });
        }

        public JComponent getComponent() {
            return this;
        }

        public void edit(ConfigField field) {
            // Order matters: field stays null until the text and width are set, so the listener
            // ignores this load.
            this.field = null;
            this.setText(Objects.toString(field.get(), ""));

            Length len = field.field.getAnnotation(Length.class);
            // Without a Length annotation the box is 10 columns wide.
            this.setColumns(len == null ? 10 : len.value());
            this.field = field;
        }

        public String getValue() {
            // An empty box yields null, so the stored holder's TEXT is null and the task treats it
            // as no credential.
            return getText().isEmpty() ? null : getText();
        }

        @Override
        public Dimension getPreferredSize() {
            return AdvancedConfig.forcePreferredHeight(super.getPreferredSize());
        }
    }

}
