/* Stand-in for the JD JSS storage SDK (not available): the access key and secret key of a storage account. */
package com.jd.jss.sdk.security;

public class JCSCredentials {

    private final String accessKey;
    private final String secretKey;

    public JCSCredentials(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    @Override
    public String toString() {
        return "JCSCredentials [accessKey=" + accessKey + "]";
    }
}
