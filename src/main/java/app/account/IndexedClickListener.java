package app.account;

import android.view.View;
import android.widget.EditText;

import com.misarix.dzonefitnesshub.Activity.JoinActivity;
import com.misarix.dzonefitnesshub.Model.CommonResponse;

import org.json.JSONObject;

import app.ViewIds;
import app.crypto.Encryptor;
import retrofit2.Call;

/**
 * The join screen's controls by index: 0 opens the create-account screen, 1 the reset-password
 * screen, 2 checks the number and password and sends the join request. Any other index throws.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int index;
    public final JoinFragment fragment;

    public IndexedClickListener(int index, JoinFragment fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        JoinActivity activity = (JoinActivity) fragment.requireActivity();
        switch (this.index) {
            case 0:
                activity.showFragment(1);
                return;
            case 1:
                activity.showFragment(2);
                return;
            case 2:
                EditText numberField = (EditText) fragment.findCachedViewById(ViewIds.et_number);
                EditText pwdField = (EditText) fragment.findCachedViewById(ViewIds.et_pwd);
                fragment.setNumber(numberField.getText().toString());
                fragment.setPwd(pwdField.getText().toString());
                String number = fragment.getNumber();
                String pwd = fragment.getPwd();
                // Same checks and messages as the create-account screen: both fields filled, a
                // 10-digit number, a password of at least 6 characters.
                if (number.isEmpty()) {
                    numberField.setError("Enter number");
                } else if (pwd.isEmpty()) {
                    pwdField.setError("Enter password");
                } else if (!number.matches("^[0-9]*$") || number.length() != 10) {
                    numberField.setError("Enter valid Number");
                } else if (pwd.length() < 6) {
                    pwdField.setError("Enter atleast 6-digits password");
                } else {
                    JSONObject paramObject = activity.jsonObject;
                    String joinReq = "";
                    try {
                        paramObject.put("number", number);
                        paramObject.put("pwd", pwd);
                        byte[] messageByte = activity.encryptor.encrypt(paramObject.toString());
                        // Hex-encode the encrypted request body, high nibble first
                        StringBuilder hexString = new StringBuilder();
                        for (byte b : messageByte) {
                            hexString.append(Encryptor.HEX_CHARS[(b & 0xF0) >>> 4]).append(Encryptor.HEX_CHARS[b & 0x0F]);
                        }
                        joinReq = hexString.toString();
                    } catch (Exception e) {
                        // The request is still sent, with an empty payload.
                        e.printStackTrace();
                    }
                    Call<CommonResponse> call = activity.apiService.join(joinReq);
                    activity.showLoadingViews();
                    call.enqueue(new JoinCallback(fragment));
                }
                return;
            default:
                throw new IllegalArgumentException("index " + this.index);
        }
    }
}
