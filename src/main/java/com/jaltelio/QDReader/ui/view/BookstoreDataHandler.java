/*
 * Applies a bookstore feed result to a CompleteView on the handler's thread. Message 3, a null
 * result or a non-zero Result shows the failure toast. Message 0 with Result 0 copies four arrays
 * from Data into the view and stores the recommend list in the slot for the current tab. It then
 * redraws the list before the gallery.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

final class BookstoreDataHandler extends Handler {
    final CompleteView owner;

    /**
     * With no Looper argument, the handler binds to the looper of the creating thread, so that
     * thread must have one, such as the UI thread.
     */
    BookstoreDataHandler(CompleteView owner) {
        super();
        this.owner = owner;
    }

    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 3:
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(owner.bookStoreActivity, "加载失败，请检查网络", 1).show();
                break;
            case 0:
                JSONObject result = (JSONObject)msg.obj;

                try {
                        // A null result and a non-zero Result both count as failure; the break
                        // leaves the switch before any view field is changed.
                        if (result == null || result.getInt("Result") != 0) {
                            Toast.makeText(owner.bookStoreActivity, "加载失败，请检查网络", 1).show();
                            break;
                        }
                    // A missing key throws inside the try: fields assigned before the failure keep
                    // their new values, later ones keep their old ones, and the catch shows the
                    // toast.
                    this.owner.galleryData = result.getJSONObject("Data").getJSONArray("CoverBookList");
                    this.owner.recommendList = result.getJSONObject("Data").getJSONArray("RecommendList");
                    this.owner.tabJsonArray = result.getJSONObject("Data").getJSONArray("CategoryList");
                    this.owner.topBooks = result.getJSONObject("Data").getJSONArray("TopBooksList");
                        // A tab other than 0, 1 or 2 gets no slot copy, but the list and gallery
                        // are still redrawn.
                        if (this.owner.currentTab == 0) {
                            this.owner.firstTabData = this.owner.recommendList;
                        } else if (this.owner.currentTab == 1) {
                            this.owner.secondTabData = this.owner.recommendList;
                        } else if (this.owner.currentTab == 2) {
                            this.owner.thirdTabData = this.owner.recommendList;
                        }
                    CompleteView.showList(this.owner);

                    CompleteView.updateGallery(this.owner);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(owner.bookStoreActivity, "加载失败，请检查网络", 1).show();
                }
        }


    }
}
