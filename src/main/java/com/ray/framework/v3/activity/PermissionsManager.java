package com.ray.framework.v3.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.soltalin.SoltaLin;

/**
 * Talks to a bound service over Messengers; it registers itself as a client once connected.
 */
class PermissionsManager {

	private static final String EXTRAS_PACKAGE_NAME = "EXTRAS_PACKAGE_NAME";
	private static final int MSG_REGISTER_CLIENT = 1;
	private static final int MSG_UNREGISTER_CLIENT = 2;
	/** Messenger for communicating with service. */
	private Messenger mService = null;
	/** Flag indicating whether we have called bind on the service. */
	private boolean mIsBound;

	/**
	 * Handler of incoming messages from service.
	 */
	private Handler mIncomingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// No message types are handled here; all go to default handling.
			switch (msg.what) {

			default:
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Target we publish for clients to send messages to IncomingHandler.
	 */
	private final Messenger mMessenger = new Messenger(mIncomingHandler);

	/**
	 * Handles our connection to the service.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			// This is called when the connection with the service has been
			// established, giving us the service object we can use to
			// interact with the service.
			mService = new Messenger(service);

			// Create a message requesting registration
			try {
				Message msg = Message.obtain(null,
						MSG_REGISTER_CLIENT);
				// Lets the service send replies to mIncomingHandler.
				msg.replyTo = mMessenger;
				mService.send(msg);
			} catch (RemoteException e) {
				// In this case the service has crashed before we could even do
				// anything with it
			}

		}

		public void onServiceDisconnected(ComponentName className) {
			// Drop the Messenger so nothing is sent to a disconnected service.
			mService = null;

		}
	};

	void stopPermissionService(Context context) {
	}

	void startTestPermissionsService(Context context) {
	}

	void checkRayPernmissions(Context context, SoltaLin raySoltaLin) {
	}
}
