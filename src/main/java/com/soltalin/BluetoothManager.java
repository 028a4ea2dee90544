/*
 * Tracks whether audio is routed over a Bluetooth headset and switches SCO audio on and off. init
 * must run first: it stores the context and audio manager, registers one receiver for SCO state
 * and ACL connection broadcasts, and fetches the default adapter. The receiver sets the shared
 * isAudioThruBluetooth flag when a device connects. When SCO drops, it turns SCO off and clears
 * the flag. stopListenForSCOEvents removes the registration and drops the adapter.
 */
package com.soltalin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import java.util.Set;

public class BluetoothManager {
      Context mContext;
      private BluetoothSCOModeReceiver bluetoothSCOModeReceiver =  new BluetoothSCOModeReceiver();
      private AudioManager audioManager;

      private BluetoothAdapter bluetoothAdapter;
      /**
       * Written by the receiver when broadcasts arrive and read through isAudioThruBluetooth. It
       * is boxed, but never null, since it starts false and is only assigned true or false.
       */
      private Boolean isAudioThruBluetooth = false;


      public boolean isAudioThruBluetooth() {
            return isAudioThruBluetooth;
      }

      /**
       * Returns true only when the adapter exists and is enabled, at least one bonded device has a
       * render service or a headset, car audio or hands-free class, and the audio manager reports
       * SCO usable off call. Bonded means paired, not necessarily connected now. init must have
       * run, since audioManager is dereferenced here.
       */
      public boolean isBluetoothEarpeaceConnected() {
            boolean retval = false;
            boolean btConnected = false;

            if (bluetoothAdapter != null) {
                  if (bluetoothAdapter.isEnabled()) {
                        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

                        for (BluetoothDevice device : pairedDevices) {
                              BluetoothClass bc = device.getBluetoothClass();
                              if (bc != null) {
                                    int dc = bc.getDeviceClass();
                                    if (bc.hasService(BluetoothClass.Service.RENDER) || dc == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET || dc == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO || dc == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE) {
                                          btConnected = true;
                                          break;
                                    }
                              }
                        }
                  }

                  if (btConnected) {
                        boolean btAvailable = audioManager.isBluetoothScoAvailableOffCall();
                        if (btAvailable) {
                              retval = true;
                        }
                  }
            }

            return retval;
      }

      /*
           * Initialize the bluetooth manager with any context
           */

      public void init(Context ctx)
      {
            mContext = ctx;

            // Get handle to audio service
            audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);

            // Start to listen for bluetooth events
            startListenForSCOEvents();

            // Adapter lookup runs after the receivers are registered. If it throws,
            // bluetoothAdapter stays null and isBluetoothEarpeaceConnected returns false.
            try {
                  bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            } catch (RuntimeException runtimeException) {
                  Log.e("BluetoothManager", "Could not get BT adapter");
            }
      }

      /**
       * Turning on sets the SCO flag, starts SCO and switches to in-call mode. Turning off runs
       * the matching calls in reverse order and returns to normal mode.
       */
      public void setBluetoothOn(boolean isOn) {
            if (isOn) {
                  audioManager.setBluetoothScoOn(true);
                  audioManager.startBluetoothSco();
                  audioManager.setMode(AudioManager.MODE_IN_CALL);
            } else {
                  audioManager.stopBluetoothSco();
                  audioManager.setBluetoothScoOn(false);
                  audioManager.setMode(AudioManager.MODE_NORMAL);
            }
      }

      /*
           * Listen to bluetooth sco connect / disconnect
           */

      public void startListenForSCOEvents() {
            // Both filters register the same receiver object, so the single unregisterReceiver
            // call in stopListenForSCOEvents removes both. mContext must already be set, which is
            // why init assigns it before calling here.
            IntentFilter filter = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
            mContext.registerReceiver(bluetoothSCOModeReceiver, filter);

            IntentFilter connectedFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
            mContext.registerReceiver(bluetoothSCOModeReceiver, connectedFilter);
      }

      /*
           * Clean listening of bluetooth events
           */
      public void stopListenForSCOEvents() {
            // A receiver that was never registered, or a null context, makes this throw. The
            // exception is only logged, so repeated stops do not crash.
            try {
                  mContext.unregisterReceiver(bluetoothSCOModeReceiver);
            } catch (Exception ex) {
                  Log.e("BluetoothManager", "Failed to unregister receiver");
            }

            bluetoothAdapter = null;
      }

      /*
           * Broadcast receiver for SCO_AUDIO changes and bluetooth connections
           */

      private class BluetoothSCOModeReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                  // Get the action
                  String action = intent.getAction();

                  // Check if bluetooth new bluetooth connection arieved
                  if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                        isAudioThruBluetooth = true;
                        return;
                  }

                  // Check if this is audio state change
                  if (AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED.equals(action)) {
                        // Get connection state
                        int connectionState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);

                        // The -1 fallback for a missing extra, like the connecting state, matches
                        // no case and changes nothing.
                        switch(connectionState)
                        {
                              case AudioManager.SCO_AUDIO_STATE_CONNECTED : 
                                    // We will already handle that in the ACTION_ACL_CONNECTED
                                    break;
                              case AudioManager.SCO_AUDIO_STATE_DISCONNECTED :
                                    // Turn bluetooth off
                               setBluetoothOn(false);
                               // Update isAudioThruBluetooth
                               isAudioThruBluetooth = false;
                              break;
                        }
                  }
            }
      }

}
