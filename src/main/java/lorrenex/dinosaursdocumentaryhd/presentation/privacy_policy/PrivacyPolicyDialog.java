/*
 * Shows the privacy-policy layout in a dialog that the back key and outside touches cannot close.
 * The view-more button passes control to the hosting LoadingActivity, while the agree button
 * records in shared preferences that the policy was seen and then dismisses the dialog.
 */
package lorrenex.dinosaursdocumentaryhd.presentation.privacy_policy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import lorrenex.dinosaursdocumentaryhd.R;
import lorrenex.dinosaursdocumentaryhd.presentation.loading.LoadingActivity;
import lorrenex.dinosaursdocumentaryhd.util.PreferencesUtil;

public class PrivacyPolicyDialog extends Dialog {

    public PrivacyPolicyDialog(final Context context) {
        super(context);

        View body = LayoutInflater.from(context).inflate(R.layout.layout_pp_dialog, null);

        // The context is cast to LoadingActivity only on click, so a dialog built from any other
        // context fails with ClassCastException when this button is pressed.
        body.findViewById(R.id.button_view_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoadingActivity) context).handleViewPPIntent();
            }
        });

        body.findViewById(R.id.button_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtil.getInstance(context).setHasSeenPP(true);
                dismiss();
            }
        });

        setCancelable(false);
        setContentView(body);
        setCanceledOnTouchOutside(false);

        // Only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
