/* Stand-in for the speech SDK (not served by any registry): the SDK's settings; it keeps what it is given. */
package com.aispeech;

import java.util.HashMap;
import java.util.Map;

public class DUILiteConfig {
    private final String apiKey;
    private final String productKey;
    private final String productId;
    private final String deviceId;
    private int authTimeout;
    private String deviceProfileDirPath;
    private boolean ignoreLogin;
    private int audioRecorderType;
    private AIEchoConfig echoConfig;
    private final Map<String, Object> extraParameters = new HashMap<>();

    public DUILiteConfig(String apiKey, String productKey, String productId, String deviceId) {
        this.apiKey = apiKey;
        this.productKey = productKey;
        this.productId = productId;
        this.deviceId = deviceId;
    }

    public void setAuthTimeout(int authTimeout) {
        this.authTimeout = authTimeout;
    }

    public void setDeviceProfileDirPath(String deviceProfileDirPath) {
        this.deviceProfileDirPath = deviceProfileDirPath;
    }

    public void setIgnoreLogin(boolean ignoreLogin) {
        this.ignoreLogin = ignoreLogin;
    }

    public int getAudioRecorderType() {
        return audioRecorderType;
    }

    public void setAudioRecorderType(int audioRecorderType) {
        this.audioRecorderType = audioRecorderType;
    }

    public void setEchoConfig(AIEchoConfig echoConfig) {
        this.echoConfig = echoConfig;
    }

    public void setExtraParameter(String key, Object value) {
        extraParameters.put(key, value);
    }
}
