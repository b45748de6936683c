/*
 * Runs one HTTP exchange per instance as an AsyncTask, and like any AsyncTask each instance can be
 * executed only once. connect stores the callback and turns the JSON request into a parameter
 * string: URL-encoded JSON for "get", sorted key=value pairs for "post". It then calls execute
 * with the url, the parameters and the method name. doInBackground sends either a GET with the
 * parameters in the query string or a DELETE with them as a form body, and gets back a
 * ResponeResult whose status is 0 once a body was read. onPostExecute parses that body as JSON and
 * calls onSuccess when its "status" field is 200, or onFailure with a small message object in
 * every other case.
 */
package com.example.cancleaccount.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.example.cancleaccount.bean.CancleAccountSetting;
import com.example.cancleaccount.callback.CancleAccountHttpCallBack;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils extends AsyncTask<String, Integer, ResponeResult> {

    Activity activity;
    /**
     * 请求结果回调
     */
    CancleAccountHttpCallBack cancleAccountHttpCallBack;


    /**
     * 利用Get请求方式与服务器进行交互
     *
     * @return ResponeResult 返回一个请求结果的实体类
     * @param: String url
     * @param: String parame 参数字符串
     */
    ResponeResult beginGetRequest(String url, String parame) {

        // The status stays -1 whenever an IOException occurs, including timeouts, and
        // onPostExecute then reports a network error.
        ResponeResult backRes = new ResponeResult(-1);// 用来表示请求返回结果,默认为-1错误

        HttpURLConnection conn = null;
        try {
            //初始化URL
            URL Url = new URL(parame == null ? url : url + "?" + parame);
            //声明http连接对象
            conn = (HttpURLConnection) Url.openConnection();
            // A host slower than these 3000 ms limits raises SocketTimeoutException, an
            // IOException that is caught below.
            conn.setConnectTimeout(3000);// 设置连接主机超时（单位：毫秒）
            conn.setReadTimeout(3000);// 设置从主机读取数据超时（单位：毫秒）
            conn.setRequestMethod("GET");

            InputStream inputStream = null;
            // Codes 400 and above throw on getInputStream, so the error stream is read to keep the
            // server's error body; with no body it is null and an empty body is read instead.
            if (conn.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                /**
                 * 状态码不小于400时读取错误流
                 */
                inputStream = conn.getErrorStream();
                if (inputStream == null) {// 没有错误内容时按空内容读取
                    inputStream = new ByteArrayInputStream(new byte[0]);
                }
            } else {
                inputStream = conn.getInputStream();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            String result = "";
            // readLine drops line terminators, so a multi-line body is joined with no newlines
            // between its lines.
            while ((line = reader.readLine()) != null) {
                result += line;
            }

            // 读取完关闭输入流和读取
            inputStream.close();
            reader.close();
            String data_String = new String(result.getBytes(), "utf-8");// 返回的Json数据

            LogUtil.d(CancleAccountSetting.TAG, "服务器数据:" + data_String);

            // 如果没有读取异常
            backRes.setStatus(0);
            backRes.setResult(data_String);//传回String类型的结果
        } catch (IOException e) {
            // The exception message becomes the result text while the status stays -1.
            backRes.setResult(e.getLocalizedMessage());
        } finally {
            // conn is still null when the URL constructor or openConnection threw.
            if (conn != null) {
                conn.disconnect();//关闭连接
            }
        }
        return backRes;
    }

    /**
     * 利用DELETE请求方式与服务器进行交互，参数以表单形式写入请求体
     *
     * @return ResponeResult 返回一个请求结果的实体类
     * @param: String url
     * @param: String parame 参数字符串
     */
    ResponeResult beginDeleteRequest(String url, String parame) {

        ResponeResult backRes = new ResponeResult(-1);// 用来表示请求返回结果,默认为-1错误

        HttpURLConnection conn = null;
        try {
            //初始化URL
            URL Url = new URL(url);
            //声明http连接对象
            conn = (HttpURLConnection) Url.openConnection();
            conn.setConnectTimeout(3000);// 设置连接主机超时（单位：毫秒）
            conn.setReadTimeout(3000);// 设置从主机读取数据超时（单位：毫秒）
            //设置请求方式
            conn.setRequestMethod("DELETE");
            //设置请求属性
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            // Output must be enabled before getOutputStream, or a body cannot be written.
            conn.setDoOutput(true);

            DataOutputStream os = new DataOutputStream(conn.getOutputStream());
            // With a null parame no body bytes are written, but the DELETE request is still sent.
            if (parame != null) {
                byte[] entitydata = parame.getBytes("utf-8");
                os.write(entitydata); //输出表单
            }
            // 获取服务器的回应
            InputStream inputStream = null;

            // Asking for the response code finishes sending the written body and reads the status
            // line.
            if (conn.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                /**
                 * 状态码不小于400时读取错误流
                 */
                inputStream = conn.getErrorStream();
                if (inputStream == null) {// 没有错误内容时按空内容读取
                    inputStream = new ByteArrayInputStream(new byte[0]);
                }
            } else {
                inputStream = conn.getInputStream();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream, "UTF-8"));
            String line;
            String result = "";
            while ((line = reader.readLine()) != null) {
                result += line;
            }
            //读取完关闭输入流和读取
            inputStream.close();
            reader.close();
            String data_String = new String(result.getBytes(), "utf-8");// 返回的Json数据

            LogUtil.d(CancleAccountSetting.TAG, "服务器数据:" + data_String);

            //如果没有读取异常
            backRes.setStatus(0);
            backRes.setResult(data_String);//传回String类型的结果
        } catch (IOException e) {
            backRes.setResult(e.getLocalizedMessage());
        } finally {
            if (conn != null)
                conn.disconnect();//关闭连接
        }

        return backRes;

    }

    /**
     * 解析User传输进来的参数JsonObject对象
     */
    String getParame(JSONObject JSONrequest) {

        // A null request gives a null parameter string, which beginGetRequest treats as no query.
        if (JSONrequest == null) {
            return null;
        }

        String obString = JSONrequest.toString();
        try {
            // The whole JSON text is encoded as one value, e.g. {"a":1} becomes %7B%22a%22%3A1%7D;
            // if encoding fails, the raw JSON text from above is returned.
            obString = URLEncoder.encode(JSONrequest.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return obString;
    }

    /**
     * Builds a form string from the keys sorted by String.compareTo, with values taken by
     * optString and not URL-encoded, and an '&' after every pair including the last. For example
     * {"b":2,"a":"x"} gives "a=x&b=2&", and an empty object gives "".
     */
    public static String jsonToString(JSONObject json) {
        String resultString = "";
        JSONObject jsonObject = new JSONObject();
        //先将json中的元素按key的字典序排序
        Iterator<String> jsonKeys = json.keys();//获取json中key的集合
        // compareTo orders by character code, so uppercase keys come first, e.g. "B" before "a".
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        // 迭代key的Iterator插入到Map中，自然根据key进行排序  
        while (jsonKeys.hasNext()) {
            String key = jsonKeys.next();
            // isNull is true for JSONObject.NULL values, so those keys are left out of the result.
            if (!json.isNull(key)) {
                map.put(key, json.optString(key));
            }
        }
        // 迭代得到的有序map  
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {

            if (!map.isEmpty()) {
                String key = it.next();
                String value = map.get(key);
                try {
                    resultString += key + "=" + value + "&";

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d(CancleAccountSetting.TAG, "encode出错：" + e.toString());
                }

            }
        }
        return resultString;
    }

    /**
     * 请求网络的方式
     *
     * @param: String                        url 请求的url
     * @param: String                        method 请求的方式post或者get
     * @param: JSONObject                    JSONrequest 请求的Json数据
     * @param: Activity                      activity 请求网络的高度承载者，高于View层的实体对象
     * @param: CancleAccountHttpCallBack     请求结果后执行的回调
     */
    public void connect(String url, String method, JSONObject JSONrequest, Activity activity, CancleAccountHttpCallBack cancleAccountHttpCallBack) {
        // The method is matched case-sensitively; any value other than "get" or "post" returns
        // without a request, and the callback is never called.
        if ("get".equals(method)) {
            this.cancleAccountHttpCallBack = cancleAccountHttpCallBack;
            this.activity = activity;
            //根据参数是否为null控制是否拼接参数
            String parameres = getParame(JSONrequest);//获得编码后的参数
            //判断url是否为空
            if (url == null || url.length() == 0) {
                LogUtil.w(CancleAccountSetting.TAG, "url is null");
                return;
            }

            if (JSONrequest == null) {
                LogUtil.d(CancleAccountSetting.TAG, "最终请求的网址：" + url);

                //如果参数为空不进行参数拼接
                execute(url, null, "get");
            } else {

                //开始进行网络请求
                execute(url, parameres, "get");
            }

        } else if ("post".equals(method)) {
            this.cancleAccountHttpCallBack = cancleAccountHttpCallBack;
            this.activity = activity;
            //根据参数是否为null控制是否拼接参数
            String parameres = JSONrequest == null ? null : jsonToString(JSONrequest);//获得拼接后的参数
            //判断url是否为空
            if (url == null || url.length() == 0) {
                LogUtil.w(CancleAccountSetting.TAG, "url is null");
                return;
            }

            if (JSONrequest == null) {
                LogUtil.d(CancleAccountSetting.TAG, "最终请求的网址：" + url);
                //如果参数为空不进行参数拼接
                execute(url, null, "post");
            } else {
                //开始进行网络请求
                execute(url, parameres, "post");
            }
        }
    }

    /**
     * 当executing异步线程时在后台线程池中执行
     */
    @Override
    protected ResponeResult doInBackground(String... params) {

        // Arguments arrive in the order connect passes them: url, the parameter string (possibly
        // null), and the method name.
        String method = params[2];

        // "get" sends a GET request; "post" and any other value end in beginDeleteRequest with a
        // form body.
        if (method == "get") {

            return beginGetRequest(params[0], params[1]);
        } else if (method == "post") {

            return beginDeleteRequest(params[0], params[1]);
        }
        return beginDeleteRequest(params[0], params[1]);
    }

    //得到doInbackground返回的结果
    @Override
    protected void onPostExecute(ResponeResult result) {

        // This runs on the UI thread, so the callbacks may touch views.
        super.onPostExecute(result);
        LogUtil.d(CancleAccountSetting.TAG, "异步网络请求结果:" + result.getResult());
        // Status 0 only means a body was read, which includes 4xx and 5xx error bodies; the JSON
        // "status" field decides success.
        if (result.getStatus() == 0) {
            //判断服务器是否返回数据
            JSONObject jsonResult = null;
            try {
                jsonResult = new JSONObject(result.getResult());
                // getInt throws JSONException when "status" is missing or not a number, which
                // sends the raw body to onFailure under "catchMsg".
                if (jsonResult.getInt("status") == 200) {
                    if (cancleAccountHttpCallBack == null) {
                        LogUtil.e(CancleAccountSetting.TAG, "回调方法为空");
                        return;
                    }
                    cancleAccountHttpCallBack.onSuccess(jsonResult);


                } else {

                    LogUtil.e(CancleAccountSetting.TAG, "请求失败，网络请求结果:" + jsonResult.optString("msg"));
                    JSONObject jsonObject = new JSONObject();
                    // For example, the body {"status":500,"message":"x"} leads to
                    // onFailure({"msg":"x"}); a missing "message" gives an empty string.
                    jsonObject.put("msg", "" + jsonResult.optString("message"));
                    cancleAccountHttpCallBack.onFailure(jsonObject);

                }
            } catch (JSONException e) {
                // A body that is not a JSON object, such as an empty error body, reaches here and
                // is passed on unparsed.
                LogUtil.w(CancleAccountSetting.TAG, "catch后网络请求结果:" + result.getResult());
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("catchMsg", result.getResult());
                    cancleAccountHttpCallBack.onFailure(jsonObject);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }


            }

        } else {
            // On a transport failure the callback gets a fixed message instead of the exception
            // text.
            LogUtil.e(CancleAccountSetting.TAG, "错误，网络请求结果:" + result.getResult());

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msg", "网络错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cancleAccountHttpCallBack.onFailure(jsonObject);

        }

    }

}
