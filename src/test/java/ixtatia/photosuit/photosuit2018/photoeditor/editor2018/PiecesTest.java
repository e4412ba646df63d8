/*
 * Unit-checks three stand-alone helpers. ViewPropertyAnimatorSet must merge several view
 * animations into one start callback and one end callback.
 * ICustomTabsCallback.CustomTabsCallbackStub must unmarshal each transaction code into the
 * matching callback, and AbsoluteCornerSize must ignore bounds and compare by value. The transact
 * helper writes parcels by hand in the layout the stub reads.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PiecesTest {

    @Test
    public void animatorSetGivesOneStartAndOneEnd() {
        // Index 0 counts starts and index 1 counts ends; an array lets the anonymous listener
        // change them.
        final int[] startsAndEnds = new int[2];
        ViewPropertyAnimatorSet set = new ViewPropertyAnimatorSet();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View view = new View(RuntimeEnvironment.getApplication());
            views.add(view);
            // Three animators, each moving its own view 50 along x.
            set.append(ViewCompat.animate(view).translationX(50));
        }
        // Duration and listener are set once, on the set, not on each animator.
        set.setDuration(100).setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(View view) {
                startsAndEnds[0]++;
            }

            @Override
            public void onAnimationEnd(View view) {
                startsAndEnds[1]++;
            }
        });
        set.start();
        // One second of looper time is well past the 100 ms duration, so every animation has
        // ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One start and one end, not three, even though three views moved.
        assertEquals(1, startsAndEnds[0]);
        assertEquals(1, startsAndEnds[1]);
        // The last appended view reached its target as well.
        assertEquals(50, views.get(2).getTranslationX(), 0);
    }

    private static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsCallback";

    /** Sends one transaction with the given arguments, Bundles and Uris behind their presence flag. */
    private static Parcel transact(ICustomTabsCallback.CustomTabsCallbackStub stub, int code, Object... arguments) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        for (Object argument : arguments) {
            if (argument instanceof Integer) {
                data.writeInt((Integer) argument);
            } else if (argument instanceof String) {
                data.writeString((String) argument);
            } else if (argument == null) {
                data.writeInt(0);
            } else {
                data.writeInt(1);
                ((Parcelable) argument).writeToParcel(data, 0);
            }
        }
        // Rewound so the stub reads the arguments from the start; the reply is rewound the same
        // way for the caller.
        data.setDataPosition(0);
        stub.transact(code, data, reply, 0);
        reply.setDataPosition(0);
        return reply;
    }

    @Test
    public void callbackStubDecodesEachTransaction() throws Exception {
        final List<String> calls = new ArrayList<>();
        // Each callback records its arguments as text, so decoding and order can be compared
        // against one list.
        ICustomTabsCallback.CustomTabsCallbackStub stub = new ICustomTabsCallback.CustomTabsCallbackStub() {
            public void onNavigationEvent(int event, Bundle extras) {
                calls.add("navigation " + event + " " + extras.getString("k"));
            }

            public void onExtraCallback(String name, Bundle args) {
                calls.add("extra " + name + " " + args);
            }

            public void onMessageChannelReady(Bundle extras) {
                calls.add("ready " + extras.getString("k"));
            }

            public void onPostMessage(String message, Bundle extras) {
                calls.add("post " + message + " " + extras.getString("k"));
            }

            public void onRelationshipValidationResult(int relation, Uri origin, boolean result, Bundle extras) {
                calls.add("relation " + relation + " " + origin + " " + result + " " + extras);
            }
        };
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        // Codes 2 to 6 go to the navigation, extra, ready, post and relationship callbacks, in
        // that order.
        transact(stub, 2, 5, bundle);
        // A null Bundle goes as flag 0 and arrives as null.
        transact(stub, 3, "name", null);
        transact(stub, 4, bundle);
        transact(stub, 5, "hello", bundle);
        // The boolean is sent as int 7, and any non-zero int reads back as true; the trailing null
        // Bundle prints as null.
        transact(stub, 6, 1, Uri.parse("https://a.example"), 7, null);
        // For INTERFACE_TRANSACTION, a Binder replies with its descriptor.
        assertEquals(DESCRIPTOR, transact(stub, IBinder.INTERFACE_TRANSACTION).readString());
        assertEquals(List.of("navigation 5 v", "extra name null", "ready v", "post hello v",
                "relation 1 https://a.example true null"), calls);
    }

    @Test
    public void absoluteCornerSizeIsTheSameForAnyBounds() {
        // A fixed size of 6 gives 6 for any rectangle, even one with a negative left.
        AbsoluteCornerSize size = new AbsoluteCornerSize(6f);
        assertEquals(6f, size.getCornerSize(new RectF(0, 0, 10, 10)), 0);
        assertEquals(6f, size.getCornerSize(new RectF(-50, 0, 300, 20)), 0);
        assertEquals(size, new AbsoluteCornerSize(6f));
        assertEquals(size.hashCode(), new AbsoluteCornerSize(6f).hashCode());
        assertNotEquals(size, new AbsoluteCornerSize(7f));
        // Comparing with a String gives false rather than an exception.
        assertFalse(size.equals("6"));
    }
}
