/*
 * Sends a JSON body by HTTP POST, with the union SDK's game, channel, device and version values as
 * headers, and returns the response body as a string. HttUrlPost does this on the caller's thread.
 * asyncRequestWithoutTicket runs it on a new thread and reports through
 * IRequestWithoutTicketListener, calling exactly one of its methods per started request. HTTP
 * error bodies are returned like normal responses, and an empty body is replaced by a fixed JSON
 * with code −1.
 */
package com.tools.libproject.network;

import android.content.Context;

import com.ck.sdk.CKUnionSDKInterface;
import com.ck.sdk.Interface.CKUnionSDK;
import com.ck.sdk.utils.SDKTools;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class CKHttpUtils {

    /**
     * Blocks until the whole body is read, so it cannot run on Android's main thread. Only a 50
     * 000 ms connect timeout is set, so reading the response has no time limit.
     */
    public static String HttUrlPost(Context context, String URL1, JSONObject obj)
            throws MalformedURLException, IOException {
        String inputLine = "";
        URL url = new URL(URL1);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(50 * 1000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        conn.setRequestProperty("accept", "application/json");
        conn.setRequestProperty("channelid", CKUnionSDKInterface.getInstance()
                .getCurrChannel());
        conn.setRequestProperty("gameid", CKUnionSDKInterface.getInstance()
                .getGameID());
        conn.setRequestProperty("regionalid", CKUnionSDKInterface.getInstance()
                .getRegionalid());
        conn.setRequestProperty("cpsid", CKUnionSDK.infoEntity.getUnion_id());
        conn.setRequestProperty("sdkversion", CKUnionSDK.SDKVERSION);
        conn.setRequestProperty("gameversion", CKUnionSDK.infoEntity.getGame_version());
        conn.setRequestProperty("os", CKUnionSDK.infoEntity.getOS());
        conn.setRequestProperty("deviceid", CKUnionSDKInterface.getInstance().getDeviceId());
        conn.setRequestProperty("ip", SDKTools.GetIp(context));
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.connect();
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        // String.valueOf sends the text "null" for a null obj. getBytes uses the platform default
        // charset, which is UTF-8 on Android, matching the Content-Type.
        String json = String.valueOf(obj);
        try {
            out.write(json.getBytes());
            out.flush();
        } finally {
            out.close();
        }
        // For HTTP error statuses, getInputStream throws, FileNotFoundException for 404 and 410.
        // The error stream then carries the server's body, which is returned as if it were a
        // success.
        try {
            inputLine = read(conn.getInputStream());
        } catch (FileNotFoundException e) {
            inputLine = read(conn.getErrorStream());

        } catch (IOException e) {
            inputLine = read(conn.getErrorStream());
        }

        // read returns "" for a missing stream or an empty body, and that empty case gets the code
        // −1 JSON.
        if (inputLine.equals("") || inputLine == null) {
            inputLine = "{\"code\":-1,\"message\":\"NetWork error.\"}";
        }
        return inputLine;
    }

    private static String read(InputStream in) throws IOException {
        if (in != null) {
            StringBuilder sb = new StringBuilder();
            // readLine drops line breaks, so a multi-line body comes back joined with no
            // separators.
            BufferedReader r = new BufferedReader(new InputStreamReader(in), 1024);
            String line = r.readLine();
            while (line != null) {
                sb.append(line);
                line = r.readLine();
            }
            in.close();
            return sb.toString();
        }
        return "";
    }

    public interface IRequestWithoutTicketListener {
        public void onComplete(String response);

        public void onFileNotFoundException(FileNotFoundException e);

        public void onMalformedURLException(MalformedURLException e);

        public void onIOException(IOException e);
    }

    /**
     * An empty URL only logs and returns without calling any listener method. The listener's
     * methods run on the new thread, not the UI thread.
     */
    public static void asyncRequestWithoutTicket(final Context context, final String requestUrl, final JSONObject parameters, final IRequestWithoutTicketListener requestListener) {
        if (requestUrl.equals("")) {
            SDKTools.logd("Async request url is empty.");
            return;
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    String resp = HttUrlPost(context, requestUrl, parameters);
                    requestListener.onComplete(resp);
                } catch (FileNotFoundException ex) {
                    SDKTools.logd("onFileNotFoundException:" + ex.getMessage());
                    requestListener.onFileNotFoundException(ex);
                } catch (MalformedURLException ex) {
                    SDKTools.logd("MalformedURLException:" + ex.getMessage());
                    requestListener.onMalformedURLException(ex);
                } catch (IOException ex) {
                    SDKTools.logd("IOException:" + ex.getMessage());
                    requestListener.onIOException(ex);
                }
            }
        }.start();
    }
}
