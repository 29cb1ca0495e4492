/*
 * Same flow as the array request but expects the body to be one JSON object: the RequestParam mode
 * picks GET with a spliced URL or POST with form params. The body is decoded and parsed on
 * Volley's worker, then the object is delivered to the success listener. Decoding or parse errors
 * become a VolleyError for the error listener.
 */
package com.lantanor.networkrequest.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends IRequest<JSONObject> {

	public JsonObjectRequest(RequestParam param, Response.Listener<JSONObject> responseListener, Response.ErrorListener listener) {
		// Non-GET modes are sent as POST to getUrl without the spliced query.
		super((param.getRequestMode() == RequestMode.GET) ? Method.GET : Method.POST, (param.getRequestMode() == RequestMode.GET) ? param.spliceGetRequestUrl() : param.getUrl(), listener);
		mParam = param;
		mResponseListener = responseListener;
		// Headers returned by parseCacheHeaders decide how long a cached entry stays fresh.
		setShouldCache(true);
		setRetryPolicy(getRetryPolicy(param));
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// The caller's RequestParam supplies the POST form fields.
		return mParam.getParams();
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		// A null listener skips delivery.
		if (mResponseListener != null) {
			mResponseListener.onResponse(response);
		}
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
			// A body that is a JSON array or plain text fails here with a JSONException.
			return Response.success(new JSONObject(jsonString),HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new VolleyError(e));
		} catch (JSONException e) {
			return Response.error(new VolleyError(e));
		}
	}
}
