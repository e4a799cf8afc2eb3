/*
 * A frame that stacks an image with an indeterminate spinner centred above it, for showing a
 * picture that is still loading. The constructors build both children in code and add them to the
 * frame. A caller shows the spinner with setProgressBarVisible(true). A later setImageBitmap with
 * a non-null bitmap shows the picture and hides the spinner again. Clicks reach the inner image,
 * not the frame.
 */
package apputils.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import apputils.library.utility.ViewUtil;

public class ProgressImageView extends FrameLayout {
    private ImageView imageView;
    private ProgressBar progressBar;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The image is added first and the spinner second, because a FrameLayout draws its
        // children in that order; this keeps the spinner on top of the picture.
        imageView = getImageView(context);
        addView(imageView);
        progressBar = getProgressBar(context);
        addView(progressBar);
    }

    private ImageView getImageView(Context context) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only the bottom margin is non-zero: 8 dp, converted to pixels. Left, right and top stay
        // at zero.
        layoutParams.setMargins(ViewUtil.dpToPx(0), 0, ViewUtil.dpToPx(0), ViewUtil.dpToPx(8));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(layoutParams);
        imageView.setClickable(true);

        return imageView;
    }

    private ProgressBar getProgressBar(Context context) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setIndeterminate(true);
        // The spinner starts hidden until a caller asks for it.
        progressBar.setVisibility(View.GONE);

        return progressBar;
    }

    public void setOnImageClickListener(OnClickListener onImageClickListener) {
        // A null listener is ignored, so any listener set earlier stays in place.
        if (onImageClickListener != null) {
            imageView.setOnClickListener(onImageClickListener);
        }
    }

    public void setProgressBarVisible(boolean visible) {
        // If the whole view is GONE, showing the spinner alone would not be seen, so the frame is
        // made visible first.
        if (visible && getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap changes nothing, and a spinner that is showing keeps spinning.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            setProgressBarVisible(false);
        }
    }

    public void setImageDrawable(Drawable drawable) {
        // Unlike setImageBitmap, this leaves the spinner as it is.
        imageView.setImageDrawable(drawable);
    }

    public Drawable getDrawable() {
        return imageView.getDrawable();
    }
}
