/*
 * Registers a device token with a server on a background thread. doInBackground posts the token
 * and an app id as form fields to a URL. Both the URL and the app id are hex strings in
 * AppFolders, decrypted through AesHexDecryptor. The reply is read as JSON, and when its status
 * field is true the "token" flag is saved through AppFolders.saveBoolean with the given context.
 * Failures are logged or swallowed, and the task returns no result.
 */
package com.obralix.tool.setcallertune.SplashExit.GCM;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obralix.tool.setcallertune.SplashExit.AesHexDecryptor;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.AppFolders;

public class TokenRegistrationTask  extends AsyncTask<String, Void, Void> {
    InputStream inputStream;
    /**
     * Holds the parsed reply after a run; null until then.
     */
    JSONObject tokenJson=null;
    Context context;

    public TokenRegistrationTask(Context ctx) {
        context=ctx;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(String... params) {
        // params must hold at least one value, or this line throws. That value is logged and sent
        // as the device token.
        Log.i("Token", params[0]);
        HttpClient httpclient = new DefaultHttpClient();
        // The endpoint is stored hex-encoded and encrypted, and it is decrypted again on every
        // run.
        HttpPost httppost = new HttpPost(AesHexDecryptor.decrypt(AppFolders.TOKEN_URL));
        HttpResponse response;
        try {
            List<NameValuePair> nvps = new ArrayList <NameValuePair>();
            nvps.add(new BasicNameValuePair("app_id", AesHexDecryptor.decrypt(AppFolders.APP_ID)));
            nvps.add(new BasicNameValuePair("device_token", params[0]));
            httppost.setEntity(new UrlEncodedFormEntity(nvps));

            response = httpclient.execute(httppost);
            response.getStatusLine().getStatusCode();
        } catch (Exception e) {
            Log.e("Fail bg1", e.toString());
            // A failed request ends the task here, before any read, leaving the token flag
            // unchanged.
            return null;
        }
        try {
            HttpEntity entity = response.getEntity();

            inputStream = entity.getContent();
            // readLine strips line breaks, so a JSON reply spread over several lines is joined
            // into one string.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                System.out.println(sb);
            }
            inputStream.close();
            tokenJson = new JSONObject(sb.toString());
            Log.e("token: "," "+tokenJson);

            if(tokenJson != null) {
                // getBoolean throws when status is missing or not a boolean. The catch below
                // handles that, and the flag stays unsaved.
                if( tokenJson.getBoolean("status")) {
                    AppFolders.saveBoolean(context, "token", true);
                }
            }
        } catch (Exception e) {
            // Closes the connection that a failed read leaves open.
            httpclient.getConnectionManager().shutdown();
        }
        return null;
    }
}
