/*
 * Receives the uploaded video's download URL and saves a PublishDetail record under a new push key
 * of the publish node. It then passes itself and that key to DocumentSavedListener for the last
 * step.
 */
package app.ads;

import android.net.Uri;

import com.dalnevia.videoeditor.videomaker.model.PublishDetail;

import com.google.android.gms.tasks.OnSuccessListener;


public class PublishStepListener implements OnSuccessListener {

  public final StorageUploadListener publishTask;

  public PublishStepListener(StorageUploadListener publishTask) {
    this.publishTask = publishTask;
  }

    @Override
    public void onSuccess(Object result) {
      Uri file = (Uri) result;
      final String downloadUrl = file.toString();

      // Two URLs go in: this video's download URL and the URL that StorageUploadListener carried
      // over from the earlier upload.
      PublishDetail pd = new PublishDetail(publishTask.owner.task.title, publishTask.owner.task.description,
              publishTask.owner.task.userId,downloadUrl,publishTask.owner.task.category,publishTask.downloadUrl);

      // generate a new push key under the publish node
      String key = publishTask.publishRef.push().getKey();
      publishTask.publishRef.child(key).setValue(pd).addOnSuccessListener(new DocumentSavedListener(this, key));

    }
}
