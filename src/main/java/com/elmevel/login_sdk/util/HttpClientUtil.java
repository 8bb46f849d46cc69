/*
 * Sends HTTP POST requests with the Apache client and returns the reply only for status 200. The
 * constructor sets a User-Agent made of the package name and version code, and sets a proxy when
 * stored preferences supply one. The two sendPost methods post either a URL-encoded form or a
 * formatted URL with no body, and return the reply as a UTF-8 string. sendXml posts a raw UTF-8
 * body and returns the reply stream. Each call overwrites the request and response held in the
 * fields.
 */
package com.elmevel.login_sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.elmevel.login_sdk.LoginPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求处理工具类
 * 
 */
public class HttpClientUtil {
	private HttpClient httpClient;
	private HttpPost postRequest;
	private HttpResponse response;

	public HttpClientUtil(Context context) {
		httpClient = new DefaultHttpClient();

		// Kept when the package lookup fails, so the User-Agent then ends in ":1".
		int versionCode = 1;
		try {
			// 获取版本号
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.i("HttpClientUtil", "获取版本号失败..,使用默认版本号(1)");
			e.printStackTrace();
		}

		final String ua = context.getPackageName() + ":"
				+ versionCode;
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, ua);
		
		//HTTP代理设置
		String PROXY_IP = LoginPreferences.getInstance(context).getProxyIp();
		int PROXY_PORT = LoginPreferences.getInstance(context).getProxyPort();
		
		// A proxy is set only with a non-zero port and a non-null address; otherwise requests
		// connect directly.
		if (0 != PROXY_PORT && null != PROXY_IP) {
			HttpHost proxy = new HttpHost(PROXY_IP, PROXY_PORT);
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);  
		}
		Logger.i("HttpClientUtil", "PROXY_IP: " + PROXY_IP + " PROXY_PORT: " + PROXY_PORT);
	}

	/**
	 * 以post方式发送请求
	 * @param url 目标链接
	 * @param paras 请求参数(Map类型)
	 */
	public String sendPost(String url, Map paras){
		Logger.i("HttpClientUtil", url);
        try {
			// An invalid URL makes HttpPost throw, and this method then returns null.
			postRequest = new HttpPost(url);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// The connect and read timeouts are both 8000 ms and apply to this request only.
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 8000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 8000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		postRequest.setParams(httpParameters);

        List postDatas = new ArrayList();
        // Keys and values are treated as strings. A null or empty map sends an empty form body.
        if (paras != null && paras.size() > 0) {
            Set set = paras.entrySet();
            Iterator it = set.iterator();
            while(it.hasNext()){
				Map.Entry<String, String> entry = (Map.Entry<String, String>)it.next();
				postDatas.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
            }
		}
        UrlEncodedFormEntity urlEncodedFormEntity;
        //發送請求
        try {
        	urlEncodedFormEntity = new UrlEncodedFormEntity(postDatas, HTTP.UTF_8);
            postRequest.setEntity(urlEncodedFormEntity);
            response = httpClient.execute(postRequest);
            // Any other status, such as 404, returns null without reading the body, and so does
            // any exception.
            if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");    
            }
        } catch (Exception e) {
        	e.printStackTrace();
		}    
        return null;
	}

	/**
	 * 以post方式请求URL
	 * @param url 目标地址
	 * @param params 请求参数
	 */
	public String sendPost(String url, String [] params)  {
		// Each array element fills the next format specifier; for example, "a?id=%s&n=%s" with
		// {"7","x"} becomes "a?id=7&n=x". The values are not URL-encoded.
		String target = String.format(url, params);
		
		String requestResponse = null;
		// Only protocol and I/O errors are caught, and they give null. A format mismatch or an
		// invalid URL throws out of this method instead.
		try {
			Logger.i("HttpClientUtil", target);
			postRequest = new HttpPost(target);
			
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 8000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 8000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			postRequest.setParams(httpParameters);

			response = httpClient.execute(postRequest);
			if (response.getStatusLine().getStatusCode() == 200) {
				requestResponse = EntityUtils.toString(response.getEntity(),
						"UTF-8");
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return requestResponse;
	}

	/**
	 *  以xml方式发送HTTP请求
	 * @param url 目标地址
	 * @param xml xml请求内容
	 */
	public InputStream sendXml(String url, String xml) {
		InputStream is = null;
		try {
			postRequest = new HttpPost(url);
			// No per-request timeouts are set here, so the client's own parameters apply.
			StringEntity strEntity = new StringEntity(xml, "UTF-8");
			postRequest.setEntity(strEntity);
			response = httpClient.execute(postRequest);
			// The returned stream is the live response content, so the caller reads it after this
			// method returns. Replies other than 200, and errors, give null.
			if(response.getStatusLine().getStatusCode()==200){   
                is = response.getEntity().getContent();       
          }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}
}
