/*
 * Turns failed API results into a message dialog. It prefers the server's message and falls back
 * to a string chosen by the result code.
 */
package com.dorvetec.send.movistar.util;

import android.content.Context;
import android.text.TextUtils;

import com.dorvetec.api.ApiResult;
import com.dorvetec.e.dialog.MessageDialog;
import com.dorvetec.send.telefonica.R;

import java.util.List;

public class ErrorDialogs {
	/**
	 * Convenience method for showing the first error in a list of ApiResult, if present
	 *
	 * @return true if an error was shown
	 */
	public static boolean showFirstError(Context context, List<ApiResult> results) {
		// Scans in list order and shows only the first failure; an empty or all-successful list
		// returns false and shows no dialog.
		for (ApiResult result : results) {
			if (result.isSuccess() == false) {
				showError(context, result);
				return true;
			}
		}

		return false;
	}

	public static boolean showError(Context context, ApiResult result) {
		if (!result.isSuccess()) {
			String errorMessage = result.getMessage();

			// Only an empty message falls back to the code: 503 and 401 have their own strings,
			// 1000 uses connection_error_txt, and any other code uses the default string.
			if (TextUtils.isEmpty(errorMessage)) {
				switch (result.getCode()) {
					case 503:
						errorMessage = context.getString(R.string.manageresponse_503);
						break;
					case 401:
						errorMessage = context.getString(R.string.manageresponse_401);
						break;
					case 1000:
						errorMessage = context.getString(R.string.connection_error_txt);
						break;
					default:
						errorMessage = context.getString(R.string.manageresponse_default);
				}
			}

			MessageDialog.create(context, errorMessage).show();
		}

		// Returns false in both branches; showFirstError decides its own result and ignores this
		// value.
		return false;
	}
}
