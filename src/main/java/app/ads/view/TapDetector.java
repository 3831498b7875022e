package app.ads.view;

import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

import app.ads.executor.AdEventExecutor;

/**
 * Reports short taps to the listener and swallows every touch, so the view gets no scroll or click
 * handling of its own.
 */
public class TapDetector implements View.OnTouchListener {

    public final AdEventExecutor listener;

    public long lastDownTime;

    public TapDetector(AdEventExecutor listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // catch tap down time
                this.lastDownTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                // if finger was on screen for less than 300ms, it's a click
                if (Calendar.getInstance().getTimeInMillis() - this.lastDownTime < 300) {
                    this.listener.handleClick();
                }
                break;
        }
        // consume every touch event
        return true;
    }

}
