/*
 * Stand-in for the web engine's request of a server for a client certificate: it keeps the
 * client's answer, "proceed" with a key and chain, "ignore" or "cancel".
 */
package com.miui.webkit;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class ClientCertRequest {
    private final String mHost;
    private final int mPort;
    private final String[] mKeyTypes;
    private final Principal[] mPrincipals;
    private String mAnswer;
    private PrivateKey mKey;
    private X509Certificate[] mChain;

    ClientCertRequest(String host, int port, String[] keyTypes, Principal[] principals) {
        mHost = host;
        mPort = port;
        mKeyTypes = keyTypes;
        mPrincipals = principals;
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }

    public String[] getKeyTypes() {
        return mKeyTypes;
    }

    public Principal[] getPrincipals() {
        return mPrincipals;
    }

    public void proceed(PrivateKey key, X509Certificate[] chain) {
        mAnswer = "proceed";
        mKey = key;
        mChain = chain;
    }

    public void ignore() {
        mAnswer = "ignore";
    }

    public void cancel() {
        mAnswer = "cancel";
    }

    /**
     * Null while unanswered.
     */
    public String getAnswer() {
        return mAnswer;
    }

    public PrivateKey getKey() {
        return mKey;
    }

    public X509Certificate[] getChain() {
        return mChain;
    }
}
