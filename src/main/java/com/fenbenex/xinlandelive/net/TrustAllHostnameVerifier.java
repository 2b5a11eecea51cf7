/*
 * Verifies HTTPS host names by passing each hostname and session to HttpsURLConnection's default
 * HostnameVerifier and returning its verdict unchanged.
 */
package com.fenbenex.xinlandelive.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 该类实现HostnameVerifier接口，hostname校验交由系统默认的HostnameVerifier处理
 * 
 */
public class TrustAllHostnameVerifier implements HostnameVerifier {
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
