/*
 * Builds a click listener that shares a view as a PNG image, falling back to plain text when the
 * image file cannot be opened for writing. The view is rendered with a background color from
 * resources and written to a fixed file in the app cache. That file is then handed to other apps
 * through a FileProvider content URI.
 */
package com.dorvetec.send.movistar.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dorvetec.image.bitmap.BitmapUtils;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.telefonica.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ReceiptShareHelper {
    public static View.OnClickListener createShareListener(final Context context,
                                                           final View view,
                                                           final String text) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileOutputStream fos = null;
                try {
                    AnalyticsEvents.logShare();

                    // The same cache file is reused and overwritten on every click.
                    File file = new File(context.getCacheDir(), "receipt.png");
                    file.setReadable(true, false);
                    fos = new FileOutputStream(file);

                    //get color as int
                    int color = ContextCompat.getColor(context, R.color.MovieBlue);
                    Bitmap bitmap = BitmapUtils.fromView(view, color);
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/png");
                    String packageName = context.getApplicationContext().getPackageName();
                    // This authority must match the FileProvider declared for the app. Otherwise
                    // getUriForFile throws IllegalArgumentException, which this method does not
                    // catch.
                    String provId = packageName + ".provider"; //AUTHORITY
                    timber.log.Timber.d("provId:%s", provId);
                    Uri imageUri = FileProvider.getUriForFile(context, provId, file);
                    share.putExtra(Intent.EXTRA_STREAM, imageUri);

                    // The image share starts without a chooser, unlike the text fallback.
                    context.startActivity(share);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Intent txtShare = new Intent(Intent.ACTION_SEND);
                    txtShare.putExtra(Intent.EXTRA_TEXT, text);
                    txtShare.setType("text/plain");

                    Intent txtIntent = Intent.createChooser(txtShare, "Share this transfer");
                    context.startActivity(txtIntent);
                } finally {
                    // fos stays null when the stream could not be opened, so only an opened stream
                    // is closed. A failing close is logged and not rethrown.
                    if (null != fos) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            timber.log.Timber.e(e, "no space for file");
                        }
                    }
                }
            }
        };
    }
}
