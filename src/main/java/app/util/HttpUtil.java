/*
 * Sends a form-encoded POST with Apache HttpClient and returns either the raw response or, through
 * postFormForText, its body as text. Each call creates a new DefaultHttpClient with 10-second
 * connect and read timeouts. The caller supplies an already encoded body and the charset used both
 * to encode it and to read the reply.
 */
package app.util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	public static HttpResponse postForm(String url, String body, String charset) throws IOException {
		HttpPost httpPost = new HttpPost(url);
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		HttpParams params = defaultHttpClient.getParams();

		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);

		StringEntity entity = new StringEntity(body, charset);

		// Without chunking, the request carries a Content-Length computed from the encoded body.
		entity.setChunked(false);
		entity.setContentType("application/x-www-form-urlencoded");
		httpPost.setEntity(entity);
		
		return defaultHttpClient.execute(httpPost);
	}
	
	public static String postFormForText(String url, String body, String charset) throws IOException {
		// The result starts as "", so any status other than 200 returns an empty string, the same
		// as an empty 200 body.
		String result = "";
		HttpResponse response = postForm(url, body, charset);
		
		// ステータスコードが200の場合のみ本文を返します。
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			result = EntityUtils.toString(response.getEntity(), charset);
		}
		
		return result;
	}

}
