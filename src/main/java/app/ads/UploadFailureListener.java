package app.ads;

import com.google.android.gms.tasks.OnFailureListener;

public class UploadFailureListener implements OnFailureListener {
    public UploadFailureListener(UploadCompleteListener owner){

    }
    /**
     * Empty, so a failed upload changes nothing, including the notification.
     */
    @Override
    public void onFailure(Exception e) {

    }
}
