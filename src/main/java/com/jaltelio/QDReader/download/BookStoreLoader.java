package com.jaltelio.QDReader.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/** Shows a picture fetched in the background in an ImageView (book covers by book id). */
public class BookStoreLoader
{
	Context context;

	public BookStoreLoader(Context context)
	{
		this.context = context;
	}

	public void load(int bookId, ImageView view)
	{
		loadImage(ChapterDownloader.getCoverUrl(bookId), view);
	}

	/** The view keeps its picture when the image can't be fetched. */
	public void loadImage(final String url, final ImageView view)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				byte[] image = NetworkUtil.getBytes(context, url);
				final Bitmap bitmap = image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
				if (bitmap != null)
					view.post(new Runnable()
					{
						public void run()
						{
							view.setImageBitmap(bitmap);
						}
					});
			}
		}).start();
	}
}
