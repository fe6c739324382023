package app.base;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.misarix.dzonefitnesshub.Activity.HelpActivity;
import com.misarix.dzonefitnesshub.Model.CommonResponse;
import com.misarix.dzonefitnesshub.Model.HelpResponse;
import com.misarix.dzonefitnesshub.R;

import java.nio.charset.StandardCharsets;

import app.ViewIds;
import app.workout.adapter.HelpAdapter;
import app.ads.CommonHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Class HelpResponseCallback.
 */
public final class HelpResponseCallback
        implements Callback<CommonResponse> {
    /**
     * Instantiates a new help response callback.
     *
     * @param activity variable of type HelpActivity.
     */
    public HelpResponseCallback(HelpActivity activity) {
        this.activity = activity;
    }

    /**
     * Invoked for a received HTTP response.
     * <p>
     * Note: An HTTP response may still indicate an application-level failure such as a 404 or 500.
     * Call {@link Response#isSuccessful()} to determine if the response indicates success.
     *
     * @param call     variable of type Call<CommonResponse>.
     * @param response Response<CommonResponse>.
     */
    @Override
    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
        // Any exception in here, including a null body or a null flag being unboxed, ends in the
        // generic failure toast below.
        try {
            String data = response.body().getData();
            String main_dec;
            try {
                main_dec = new String(this.activity.encryptor.decrypt(data), StandardCharsets.UTF_8);
            } catch (Exception decryptError) {
                decryptError.printStackTrace();
                // A failed decrypt leaves an empty string, which Gson parses to null rather than
                // throwing.
                main_dec = "";
            }

            HelpActivity helpActivity = this.activity;
            helpActivity.helpResponse = this.activity.gson.fromJson(main_dec, HelpResponse.class);
            Boolean flag = this.activity.getHelpResponse().getFlag();

            if (flag) {
                // On success the adapter is rebuilt from the whole response, the input is cleared
                // and the list scrolls to its last item.
                this.activity.helpListAdapter = new HelpAdapter(this.activity.getHelpResponse(), this.activity);
                ((ListView) this.activity.findCachedView(ViewIds.lv_help_list)).setAdapter(this.activity.helpListAdapter);
                ((EditText) this.activity.findCachedView(ViewIds.et_msg)).setText("");
                ((ListView) this.activity.findCachedView(ViewIds.lv_help_list)).setSelection(activity.helpListAdapter.getCount() - 1);
                ListView helpList = (ListView) this.activity.findCachedView(ViewIds.lv_help_list);
                // The list is shown and the empty-state image is hidden.
                helpList.setVisibility(View.VISIBLE);
                ImageView noResultImage = (ImageView) this.activity.findCachedView(ViewIds.iv_no_result);
                noResultImage.setVisibility(View.GONE);
                // Flag and message are cleared before serializing, so they are not written into
                // the copy cached under "old_help".
                this.activity.getHelpResponse().setFlag(null);
                this.activity.getHelpResponse().setMsg(null);

                CommonHelper commonHelper = this.activity.common;
                HelpActivity targetActivity = this.activity;
                String json = this.activity.gson.toJson(this.activity.getHelpResponse());

                commonHelper.setValue(targetActivity, "old_help", json);
            } else {
                // The server's message is shown as received.
                Toast.makeText(this.activity, this.activity.getHelpResponse().getMsg(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.activity, this.activity.getString(R.string.failure_error), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Invoked when a network exception occurred talking to the server or when an unexpected
     * exception occurred creating the request or processing the response.
     *
     * @param call variable of type Call<CommonResponse>.
     * @param t    Throwable.
     */
    @Override
    public void onFailure(Call<CommonResponse> call, Throwable t) {
        t.printStackTrace();
        Toast.makeText(this.activity, this.activity.getString(R.string.failure_error), Toast.LENGTH_LONG).show();
    }

    /**
     * The activity.
     */
    public final HelpActivity activity;
}
