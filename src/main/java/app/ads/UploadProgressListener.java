package app.ads;

import android.util.Log;

import d.m.d.x.OnProgressListener;
import d.m.d.x.i0;

public class UploadProgressListener implements OnProgressListener {
  public final UploadCompleteListener owner;
    public UploadProgressListener(UploadCompleteListener owner){
        this.owner = owner;
    }
    @Override
    public void onProgress(Object o) {
        i0.b_2 snapshot = (i0.b_2) o;
        // Percentage as a double, e.g. b=512 and n=2048 give 25.0; the int cast below drops the
        // fraction.
        double progress = snapshot.b * 100.0 / snapshot.this$0.n;
        owner.task.service.showProgressNotification((int) progress, false);
        Log.d("ddddssddssd",  "--"+ progress);
    }
}
