/*
 * Stand-in for the platform's rule on implicit service intents, in place of Robolectric's stricter
 * one (which refuses every intent without component or package): a device refuses them only from
 * apps that target API 21 or later; an older app such as this one (targetSdkVersion 19) gets a
 * warning and the intent goes to whatever answers it, or nowhere. Named in @Config(shadows = ...)
 * by the tests that need it (the old screens bind an implicit service intent when they start).
 */
package com.ray.manager;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class DeviceContextImpl extends ShadowContextImpl {

	@Override
	@Implementation
	protected void validateServiceIntent(Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		} else if (service.getComponent() == null && service.getPackage() == null) {
			Log.w("ContextImpl", "Implicit intents with startService are not safe: " + service);
		}
	}
}
