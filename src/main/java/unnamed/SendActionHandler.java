/*
 * Takes content shared into the app through a SEND intent and hands it to the controller. Plain
 * text goes to handleMessage. An image, audio or video stream is read whole into memory and passed
 * to handleData with its MIME type. startProcessed lets a non-forced call act only on the first
 * typed SEND intent an instance sees, while calls with requiresProcessing true always run.
 */
package unnamed;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public final class SendActionHandler {
    /**
     * Set only after a SEND intent with a type is seen without requiresProcessing, so other
     * intents do not use up the single non-forced pass.
     */
    private boolean startProcessed = false;

    public final void handleSendIntent(Intent intent, boolean requiresProcessing) {
        ByteArrayOutputStream byteStream = null;
        String checkMessage = "checkSendAction:" + requiresProcessing + " StartProcessed:" + this.startProcessed;
        if (requiresProcessing || !this.startProcessed) {
            String action = intent.getAction();
            String type = intent.getType();
            if ("android.intent.action.SEND".equals(action) && type != null) {
                if (!requiresProcessing) {
                    this.startProcessed = true;
                }
                String sharedText;
                // Only the exact type text/plain is read as text; other text types match no branch
                // and are ignored.
                if ("text/plain".equals(type)) {
                    sharedText = intent.getStringExtra("android.intent.extra.TEXT");
                    if (sharedText != null) {
                        BaseApplication.getInstance().getController().handleMessage(sharedText);
                    }
                } else if (type.startsWith("image/") || type.startsWith("audio/") || type.startsWith("video/")) {
                    Uri streamUri = intent.getParcelableExtra("android.intent.extra.STREAM");
                    if (streamUri != null) {
                        FileInputStream inputStream = null;
                        try {
                            // A null descriptor from either open makes a later call throw, which
                            // the catch turns into no data.
                            AssetFileDescriptor assetFileDescriptor = BaseApplication.getInstance().getContentResolver().openAssetFileDescriptor(streamUri, "r");
                            // A zero-length descriptor is closed and opened once more, and reading
                            // then goes ahead whatever the second length is.
                            if (assetFileDescriptor.getLength() == 0) {
                                assetFileDescriptor.close();
                                assetFileDescriptor = BaseApplication.getInstance().getContentResolver().openAssetFileDescriptor(streamUri, "r");
                            }
                            inputStream = assetFileDescriptor.createInputStream();
                            byteStream = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int available = inputStream.read(buffer);
                                // read returns -1 at the end of the stream, which ends the loop;
                                // chunks of up to 1024 bytes are appended in order.
                                if (available <= 0) {
                                    break;
                                }
                                byteStream.write(buffer, 0, available);
                            }
                        } catch (Exception e2) {
                            e2.getMessage();
                            // Dropping the partial buffer means a failure at any point, even
                            // midway through reading, sends nothing.
                            byteStream = null;
                        } finally {
                            try {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (Exception e3) {
                            }
                            try {
                                // Closing a ByteArrayOutputStream has no effect, so toByteArray
                                // below still returns the collected bytes.
                                if (byteStream != null) {
                                    byteStream.close();
                                }
                            } catch (Exception e4) {
                            }
                        }
                        // Nothing is handed on if the shared stream could not be opened or fully read
                        if (byteStream != null) {
                            BaseApplication.getInstance().getController().handleData(type, byteStream.toByteArray());
                        }
                    }
                }
            }
        }
    }
}
