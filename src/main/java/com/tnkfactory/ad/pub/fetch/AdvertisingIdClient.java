/*
 * Reads the device advertising ID and limit-ad-tracking flag by binding to the Play services
 * identifier service and speaking its binder protocol directly. getAdvertisingIdInfo first checks
 * that the store and services packages exist, that services is recent enough and that it is
 * enabled, and turns each failure into an IOException. It then binds with a ServiceConnector,
 * which passes the IBinder from the connection callback to the waiting caller through a blocking
 * queue. It wraps that binder with asInterface and runs two transactions through
 * AdvertisingIdProxy. The call blocks until the service connects, and the connection callback
 * arrives on the main thread, so calling this from the main thread would wait forever.
 */
package com.tnkfactory.ad.pub.fetch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public final class AdvertisingIdClient {

    public static AdIdInfo getAdvertisingIdInfo(Context ctx) throws IOException {

        // The application context is used for both bindService and unbindService below, so the
        // binding is not tied to a short-lived activity.
        ctx = ctx.getApplicationContext();
        PackageManager pm = ctx.getPackageManager();

        // check GPS installed
        try {
            // Only whether the package exists matters here; flags 0 asks for no extra details.
            pm.getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException("Google Play Store is missing.");
        }

        // check GPS version
        try {
            PackageInfo pi = pm.getPackageInfo("com.google.android.gms", PackageManager.GET_SIGNATURES);
            // Compares against GPS_MIN_VERSION (4242000); an installed versionCode of 4100000, for
            // example, fails, and both numbers appear in the message.
            if (pi.versionCode < GPS_MIN_VERSION) {
                throw new IOException("Google Play services out of date. Requires " + GPS_MIN_VERSION + " but found "
                        + pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException("Google Play services is missing.");
        }

        // check enabled
        try {
            ApplicationInfo ai = pm.getApplicationInfo("com.google.android.gms", 0);
            // A package can be installed but disabled, and then it cannot serve the bind, so this
            // is rejected before any binding starts.
            if (ai.enabled == false) {
                throw new IOException("Google Play services is not enabled.");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException("Google Play services is missing when getting application info.");
        }

        // get service connection
        ServiceConnection connection = new ServiceConnector();

        // bind service
        Intent serviceIntent = new Intent(advertisingIdService);
        // Setting the package makes the intent explicit, so only the services package can answer
        // this action.
        serviceIntent.setPackage("com.google.android.gms");
        // When bindService returns false, no connection will arrive, so the method fails at once
        // and there is nothing to unbind.
        if (!ctx.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Connection failure");
        }

        try {
            // Blocks until onServiceConnected puts the binder into the queue. takeBinder allows
            // only one take per connector, and a new connector is made on each call.
            IBinder binder = ((ServiceConnector) connection).takeBinder();
            AdvertisingIdProxy proxy = asInterface(binder);
            // AdIdInfo gets the ID string and the flag the service sends back. The true passed in
            // is only the request argument; the returned value is the service's reply.
            return new AdIdInfo(proxy.getId(), proxy.setLimitAdTracking(true));
        } catch (RemoteException e) {
            throw new IOException("GMS Remote exception: " + e);
        } catch (InterruptedException e) {
            throw new IOException("Interrupted exception: " + e);
        } finally {
            // Runs after success and after each failure once binding has succeeded, so the service
            // connection is always released.
            ctx.unbindService(connection);
        }
    }

    /**
     * The action that names the identifier service; it is used together with setPackage above.
     */
    private static final String advertisingIdService = "com.google.android.gms.ads.identifier.service.START";
    /**
     * The lowest Play services versionCode this client accepts.
     */
    private static final int GPS_MIN_VERSION = 4242000;

    /**
     * Turns the asynchronous binding callback into a synchronous wait: onServiceConnected adds the
     * binder to the queue and takeBinder waits for it.
     */
    public static final class ServiceConnector implements ServiceConnection {

        /**
         * The queue has no capacity bound, so put never waits for space. It holds only the IBinder
         * values added by onServiceConnected.
         */
        public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue();
        /**
         * Set on the first take, so a second take on the same connector throws
         * IllegalStateException.
         */
        public boolean bound = false;

        public final IBinder takeBinder() throws InterruptedException {
            if (this.bound) {
                throw new IllegalStateException();
            }

            this.bound = true;
            return (IBinder) this.binderQueue.take();
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
            }

        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Client-side proxy for the identifier service. Each call writes the interface token and its
     * arguments into a pooled Parcel, sends a numbered transaction to the remote binder and reads
     * the reply. Because it also extends Binder, onTransact can serve the same codes by calling
     * these methods or forwarding to remote.
     */
    public static final class AdvertisingIdProxy extends Binder implements IInterface {

        /**
         * Written first in every outgoing request and checked by enforceInterface on incoming
         * ones, so it must match the service's interface name exactly.
         */
        private static final String descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
        public final IBinder remote;

        public AdvertisingIdProxy(IBinder remote) {
            this.remote = remote;
        }

        public final String getId() throws RemoteException {

            // Both parcels come from the pool and are recycled in finally, even when transact or
            // readException throws.
            Parcel parcelData = Parcel.obtain();
            Parcel parcelReply = Parcel.obtain();
            try {
                parcelData.writeInterfaceToken(descriptor);
                // Code 1 returns the ID. Flags 0 makes this a two-way call that waits for the
                // reply.
                this.remote.transact(1, parcelData, parcelReply, 0);
                // Rethrows any exception the service wrote into the reply header; the payload is
                // read only after that check.
                parcelReply.readException();
                return parcelReply.readString();
            } finally {
                parcelReply.recycle();
                parcelData.recycle();
            }
        }

        public final boolean setLimitAdTracking(boolean limitAdTracking) throws RemoteException {

            Parcel parcelData = Parcel.obtain();
            Parcel parcelReply = Parcel.obtain();
            try {
                parcelData.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean is sent as an int: 1 for true, 0 for false.
                parcelData.writeInt(limitAdTracking ? 1 : 0);
                this.remote.transact(2, parcelData, parcelReply, 0);
                parcelReply.readException();
                // Any non-zero reply int means true; a reply of 0 gives false.
                limitAdTracking = parcelReply.readInt() != 0;
                return limitAdTracking;
            } finally {
                parcelReply.recycle();
                parcelData.recycle();
            }
        }

        @Override
        public final IBinder asBinder() {
            // Returns the remote binder rather than this object, so anything that asks for the
            // binder reaches the service.
            return this.remote;
        }

        /**
         * Serves incoming transactions. It reads arguments in the same order the client methods
         * write them, then writes the no-exception header before any result.
         */
        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean enabled = false;
            switch (code) {
                // The framework's descriptor query; the reply is only the descriptor string.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case 1: {
                    // Rejects a parcel whose interface token does not match the descriptor.
                    data.enforceInterface(descriptor);
                    String id = this.getId();
                    reply.writeNoException();
                    reply.writeString(id);
                    return true;
                }
                case 2: {
                    boolean limitAdTracking;
                    data.enforceInterface(descriptor);
                    limitAdTracking = false;
                    // The code variable is reused to hold the argument int; any non-zero value
                    // becomes true.
                    code = data.readInt();
                    if (code != 0) {
                        limitAdTracking = true;
                    }
                    // The result is written back as 1 or 0, the same encoding setLimitAdTracking
                    // reads.
                    code = this.setLimitAdTracking(limitAdTracking) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(code);
                    return true;
                }
                case 3: {
                    data.enforceInterface(descriptor);
                    // No client method handles code 3 here. The string is sent on to remote as
                    // transaction 3, and the string it returns is copied into this reply.
                    String value = data.readString();

                    Parcel parcelReply = Parcel.obtain();
                    Parcel parcelData2 = Parcel.obtain();
                    try {
                        parcelData2.writeInterfaceToken(descriptor);
                        parcelData2.writeString(value);
                        this.remote.transact(3, parcelData2, parcelReply, 0);
                        parcelReply.readException();
                        value = parcelReply.readString();
                    } finally {
                        parcelReply.recycle();
                        parcelData2.recycle();
                    }

                    reply.writeNoException();
                    reply.writeString(value);
                    return true;

                }
                case 4: {
                    data.enforceInterface(descriptor);
                    String value = data.readString();

                    // Code 4 forwards a string and a flag to remote. This reply carries only the
                    // no-exception header and no result.
                    code = data.readInt();
                    if (code != 0) {
                        enabled = true;
                    }

                    Parcel forwardData = Parcel.obtain();
                    Parcel forwardReply = Parcel.obtain();

                    try {
                        forwardData.writeInterfaceToken(descriptor);
                        forwardData.writeString(value);
                        forwardData.writeInt(enabled ? 1 : 0);
                        this.remote.transact(4, forwardData, forwardReply, 0);
                        forwardReply.readException();
                    } finally {
                        forwardReply.recycle();
                        forwardData.recycle();
                    }

                    reply.writeNoException();
                    return true;

                }
                default:
                    // Any other code goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

    }

    /**
     * Returns null for a null binder. If an object is already registered under the descriptor in
     * this process and is an AdvertisingIdProxy, that object is reused; otherwise the binder is
     * wrapped in a new proxy.
     */
    public static AdvertisingIdProxy asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            return local != null && local instanceof AdvertisingIdProxy ? (AdvertisingIdProxy) local : new AdvertisingIdProxy(binder);
        }
    }
}
