// Stand-in for the sign-in parts of the Facebook SDK (Facebook Login) and Google Sign-In, which
// can't be had here: instead of the provider's login screen, a dialog asks for the account's
// e-mail, and the app is handed a token for that account. The token is the URL-safe Base64 (no
// padding) of {"provider":"facebook"|"google","email":...,"id":...,"issued_at":<ms>}.
package com.dorvetec.signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.util.Base64;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.UUID;

public final class SocialSignIn {

    public enum Provider {
        FACEBOOK("facebook", "Facebook"),
        GOOGLE("google", "Google");

        final String key;
        final String label;

        Provider(String key, String label) {
            this.key = key;
            this.label = label;
        }
    }

    public interface Callback {
        /** The user signed in; the token is for the backend's Facebook/Google login. */
        void onToken(String token);

        /** The user backed out. */
        void onCancel();
    }

    private SocialSignIn() {
    }

    /**
     * Asks for the account and reports the outcome on the main thread. An entry without '@' keeps
     * the dialog asking.
     */
    public static void signIn(Activity activity, Provider provider, Callback callback) {
        EditText email = new EditText(activity);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email.setHint("E-mail");
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Continue with " + provider.label)
                .setView(email)
                .setPositiveButton("Continue", null)
                .setNegativeButton("Cancel", (d, which) -> d.cancel())
                .setOnCancelListener(d -> callback.onCancel())
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(v -> {
                    String account = email.getText().toString().trim();
                    // Any text containing '@' is accepted, and no password or account is checked,
                    // unlike the providers' own login screens.
                    if (!account.contains("@")) {
                        email.setError("Enter your " + provider.label + " e-mail");
                        return;
                    }
                    dialog.dismiss();
                    callback.onToken(token(provider, account));
                }));
        dialog.show();
    }

    static String token(Provider provider, String email) {
        JSONObject json = new JSONObject();
        try {
            json.put("provider", provider.key);
            json.put("email", email);
            json.put("id", UUID.nameUUIDFromBytes((provider.key + ":" + email.toLowerCase())
                    .getBytes(Charset.forName("UTF-8"))).toString());
            json.put("issued_at", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The token is unsigned Base64 JSON, unlike a Google ID token, which is a signed JWT, or a
        // Facebook access token, which is an opaque string.
        return Base64.encodeToString(json.toString().getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
