/*
 * Shows AlertDialogs for plain messages, API error responses and an expired session. Every public
 * method goes through buildDialog. That method refuses non-Activity contexts and finishing
 * activities, and sets the title and message only when they are non-empty. It then shows the
 * dialog and makes links in the message tappable.
 */
package com.dorvetec.send.movistar.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dorvetec.api.ApiResponse;
import com.dorvetec.api.ApiSession;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.ui.main.MainActivity;
import com.dorvetec.send.telefonica.R;

public class DialogUtils {

    public static void showMessage(Context context, CharSequence title, CharSequence message) {
        // The OK button cancels the dialog, and back also cancels it because cancelable is true.
        showDialog(context, title, message, (dialog, which) -> dialog.cancel(), true);
    }

    private static void showDialog(Context context,
                                   CharSequence title,
                                   CharSequence message,
                                   DialogInterface.OnClickListener clickListener,
                                   boolean cancelable) {
        buildDialog(context, title, message, android.R.string.ok, clickListener, cancelable);
    }

    private static void buildDialog(Context context,
                                    CharSequence title,
                                    CharSequence message,
                                    int positiveResId,
                                    DialogInterface.OnClickListener clickListener,
                                    boolean cancelable) {

        // Both checks return with only a log warning. A caller passing an application context, or
        // calling while the activity finishes, gets no dialog and no error.
        if (!(context instanceof Activity)) {
            timber.log.Timber.w("JuvoDialog.makeDialog dialog builder requires activity context");
            return;
        } else if (((Activity) context).isFinishing()) {
            timber.log.Timber.w("JuvoDialog.makeDialog activity is finishing");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        builder.setPositiveButton(positiveResId, clickListener);
        builder.setCancelable(cancelable);

        AlertDialog dialog = builder.show();
        // The message TextView exists only once show() has built the dialog, so the movement
        // method is set afterwards. It makes link spans in the message respond to taps.
        View messageView = dialog.findViewById(android.R.id.message);
        if (messageView instanceof TextView) {
            ((TextView) messageView).setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public static void showResponseError(Context context,
                                         ApiResponse<?> response,
                                         int errorMessageId) {

        // Uses the server's error description when it is present and non-empty, otherwise the
        // errorMessageId string. The empty title leaves the dialog untitled.
        String errorDescription = null;

        if (response.error != null) {
            errorDescription = response.error.getDescription();
        }

        if (TextUtils.isEmpty(errorDescription)) {
            errorDescription = context.getString(errorMessageId);
        }

        showMessage(context, "", errorDescription);
    }

    public static void showSessionExpired(final Activity activity) {
        buildDialog(activity,
                activity.getString(R.string.session_expired),
                activity.getString(R.string.session_expired_message),
                R.string.session_expired_login_button,
                (dialog,  which) -> {
                    // Only the button logs out: global state and the auth token are cleared, then
                    // MainActivity starts and this activity finishes. Because the dialog is
                    // cancelable, back closes it without logging out.
                    SingletonHolder.getInstance().clear();
                    ApiSession.clearAuthToken();
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                }, true);
    }

}
