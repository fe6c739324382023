/*
 * Shows or masks the password field whenever the linked check control toggles. Each branch sets
 * both the field's input type and its transformation method.
 */
package app.account;

import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.ViewIds;

public final class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final JoinFragment host;
    public PasswordToggleListener(JoinFragment host) { this.host = host; }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        EditText et1;
        // Checked means show: plain text input with HideReturnsTransformationMethod, so typed
        // characters stay visible. Unchecked restores the password variation and
        // PasswordTransformationMethod, which masks the characters.
        if (isChecked) {
            EditText field = (EditText) host.findCachedViewById(ViewIds.et_pwd);
            if (field == null) fail();
            field.setInputType(InputType.TYPE_CLASS_TEXT);

            // The field is looked up again instead of reusing the earlier reference. Each lookup
            // is null-checked separately.
            et1 = (EditText) host.findCachedViewById(ViewIds.et_pwd);
            if (et1 == null) fail();
            et1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            EditText field = (EditText) host.findCachedViewById(ViewIds.et_pwd);
            if (field == null) fail();
            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            et1 = (EditText) host.findCachedViewById(ViewIds.et_pwd);
            if (et1 == null) fail();
            et1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Declared to return Void but never returns; any null view ends the handler with
     * NullPointerException.
     */
    private static Void fail() {
        throw new NullPointerException();
    }
}
