/*
 * Validates a points request when its button is clicked. The value chosen in the spinner is
 * checked against the user's total points and the required points, in that order. A valid value is
 * stored as "pnts" in the request JSON and submitted; any other value gets a snackbar and the
 * button is enabled again.
 */
package app.account;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.ads.CommonHelper;

import app.ViewIds;

import org.json.JSONException;

public final class PointsRequestListener implements View.OnClickListener {
    public final PReqFragment host;
    public PointsRequestListener(PReqFragment host) { this.host = host; }

    @Override
    public final void onClick(View view) {
        ((Button) host.findCachedView(ViewIds.btn_preq)).setEnabled(false);

        // The spinner position indexes the host's points list, so both must hold the same items in
        // the same order.
        String str_textFile = host.getPointsValues().get(((Spinner) host.findCachedView(ViewIds.sp_t_points)).getSelectedItemPosition());

        // Float.parseFloat throws NumberFormatException on a non-numeric selection or reqPoints.
        if (host.getTotalPoints() < Float.parseFloat(str_textFile)) {
            ((Button) host.findCachedView(ViewIds.btn_preq)).setEnabled(true);
            CommonHelper common = host.common;
            LinearLayout layout = (LinearLayout) host.findCachedView(ViewIds.ll_tree);
            common.showSnackBar((View) layout, "You don't have enough points", 1);
        } else if (Float.parseFloat(host.getReqPoints()) > Float.parseFloat(str_textFile)) {
            ((Button) host.findCachedView(ViewIds.btn_preq)).setEnabled(true);
            CommonHelper common = host.common;
            LinearLayout layout = (LinearLayout) host.findCachedView(ViewIds.ll_tree);
            StringBuilder builder = new StringBuilder();
            CharSequence minPoints = host.getReqPoints();

            common.showSnackBar((View) layout, builder.append("You can request minimum ").append(minPoints)
                    .append(" point").toString(), 1);
        } else if (str_textFile.equals(host.getReqPoints()) || host.getBrf() != 1) {
            try {
                host.pReqJson.put("pnts", str_textFile);
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
            // The button stays disabled on this path, unlike the rejecting branches, so a second
            // tap cannot send the request twice while it is in flight.
            host.submitPReq();
        } else {
            ((Button) host.findCachedView(ViewIds.btn_preq)).setEnabled(true);
            CommonHelper common = host.common;
            LinearLayout layout = (LinearLayout) host.findCachedView(ViewIds.ll_tree);
            StringBuilder builder = new StringBuilder();
            CharSequence requiredPoints = host.getReqPoints();

            common.showSnackBar((View) layout, builder.append("Please request with ").append(requiredPoints)
                    .append(" point").toString(), 1);
        }

    }

    // Rethrows a checked exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original checked exception propagates as
        // is.
        throw (T) thrown;
    }
}
