/*
 * Groups view-property animators so they share a duration, interpolator and one listener and start
 * together. Configure with append, playSequentially and the setters before start; while started,
 * append and the setters are ignored until the set ends or is cancelled. Each animator gets the
 * shared endAction, which passes the first start to the listener, reports one end once all
 * animators have ended, and then clears started so the set can run again.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.util.ArrayList;

public class ViewPropertyAnimatorSet {
     final ArrayList<ViewPropertyAnimatorCompat> animators = new ArrayList<>();
    ViewPropertyAnimatorListener listener;
    private Interpolator interpolator;
    private boolean started;
    /**
     * -1 means unset, so start keeps each animator's own duration; any value of 0 or more,
     * including 0, overrides them all.
     */
    private long duration = -1;
    private final ViewPropertyAnimatorListenerAdapter endAction = new ViewPropertyAnimatorListenerAdapter() {
        // Lets the listener's start fire once per run rather than once per animator.
        private boolean startedFlag = false;
        private int endedCount = 0;

        @Override
        public void onAnimationEnd(View view) {
            endedCount++;

            // With three animators the first two ends only count up; the third makes endedCount 3,
            // equal to animators.size(), so the listener gets a single end call, with null as the
            // view because the event covers several views.
            if (endedCount == animators.size()) {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                resetFlags();
            }
        }
        @Override
        public void onAnimationStart(View view) {
            if (startedFlag) {
                return;
            }
            startedFlag = true;

            if (listener != null) {
                listener.onAnimationStart(null);
            }
        }
        void resetFlags () {
            endedCount = 0;
            startedFlag = false;
            // Counters go back to zero and started is cleared, ready for the next run.
            reset();
        }
    };
    public void cancel() {
        if (!started) {
            return;
        }

        for (ViewPropertyAnimatorCompat animator : animators) {
            animator.cancel();
        }

        // Clearing started lets the setters, append and start take effect again.
        started = false;
    }

    void reset() {
        started = false;
    }

    public ViewPropertyAnimatorSet append(ViewPropertyAnimatorCompat animator) {
        if (!started) {
            animators.add(animator);
        }

        // Returns this even when ignored, so chained calls keep working.
        return this;
    }

    public ViewPropertyAnimatorSet playSequentially(ViewPropertyAnimatorCompat animator1, ViewPropertyAnimatorCompat animator2) {
        // Adds both animators whatever the started state; the delay is taken from animator1's
        // duration at call time, so set that duration first, since a duration applied later by
        // start does not change the delay.
        animators.add(animator1);
        // the second animation starts once the first one has run its full duration
        animator2.setStartDelay(animator1.getDuration());
        animators.add(animator2);

        return this;
    }

    public ViewPropertyAnimatorSet setDuration(long duration) {
        if (!started) {
            this.duration = duration;
        }
        return this;
    }

    public ViewPropertyAnimatorSet setInterpolator(Interpolator interpolator) {
        if (!started) {
            this.interpolator = interpolator;
        }
        return this;
    }

    public ViewPropertyAnimatorSet setListener(ViewPropertyAnimatorListener listener) {
        if (!started) {
            this.listener = listener;
        }
        return this;
    }

    public void start() {
        if (started) {
            return;
        }

        for (ViewPropertyAnimatorCompat animator : animators) {
            // setDuration(300) gives every animator 300 ms; left at -1, each keeps its own.
            if (duration >= 0) {
                animator.setDuration(duration);
            }
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            // The shared end action is attached even without a listener, so the set's end still
            // clears started and the set can run again.
            animator.setListener(endAction);
            animator.start();
        }
        started = true;
    }
}
