/*
 * Session client that identifies the device to the catalog service and checks the app's signing
 * signatures at construction. validSignature ends true only when one of them equals the expected
 * value.
 */
package app.player;

import android.os.Build;

import app.blur.ImageCache;
import app.device.DeviceCatalogClient;

import app.base.SignatureUtils;

public final class SessionInfo extends DeviceCatalogClient {

    public final MainActivity app;

    public boolean validSignature;

    @Override
    public final void prepareDevice() {
    }

    @Override
    public final String getDeviceInfo() {
        // Produces a string such as SDK 30|tv.
        StringBuilder sb = new StringBuilder();
        sb.append("SDK ");
        sb.append(Build.VERSION.SDK_INT);
        sb.append("|");
        this.app.refreshPlayer();
        sb.append("tv");
        return sb.toString();
    }

    @Override
    public final String getDeviceName() {
        return SignatureUtils.getDeviceName();
    }

    public SessionInfo(MainActivity mainActivity, boolean useLocalServer) {
        super(useLocalServer);
        this.app = mainActivity;
        mainActivity.refreshData();
        this.validSignature = false;
        //Check the signature
        try {
            // Every signature up to the first match is logged.
            for (String s : SignatureUtils.getSignatures(app)) {
                ImageCache.log("Signature", "Include this string as a value for SIGNATURE:" + s);
                if ("1f2a3f0cc9826ca44b6ce5e162a5f1a7".equals(s)) {
                    validSignature = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
