/*
 * Frame layout that shows a still frame from a video under a play button. It inflates its own
 * layout, binds the image and button, and forwards button clicks to its own performClick, so one
 * listener set on this view handles both. A frame is read either at once from a uri or in a
 * background task from a url string.
 */
package com.nordabex.android.shs.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rey.material.widget.ImageButton;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.tasks.SimpleTask;

import java.util.HashMap;

public class VideoThumbnail extends FrameLayout {

    @Bind(R.id.iv_video_snapshot)
    ImageView mThumbnail;

    @Bind(R.id.btn_play)
    ImageButton btnPlay;

    private View view;

    public VideoThumbnail(Context context) {
        this(context, null);
    }

    public VideoThumbnail(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoThumbnail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        view = inflate(context, R.layout.video_thumbnail, this);
        // Must follow the inflate, since binding looks the two ids up in the inflated view.
        ButterKnife.bind(this, view);

        btnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
    }

    public void setVideoThumbnail(Uri videoUri) {
        // A null uri leaves the current image unchanged; the work runs on the calling thread.
        if (videoUri != null) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            // The context form reads content and file uris, as a media picker gives them.
            mediaMetadataRetriever.setDataSource(getContext(), videoUri);
            String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration = Long.parseLong(time);
            Bitmap bmFrame = mediaMetadataRetriever.getFrameAtTime((long) (duration * 0.5f));
            mediaMetadataRetriever.release();
            mThumbnail.setImageBitmap(bmFrame);
        }
    }

    public void setVideoThumbnail(final String url) {
        // doInBackground reads the frame, and the callback's onComplete puts the result, possibly
        // null, into the image.
        new SimpleTask<Void, Bitmap>(new SimpleTask.SimpleCallback<Bitmap>() {
            @Override
            public void onComplete(Bitmap res) {
                mThumbnail.setImageBitmap(res);
            }

            @Override
            public void onStart() {

            }
        }) {
            @Override
            protected Bitmap doInBackground(Void... params) {
                MediaMetadataRetriever mediaMetadataRetriever = null;
                Bitmap bitmap = null;
                try {
                    mediaMetadataRetriever = new MediaMetadataRetriever();
                    // The empty header map sends no extra headers with the request for the url.
                    mediaMetadataRetriever.setDataSource(url, new HashMap<String, String>());
                    // With no time given, the retriever picks the frame itself.
                    bitmap = mediaMetadataRetriever.getFrameAtTime();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (mediaMetadataRetriever != null) {
                        mediaMetadataRetriever.release();
                    }
                }
                return bitmap;
            }
        }.execute();
    }
}
