/*
 * Sends JSON requests by HTTP POST and turns the replies into GeneralResponse subclasses, and
 * every failure is logged and replaced by an error response from HandleError. The plain
 * invokeWebService calls post the request as it is and deserialize the whole body into the target
 * class; one of them retries on a rejected status or a protocol error. The envelope calls wrap the
 * request with the subclass's getBaseRequest and check DNS through ResolveHostIP. They then parse
 * an UntypedBaseResponse and convert its message into the target class. All calls on one instance
 * share the ObjectMapper, its settings and the parser field jp.
 */
package com.alteria.mobilebase.api.wsclient;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.alteria.mobilebase.api.logging.LogLevel;
import com.alteria.mobilebase.api.logging.Logger;
import com.alteria.mobilebase.logging.LoggerHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public abstract class BaseServiceClient {

	/**
	 * One mapper is shared by all calls, and each call reconfigures it. Features set in one call
	 * stay in force for the next; the plain calls put back the default naming strategy that an
	 * envelope call replaced.
	 */
	private ObjectMapper objectMapper = null;
	private JsonFactory jsonFactory = null;
	/**
	 * Parser over the reply text being read; every call on this instance shares it, and it is set
	 * back to null only after a successful read.
	 */
	private JsonParser jp = null;
	private String WS_REQUEST = "WS_REQUEST";
	private String WS_RESPONSE = "WS_RESPONSE";
	/**
	 * Gates the verbose logging of URL, request body, status and reply body in the plain calls;
	 * nothing in this class assigns it after initialisation.
	 */
	private Boolean logEnable = true;
	
	/**
	 * Taken once from LoggerHolder when the instance is built; the catch blocks of the invoke
	 * methods report message, URL and stack trace here.
	 */
	private Logger logger = LoggerHolder.getLogger();

	/**
	 * Looks up one host name on its own thread so the caller can stop waiting; the result is read
	 * back through the synchronized getter.
	 */
	public static class DnsResolver implements Runnable {
		private String host;
		private InetAddress inetAddress;

		public DnsResolver(String url) {
			host = url;
		}

		@Override
		public void run() {
			// An unknown host leaves the address null, which ResolveHostIP treats the same as a
			// timeout.
			try {
				setAddress(InetAddress.getByName(host));

			} catch (UnknownHostException e) {
				Log.d("BaseServiceClient", "UnknownHostException hit");
			}
		}

		/**
		 * Synchronized so the waiting thread sees the address written by the resolver thread.
		 */
		synchronized public void setAddress(InetAddress inetAddress) {
			this.inetAddress = inetAddress;
		}

		synchronized public InetAddress getAddress() {
			return inetAddress;
		}
	}

	/**
	 * Resolves the host of the given URL on a separate thread, waiting at most
	 * socketTimeout milliseconds. Returns null on timeout or interruption.
	 */
	public static URL ResolveHostIP(String url, int socketTimeout)
			throws java.net.MalformedURLException {

		URL urlObj = null;
		// A malformed URL throws here, before any thread is started, and reaches the caller.
		urlObj = new URL(url);
		DnsResolver dnsRes = new DnsResolver(urlObj.getHost());
		Thread t = new Thread(dnsRes);
		t.start();
		try {
			// Waits up to socketTimeout milliseconds, e.g. 8000 from invokeProxy; a value of 0
			// makes join wait until the lookup ends. The resolver thread is not stopped on timeout
			// and may still set the address later.
			t.join(socketTimeout);
		} catch (InterruptedException e) {
			Log.d("BaseServiceClient", "DNS lookup interrupted");
			return null;
		}

		// Null both when the lookup failed and when it was still running after the wait.
		InetAddress inetAddress = dnsRes.getAddress();
		if (inetAddress == null) {
			Log.d("BaseServiceClient", "DNS timed out.");
			return null;
		} else {
			Log.d("BaseServiceClient", "DNS solved.");
			// Keeps protocol, port (-1 when none was given) and file (path plus query), and puts
			// the numeric address text in place of the host name.
			return new URL(urlObj.getProtocol(), inetAddress.getHostAddress(),
					urlObj.getPort(), urlObj.getFile());
		}

	}

	public BaseServiceClient() {
		objectMapper = new ObjectMapper();
		jsonFactory = new JsonFactory();

		// Installs a thread policy built only with permitNetwork for the thread running the
		// constructor, so StrictMode allows the blocking HTTP calls below on that thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
		StrictMode.setThreadPolicy(policy);

	}

	/**
	 * Builds a new client for each call with 8-second connect and read timeouts, HTTP/1.1 and the
	 * UTF-8 content charset; if setting the parameters throws, it returns a client with default
	 * parameters instead.
	 */
	private HttpClient getHttpClient() {

		try {
			BasicHttpParams my_httpParams = new BasicHttpParams();
			HttpConnectionParams
					.setConnectionTimeout(my_httpParams, 8 * 1000);
			HttpConnectionParams.setSoTimeout(my_httpParams, 8 * 1000);
			HttpProtocolParams.setVersion(my_httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(my_httpParams, "UTF-8");

			return new DefaultHttpClient(my_httpParams);

		} catch (Exception ex) {
			return new DefaultHttpClient();
		}


	}

	/**
	 * Envelope call that returns only the converted message: PascalCase names apply to the
	 * envelope, and the null strategy reverts to Jackson's default naming for the message fields.
	 * Any exception, including a failed DNS check, ends in HandleError's offline response.
	 */
	protected <T extends GeneralResponse, U> T invokeWebServiceWithProxy(
			String webserviceMethod, Class<T> targetClass, U request,
			Context context) {

		try {

			BaseRequest<U> baseRequest = getBaseRequest(context, request);

			return invokeProxy(baseRequest, webserviceMethod, targetClass, null).getMessage();

		} catch (ClientProtocolException cx) {

			logger.log("Exception: " + cx.getMessage(), LogLevel.Error);
			logger.log("Url: " + webserviceMethod, LogLevel.Error);
			logger.log("Stack Trace: " + Log.getStackTraceString(cx),LogLevel.Error);

		} catch (IOException iox) {

			logger.log("Exception: " + iox.getMessage(), LogLevel.Error);
			logger.log("Url: " + webserviceMethod, LogLevel.Error);
			logger.log("Stack Trace: " + Log.getStackTraceString(iox),LogLevel.Error);

		} catch (Exception ex){
			logger.log("Exception: " + ex.getMessage(), LogLevel.Error);
			logger.log("Url: " + webserviceMethod, LogLevel.Error);
			logger.log("Stack Trace: " + Log.getStackTraceString(ex),LogLevel.Error);
		}

		return HandleError(targetClass);

	}

	/**
	 * Envelope call that keeps the whole BaseResponse; unlike invokeWebServiceWithProxy, it also
	 * converts the message with PascalCase names.
	 */
	protected <T extends GeneralResponse, U> BaseResponse<T> invokeWebService(
			String webserviceMethod, Class<T> targetClass, U request,
			Context context) {

		try {

			BaseRequest<U> baseRequest = getBaseRequest(context, request);

			return invokeProxy(baseRequest, webserviceMethod, targetClass, new PropertyNamingStrategy.PascalCaseStrategy());

		} catch (ClientProtocolException cx) {

			logger.log("Exception: " + cx.getMessage(), LogLevel.Error);
			logger.log("Url: " + webserviceMethod, LogLevel.Error);
			logger.log("Stack Trace: " + Log.getStackTraceString(cx),LogLevel.Error);
			Log.d("BaseServiceClient", "ClientProtocolException hit");
		} catch (IOException iox) {

			logger.log("Exception: " + iox.getMessage(), LogLevel.Error);
			logger.log("Url: " + webserviceMethod, LogLevel.Error);
			logger.log("Stack Trace: " + Log.getStackTraceString(iox),LogLevel.Error);
			Log.d("BaseServiceClient", "IOException hit");

		}
		catch (Exception iox) {

			logger.log("Exception: " + iox.getMessage(), LogLevel.Error);
			logger.log("Url: " + webserviceMethod, LogLevel.Error);
			logger.log("Stack Trace: " + Log.getStackTraceString(iox), LogLevel.Error);
			Log.d("BaseServiceClient", "Exception hit");
		}

		// On failure only the message is set, to HandleError's response; since no reply was
		// parsed, nothing else from the server is in this BaseResponse.
		BaseResponse<T> resp = new BaseResponse<T>();
		resp.setMessage(this.HandleError(targetClass));
		return resp;



	}



	/**
	 * Posts the request without an envelope or DNS check and maps the reply body straight onto
	 * targetClass, in a single attempt.
	 */
	protected <T extends GeneralResponse, U> T invokeWebService(
			String webserviceMethod, Class<T> targetClass, U request) {

		try {

			HttpClient httpClient = getHttpClient();

			HttpPost httpPost = new HttpPost(webserviceMethod);

			// ---add request data and url---

			objectMapper.setPropertyNamingStrategy(null);
			// The reset to a null strategy just above restores Jackson's default naming, undoing
			// the PascalCase that an envelope call left on the shared mapper.
			String messageString = objectMapper.writeValueAsString(request);
			StringEntity postEntity = new StringEntity(messageString, "UTF-8");
			httpPost.setEntity(postEntity);

			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");

			if (logEnable == true) {
				Log.v(WS_REQUEST, "url: " + webserviceMethod);
				Log.v(WS_REQUEST, "messageString: " + messageString);
			}

			HttpResponse httpResponse = httpClient.execute(httpPost);

			// ---check response status---
			StatusLine sl = httpResponse.getStatusLine();

			if (logEnable == true) {
				Log.v(WS_RESPONSE, "statusLine.getStatusCode(): "
						+ sl.getStatusCode());
			}

			// Status 200, 400, 406 and 409 all have their body parsed into targetClass, so a 400
			// reply with a JSON body yields a parsed object rather than HandleError's response;
			// any other status counts as failure.
			if (sl.getStatusCode() == HttpStatus.SC_OK
					|| sl.getStatusCode() == 406 || sl.getStatusCode() == 409
					|| sl.getStatusCode() == 400) {
				// get response data
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				httpResponse.getEntity().writeTo(out);
				out.close();
				// ByteArrayOutputStream.toString() decodes with the platform default charset, not
				// the UTF-8 set on the client.
				String responseString = out.toString();

				jp = jsonFactory.createJsonParser(responseString);

				if (logEnable == true) {
					Log.v(WS_RESPONSE, "responseString: " + responseString);
				}

				// Both settings persist on the shared mapper: unknown JSON fields are skipped
				// instead of failing the read, and an empty string where an object is expected
				// becomes null.
				objectMapper.configure(
						DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
						false);

				objectMapper.configure(
						DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT
								, true);



				T resp = objectMapper.readValue(jp, targetClass);
				jp = null;
				System.gc();
				return resp;
			} else {

				// Closes the connection.
				if (logEnable == true) {

					// With logging on, the body is read only to be logged; either way the content
					// stream is closed afterwards.
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					httpResponse.getEntity().writeTo(out);
					out.close();
					String responseString = out.toString();

					Log.v(WS_RESPONSE, "responseString: " + responseString);
				}

				httpResponse.getEntity().getContent().close();
				// This method's own IOException handler below catches this exception, so a
				// rejected status ends in HandleError just like a network error.
				throw new IOException(sl.getReasonPhrase());
			}

		} catch (ClientProtocolException cx) {

			logger.log("Exception: " + cx.getMessage(), LogLevel.Error);
			logger.log("Url: " + webserviceMethod, LogLevel.Error);
			logger.log("Stack Trace: " + Log.getStackTraceString(cx),LogLevel.Error);

		} catch (IOException iox) {

			logger.log("Exception: " + iox.getMessage(), LogLevel.Error);
			logger.log("Url: " + webserviceMethod, LogLevel.Error);
			logger.log("Stack Trace: " + Log.getStackTraceString(iox),LogLevel.Error);

		} catch (Exception ex) {
			logger.log("Exception: " + ex.getMessage(), LogLevel.Error);
			logger.log("Url: " + webserviceMethod, LogLevel.Error);
			logger.log("Stack Trace: " + Log.getStackTraceString(ex),LogLevel.Error);
		}


		// Reached after every caught exception; the result is null if targetClass cannot be
		// instantiated.
		return HandleError(targetClass);

	}

	/**
	 * Same as invokeWebService, but retries up to resendNum times when the
	 * status code is not accepted or a protocol error occurs.
	 */
	protected <T extends GeneralResponse, U> T invokeWebService(
			String webserviceMethod, Class<T> targetClass, U request,
			int resendNum) {

		try {

			HttpClient httpClient = getHttpClient();

			HttpPost httpPost = new HttpPost(webserviceMethod);

			// ---add request data and url---

			objectMapper.setPropertyNamingStrategy(null);
			String messageString = objectMapper.writeValueAsString(request);
			StringEntity postEntity = new StringEntity(messageString, "UTF-8");
			httpPost.setEntity(postEntity);

			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");

			if (logEnable == true) {
				Log.v(WS_REQUEST, "url: " + webserviceMethod);
				Log.v(WS_REQUEST, "messageString: " + messageString);
			}

			HttpResponse httpResponse = httpClient.execute(httpPost);

			// ---check response status---
			StatusLine sl = httpResponse.getStatusLine();

			if (logEnable == true) {
				Log.v(WS_RESPONSE, "statusLine.getStatusCode(): "
						+ sl.getStatusCode());
			}

			if (sl.getStatusCode() == HttpStatus.SC_OK
					|| sl.getStatusCode() == 406 || sl.getStatusCode() == 409
					|| sl.getStatusCode() == 400) {
				// get response data
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				httpResponse.getEntity().writeTo(out);
				out.close();
				String responseString = out.toString();

				jp = jsonFactory.createJsonParser(responseString);

				if (logEnable == true) {
					Log.v(WS_RESPONSE, "responseString: " + responseString);
				}

				objectMapper.configure(
						DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
						false);

				objectMapper.configure(
						DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT
						, true);

				T resp = objectMapper.readValue(jp, targetClass);
				jp = null;
				System.gc();
				return resp;
			} else {

				// While resendNum is above zero, a rejected status is retried after closing the
				// body and shutting down this call's client, and each recursive call builds a new
				// client. With resendNum 2 the request is posted at most 3 times.
				if (resendNum > 0) {
					httpResponse.getEntity().getContent().close();
					httpClient.getConnectionManager().shutdown();
					Log.v("BASE request", "Retry " + resendNum);
					resendNum--;
					return invokeWebService(webserviceMethod, targetClass,
							request, resendNum);
				} else {
					// Closes the connection.
					if (logEnable == true) {

						ByteArrayOutputStream out = new ByteArrayOutputStream();
						httpResponse.getEntity().writeTo(out);
						out.close();
						String responseString = out.toString();

						Log.v(WS_RESPONSE, "responseString: " + responseString);
					}

					httpResponse.getEntity().getContent().close();
					// With no retries left, this takes the same failure path as the single-attempt
					// call, and the IOException handler logs it.
					throw new IOException(sl.getReasonPhrase());
				}

			}

		} catch (ClientProtocolException cx) {

			// Protocol errors are retried the same way, but nothing is closed first, as no
			// response was received.
			if (resendNum > 0) {
				Log.v("BASE request", "Retry " + resendNum);
				resendNum--;
				return invokeWebService(webserviceMethod, targetClass, request,
						resendNum);
			} else {

				logger.log("Exception: " + cx.getMessage(), LogLevel.Error);
				logger.log("Url: " + webserviceMethod, LogLevel.Error);
				logger.log("Stack Trace: " + Log.getStackTraceString(cx),LogLevel.Error);
			}

		} catch (IOException iox) {

			// Other I/O errors, such as timeouts or an unknown host, are not retried.
			logger.log("Exception: " + iox.getMessage(), LogLevel.Error);
			logger.log("Url: " + webserviceMethod, LogLevel.Error);
			logger.log("Stack Trace: " + Log.getStackTraceString(iox),
					LogLevel.Error);


		} catch (Exception ex){
			logger.log("Exception: " + ex.getMessage(), LogLevel.Error);
			logger.log("Url: " + webserviceMethod, LogLevel.Error);
			logger.log("Stack Trace: " + Log.getStackTraceString(ex),
					LogLevel.Error);

		}

		return HandleError(targetClass);

	}

	private <T, U> BaseResponse<T> invokeProxy(BaseRequest<U> baseRequest, String webserviceMethod, Class<T> targetClass, PropertyNamingStrategy strategy) throws ClientProtocolException, IOException {

		URL url = null;

		try {
			// Waits at most 8 seconds, matching the client's timeouts; a malformed URL is only
			// logged here and leaves url null.
			url = ResolveHostIP(webserviceMethod, 8 * 1000);
		} catch (MalformedURLException mx) {
			Log.d("BaseServiceClient", mx.getMessage());
		}

		// A failed lookup aborts before anything is sent; the post below goes to webserviceMethod,
		// not to the resolved address.
		if (url == null) {
			throw new IOException();
		}

		HttpClient httpClient = getHttpClient();

		HttpPost httpPost = new HttpPost(webserviceMethod);

		// ---add request data and url---

		objectMapper.setPropertyNamingStrategy(new PropertyNamingStrategy.PascalCaseStrategy());
		// The envelope from getBaseRequest is written with PascalCase property names, whatever
		// strategy the caller passed.
		String messageString = objectMapper.writeValueAsString(baseRequest);
		StringEntity postEntity = new StringEntity(messageString, "UTF-8");
		httpPost.setEntity(postEntity);

		httpPost.setHeader("Accept", "application/json");
		httpPost.setHeader("Content-type", "application/json");

		HttpResponse httpResponse = httpClient.execute(httpPost);

		// ---check response status---
		StatusLine sl = httpResponse.getStatusLine();

		// Only 200 is accepted here, unlike the 200/400/406/409 set of the plain calls; any other
		// status throws an IOException to the caller.
		if (sl.getStatusCode() == HttpStatus.SC_OK) {
			// get response data
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			httpResponse.getEntity().writeTo(out);
			out.close();
			String responseString = out.toString();

			jp = jsonFactory.createJsonParser(responseString);
			objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			objectMapper
					.setPropertyNamingStrategy(new PropertyNamingStrategy.PascalCaseStrategy());
			// The envelope is parsed with PascalCase names into UntypedBaseResponse, so the
			// message stays an untyped Jackson value such as a map.
			UntypedBaseResponse baseResponse = objectMapper.readValue(jp,
					UntypedBaseResponse.class);
			// The caller's strategy now applies to the message conversion, and it stays set on the
			// shared mapper after this call; null means Jackson's default naming.
			objectMapper.setPropertyNamingStrategy(strategy);

			// convertValue maps the untyped message onto targetClass, skipping unknown properties
			// as configured above.
			Object target = objectMapper.convertValue(baseResponse.getMessage(),
					targetClass);

			BaseResponse<T> container = new BaseResponse<T>();
			container.CopyBaseMessage(baseResponse);
			container.setMessage((T) target);

			jp = null;
			System.gc();
			return container;

		} else {

			// Closes the connection.
			httpResponse.getEntity().getContent().close();
			Log.d("hit http exception", sl.getReasonPhrase());
			// Thrown after closing the body; the envelope callers catch it and return
			// HandleError's response.
			throw new IOException(sl.getReasonPhrase());
		}
	}

	/**
	 * Subclasses wrap the request message in the envelope, using the context as they need;
	 * invokeProxy serializes the result.
	 */
	protected abstract <T> BaseRequest<T> getBaseRequest(Context context,
														 T requestMessage);

	protected <T extends GeneralResponse> T HandleError(
			Class<T> returnClass) {

        // Every failure path uses this, so parse errors and rejected statuses also report status
        // 9999 with this offline message.
        return HandleError(returnClass, 9999, ReturnCodes.UNKNOWN_ERROR, "Your internet connection appears to be offline.");

	}

    protected <T extends GeneralResponse> T HandleError(
            Class<T> returnClass, int statusCode, String returnCode, String returnMessage) {

        T obj = null;
        try {

            List<Status> statusList = new ArrayList<Status>();
            statusList.add(new Status(statusCode, returnMessage));

            // Needs an accessible no-argument constructor. Both the return and the response
            // code/description pairs get the same values, and the status list has one entry.
            obj = returnClass.newInstance();
            obj.setReturnCode(returnCode);
            obj.setReturnDescription(returnMessage);
            obj.setResponseStatus(returnCode);
            obj.setResponseDescription(returnMessage);
            obj.setStatusList(statusList);

        } catch (InstantiationException e) {
            logger.log("Exception: " + e.getMessage(),
                    LogLevel.Error);
            logger.log(
                    "Stack Trace: " + Log.getStackTraceString(e),
                    LogLevel.Error);
        } catch (IllegalAccessException e) {
            logger.log("Exception: " + e.getMessage(),
                    LogLevel.Error);
            logger.log(
                    "Stack Trace: " + Log.getStackTraceString(e),
                    LogLevel.Error);
        }

        // Null when instantiation failed, after the cause has been logged.
        return obj;

    }
}
