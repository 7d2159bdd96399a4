package com.norrono.www.net;

import android.content.Context;
import android.text.TextUtils;

import com.norrono.www.util.PreferenceUtil;

import org.xutils.http.RequestParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

/**
 * Shared parts of the Service classes: the callback type, the request builder, the identity
 * fields and the failure message.
 */
public class BaseService {

    public interface CallBack<T> {
        void onSuccess(T t);

        void onFailure(String msg);
    }

    /**
     * Builds the POST request for host + path: every map entry is a form field, every file of
     * files (null lists skipped) a multipart part under its key.
     */
    public RequestParams GetCommonParam(Context context, String host, String path, Map<String, String> map,
                                        Map<String, ? extends List<File>> files) {
        // map must not be null; files may be null.
        RequestParams params = new RequestParams(host + path);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        if (files != null) {
            for (Map.Entry<String, ? extends List<File>> entry : files.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                for (File file : entry.getValue()) {
                    // A key with several files adds one part per file under that same key.
                    params.addBodyParameter(entry.getKey(), file);
                    // Multipart is turned on only when at least one file is added; otherwise the
                    // body stays a plain form.
                    params.setMultipart(true);
                }
            }
        }
        return params;
    }

    /**
     * Adds the stored userId and accessToken when the user is logged in.
     */
    public void setUserIdToken(Context context, Map<String, String> map) {
        // When logged out nothing is added, so the request carries no identity fields.
        if (PreferenceUtil.getBoolean(context, "hasLogin")) {
            map.put("userId", PreferenceUtil.getString(context, "userId"));
            map.put("accessToken", PreferenceUtil.getString(context, "accessToken"));
        }
    }

    /**
     * Returns the message to show for a failed request: the server's message for a server code,
     * a fixed text for a parse (-1) or transport (-3) failure.
     */
    public String doFailde(Context context, String msg, String code) {
        // Codes -1 and -3 replace the server message with fixed texts; any other code shows msg,
        // or a generic text when msg is empty.
        if ("-1".equals(code)) {
            return "数据解析失败";
        }
        if ("-3".equals(code)) {
            return "网络请求失败，请稍后重试";
        }
        return TextUtils.isEmpty(msg) ? "请求失败" : msg;
    }

    public static String urlCodeToStr(String str) {
        try {
            // Decodes %XX escapes and turns '+' into a space; str must not be null. UTF-8 is
            // always supported, so the catch is not reached.
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }
}
