/*
 * Performs one encrypted request in the background. The first argument is encrypted, sent through
 * ConfigHelper, and any reply is decrypted. The outcome always reaches the activity as a Message
 * on its handler.
 */
package com.selsalor.signalguardpro;

import android.os.AsyncTask;
import android.os.Message;

import com.selsalor.utils.config.ConfigHelper;
import com.selsalor.utils.config.ConfigCipher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

class ConfigLoadTask extends AsyncTask {
    final MainActivity activity;
    String response = null;
    String requestData = null;

    ConfigLoadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchConfig((String[]) params);
    }

    // Sends the decoded result to the activity's handler; null if the request failed
    protected String fetchConfig(String... params) {
        // Stays null unless a non-null response decrypts without throwing; an empty params array
        // also ends here through the catch-all.
        String result = null;
        try {
            requestData = ConfigCipher.encrypt(activity, params[0]);

            response = ConfigHelper.request(activity, 50961, requestData);

            if (response != null) {
                result = ConfigCipher.decrypt(activity, response);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        } catch (IOException e2) {
            e2.printStackTrace();

        } catch (Exception e3) {
            e3.printStackTrace();

        } finally {
            // Kept in finally so the activity hears back on every outcome, exceptions included.
            Message msg = new Message();
            msg.obj = result;
            activity.handler.sendMessage(msg);
        }

        return null;
    }
}
