/*
 * Plays a GIF by asking Movie for the frame at a time. The frame time is the elapsed time since
 * the first draw, wrapped by the GIF's duration. Each draw of an animated GIF invalidates the view
 * again, so frames keep coming while it is shown.
 */
package com.aa1993.network1993.ips_mib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

// Plays a GIF resource (the alert lights) with android.graphics.Movie, looping, scaled to the view;
// where Movie can't decode it, shows the GIF's first frame as a still picture.
public class GifMovieView extends View {
    /**
     * Package-visible so tests can check which GIF a row shows.
     */
    int movieResource;
    private Movie movie;
    private Bitmap still;
    private long movieStart;

    public GifMovieView(Context context) {
        super(context);
        // Movie drawing needs a software canvas, so hardware acceleration is turned off for this
        // view.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        movieResource = resId;
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        // The still picture is decoded only when Movie failed; BitmapFactory gives the GIF's first
        // frame.
        still = movie == null ? BitmapFactory.decodeResource(getResources(), resId) : null;
        // Zero makes the next draw restart the GIF from its first frame.
        movieStart = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero width or height would divide by zero in the scale below.
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            if (still != null) {
                canvas.drawBitmap(still, null, new Rect(0, 0, getWidth(), getHeight()), null);
            }
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        // For example, with a duration of 1000 ms and 2500 ms elapsed, the frame time is 500. A
        // GIF with no duration stays on time 0.
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
        canvas.save();
        // Stretches the GIF to fill the view without keeping its aspect: a 100x50 GIF in a 300x300
        // view scales by 3 and 6.
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // A GIF with no duration draws once and stops asking for redraws.
        if (duration > 0) {
            invalidate();
        }
    }
}
