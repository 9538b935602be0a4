/*
 * Drives ExampleGameActivity through a guest login by clicking views in the newest dialog, found
 * by resource name. It first gets the test server so the SDK's API URL points at it, then taps the
 * guest icon. It waits on the main looper until the binding choice screen has replaced the dialog
 * content, taps continue-as-guest, and tears the activity down in lifecycle order.
 */
package com.belvilio.example;

import android.app.Dialog;
import android.view.View;

import com.belvilio.sdk.TestServer;
import com.belvilio.sdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the example game under Robolectric against the server stand-in, playing the player's part:
 * a guest login, continued as the guest. Not part of the test suite; started by
 * mvn -q test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

	@Test
	public void run() throws Exception {
		TestServer.get();
		ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		final Dialog login = ShadowDialog.getLatestDialog();
		System.out.println("the game shows the login dialog; the player taps the guest icon");
		click(login, "login_guest_iv");
		// The guest login reply arrives asynchronously, so the wait polls until the select-binding
		// button exists in the same dialog.
		TestServer.await(() -> login.findViewById(id(login, "selectbinding_guest_btn")) != null);
		System.out.println("the player keeps playing as the guest");
		click(login, "selectbinding_guest_btn");
		game.pause().stop().destroy();
	}

	private static int id(Dialog dialog, String name) {
		return ResourceUtil.getIdIdentifier(dialog.getContext(), name);
	}

	private static void click(Dialog dialog, String name) {
		View view = dialog.findViewById(id(dialog, name));
		view.performClick();
	}
}
