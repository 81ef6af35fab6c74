package app.ads;

import d.m.b.c.k.OnFailureListener;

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
