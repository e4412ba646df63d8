/*
 * Declares a binder callback interface for custom tab events, plus a stub that turns incoming
 * transactions into calls on it. A remote caller writes the interface descriptor and then each
 * argument in order, with an int flag before every optional Bundle or Uri. onTransact reads them
 * back in that same order, so the parcel layout must match the caller's exactly. A concrete
 * subclass of the stub supplies the five handlers.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICustomTabsCallback extends IInterface {
    void onExtraCallback(String callbackName, Bundle args) throws RemoteException;

    void onMessageChannelReady(Bundle extras) throws RemoteException;

    void onNavigationEvent(int navigationEvent, Bundle extras) throws RemoteException;

    void onPostMessage(String message, Bundle extras) throws RemoteException;

    void onRelationshipValidationResult(int relation, Uri origin, boolean result, Bundle extras) throws RemoteException;

    /**
     * Abstract: subclasses implement the callbacks. attachInterface registers this object under
     * the descriptor, so a same-process queryLocalInterface returns it directly instead of a
     * proxy.
     */
    abstract class CustomTabsCallbackStub extends Binder implements ICustomTabsCallback {
        public CustomTabsCallbackStub() {
            attachInterface(this, "android.support.customtabs.ICustomTabsCallback");
        }

        @Override
        public boolean onTransact( int code,  Parcel data,  Parcel reply, int flags) throws RemoteException {
             Bundle extras = null;
             boolean result = false;
            switch (code) {
                case 2:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    // Java evaluates arguments left to right, so the event int is read before the
                    // Bundle flag; a flag of 0 means no Bundle follows and null is passed.
                    onNavigationEvent(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    onExtraCallback(data.readString(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    onMessageChannelReady(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    String message = data.readString();
                    if (data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    onPostMessage(message, extras);
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    // Read order is relation, Uri flag and Uri, result, then Bundle flag and
                    // Bundle; the boolean travels as an int where any non-zero value means true.
                    int relation = data.readInt();
                    Uri origin = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
                    if (data.readInt() != 0) {
                        result = true;
                    }
                    onRelationshipValidationResult(relation, origin, result, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                // Answers descriptor queries by writing the descriptor, without enforcing it
                // first.
                case INTERFACE_TRANSACTION:
                    reply.writeString("android.support.customtabs.ICustomTabsCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
