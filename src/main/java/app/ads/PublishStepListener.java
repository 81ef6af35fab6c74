package app.ads;

import android.net.Uri;

import com.dalnevia.videoeditor.videomaker.model.PublishDetail;

import d.m.b.c.k.OnSuccessListener;

import d.m.d.m.DatabaseReference;
import d.m.d.m.m_2;
import d.m.d.m.x.a1.i_2;
import d.m.d.m.z.b_2;

/**
 * Third step: takes the uploaded video's download URL and writes a PublishDetail to the publish
 * node under a newly generated key.
 */
public class PublishStepListener implements OnSuccessListener {

  public final StorageUploadListener publishTask;

  public PublishStepListener(StorageUploadListener publishTask) {
    this.publishTask = publishTask;
  }

    @Override
    public void onSuccess(Object result) {
      Uri file = (Uri) result;
      final String downloadUrl = file.toString();

      // publishTask.downloadUrl is the URL that UploadCompleteListener received, not the video URL
      // built just above.
      PublishDetail pd = new PublishDetail(publishTask.owner.task.title, publishTask.owner.task.description,
              publishTask.owner.task.userId,downloadUrl,publishTask.owner.task.category,publishTask.downloadUrl);

      // generate a new push key under the publish node
      m_2 publishQuery = publishTask.publishRef;
      b_2 childKey = b_2.a(i_2.a(publishQuery.a.b.a()));
      String key = new DatabaseReference(publishQuery.a, publishQuery.b.d(childKey)).b();
      // The same key goes to DocumentSavedListener, so the publish entry and the user's video
      // entry share one id.
      publishTask.publishRef.a(key).a(pd).a(new DocumentSavedListener(this, key));

    }
}
