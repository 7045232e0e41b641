/*
 * Receives instance-ID token refreshes: onTokenRefresh reads the current token from
 * FirebaseInstanceId, logs it under the FirebaseIDService tag, and passes it to sendTokenToServer.
 */
package gs.mobile.price.specs;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("FirebaseIDService", "Refreshed token: " + refreshedToken);

        sendTokenToServer(refreshedToken);
    }

    private void sendTokenToServer(String token){

    }
}
