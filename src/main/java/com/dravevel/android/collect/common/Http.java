/*
 * Wraps the app's posts to the server with xUtils: params builds each request from the server
 * setting, a path and the resource's type and code, and showLoading puts a non-cancelable dialog
 * over a screen. The list fetch shows no dialog and caches its answer in SpFile. The detail and
 * upload calls show the dialog over current and leave its dismissal to the caller's callback.
 * updateResource dismisses it itself and reports the outcome as a toast.
 */
package com.dravevel.android.collect.common;

import android.app.Activity;
import android.app.AlertDialog;

import demo.daqsoft.com.vediotest.R;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The app's requests to the server, whose address is the setting R.string.server_url. A request
 * made for a screen shows alertDialog over it until its callback dismisses it.
 */
public class Http {
    /**
     * Holds only the dialog shown last; each showLoading replaces it, and a callback's dismiss
     * acts on whatever it holds then.
     */
    public static AlertDialog alertDialog;
    /** The screen in front, set by BaseActivity. */
    public static Activity current;

    /**
     * Lets getResourceList report back: returnData gets the raw answer, returnFailuer any error.
     */
    public interface RequestInterface {
        void returnData(String result);

        void returnFailuer();
    }

    /**
     * The path is appended to the setting as it is, so "list" posts to the setting's text followed
     * directly by "list".
     */
    private static RequestParams params(String path, String type, String code) {
        RequestParams params = new RequestParams(IApplication.context.getString(R.string.server_url) + path);
        params.addBodyParameter("type", type);
        params.addBodyParameter("code", code);
        return params;
    }

    private static void showLoading(Activity activity) {
        alertDialog = new AlertDialog.Builder(activity).setMessage("正在加载，请稍候…").setCancelable(false).show();
    }

    /** Fetches the resources of one type and caches the answer in SpFile as type + "List". */
    public static void getResourceList(final String type, final RequestInterface requestInterface) {
        // No loading dialog here, so nothing has to be dismissed in either callback.
        x.http().post(params("list", type, null), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The answer is cached before the caller hears of it, so a caller that reads
                // SpFile in returnData already finds it there.
                SpFile.putString(type + "List", result);
                if (requestInterface != null) requestInterface.returnData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (requestInterface != null) requestInterface.returnFailuer();
            }
        });
    }

    /**
     * The dialog goes over current, the screen in front; the given callback has to dismiss
     * alertDialog.
     */
    public static void getResourceDetail(String type, String code, Callback.CommonCallback<String> callback) {
        showLoading(current);
        x.http().post(params("detail", type, code), callback);
    }

    /** Sends every base field in one update; a null field is left as the server has it. */
    public static void updateResource(Activity activity, String type, String code, String phone, String wechat, String sina,
                                      String addr, String longitude, String latitude, String altitude) {
        RequestParams params = params("update", type, code);
        params.addBodyParameter("baseResource_phone", phone);
        params.addBodyParameter("baseResource_weixin", wechat);
        params.addBodyParameter("baseResource_sinaWeibo", sina);
        params.addBodyParameter("baseResource_address", addr);
        params.addBodyParameter("baseResource_longitude", longitude);
        params.addBodyParameter("baseResource_latitude", latitude);
        params.addBodyParameter("altitude", altitude);
        showLoading(activity);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed first, on success and on error alike, so the dialog never outlives the
                // request.
                alertDialog.dismiss();
                boolean done;
                try {
                    // Only a JSON object whose "state" is exactly "success" counts; text that is
                    // not JSON counts as a failure.
                    done = "success".equals(new JSONObject(result).optString("state"));
                } catch (JSONException e) {
                    done = false;
                }
                ShowToast.showText(done ? "提交成功" : "提交失败，请稍后再试~");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                alertDialog.dismiss();
                ShowToast.showText("提交失败，请稍后再试~");
            }
        });
    }

    public static void uploadPics(String name, String type, String code, List<String> paths, Callback.CommonCallback<String> callback) {
        upload("pics", name, type, code, paths, callback);
    }

    public static void uploadVideo(String name, String type, String code, List<String> paths, Callback.CommonCallback<String> callback) {
        upload("video", name, type, code, paths, callback);
    }

    public static void uploadFile(String name, String type, String code, List<String> paths, Callback.CommonCallback<String> callback) {
        upload("file", name, type, code, paths, callback);
    }

    /** One multipart request with the resource's fields and every file of the list. */
    private static void upload(String kind, String name, String type, String code, List<String> paths,
                               Callback.CommonCallback<String> callback) {
        RequestParams params = params("upload", type, code);
        params.addBodyParameter("name", name);
        params.addBodyParameter("kind", kind);
        // Every file goes under the same name "file"; an empty list sends the fields alone.
        for (String path : paths) {
            params.addBodyParameter("file", new File(path));
        }
        // As with the detail request, the caller's callback must dismiss alertDialog.
        showLoading(current);
        x.http().post(params, callback);
    }
}
