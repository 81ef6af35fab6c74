/*
 * Final step of the publish chain: after the PublishDetail record is saved, it writes that
 * record's push key under the user's smallvideos node, keyed by itself, and cancels the progress
 * notification.
 */
package app.ads;

import com.google.android.gms.tasks.OnSuccessListener;

public class DocumentSavedListener implements OnSuccessListener {

  public final PublishStepListener parent;
  public final String documentId;

  public DocumentSavedListener(PublishStepListener publishTask, final String documentId) {
    this.parent = publishTask;
    this.documentId = documentId;
      }

    @Override
    public void onSuccess(Object result) {

      parent.publishTask.videoRef.child(documentId).setValue(documentId);

      parent.publishTask.owner.task.service.cancelNotification();

          }
}
