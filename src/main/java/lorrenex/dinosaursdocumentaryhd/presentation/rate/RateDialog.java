/*
 * Asks the user to rate the app in a dialog that ignores the back key and outside touches. Not now
 * just closes it, while rate stores the rated flag, asks the hosting HomeActivity to handle the
 * rating, then closes.
 */
package lorrenex.dinosaursdocumentaryhd.presentation.rate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import lorrenex.dinosaursdocumentaryhd.R;
import lorrenex.dinosaursdocumentaryhd.presentation.home.HomeActivity;
import lorrenex.dinosaursdocumentaryhd.util.PreferencesUtil;

public class RateDialog extends Dialog {

    public RateDialog(final Context context) {
        super(context);

        View body = LayoutInflater.from(context).inflate(R.layout.layout_rate_dialog, null);

        // Nothing is written here, so the stored rated flag keeps its previous value.
        body.findViewById(R.id.button_not_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The flag is committed before the cast to HomeActivity, so it stays saved even if the
        // context is another type and the cast throws.
        body.findViewById(R.id.button_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtil.getInstance(context).setHasRated(true);
                ((HomeActivity) context).handleRateIntent();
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
