/*
 * Drives the app through one scripted session. A single AppHost is started and launched, each step
 * of the steps property is split into a verb and an argument, and each step is sent to the host or
 * to its server. The screen is printed and photographed after the launch and after every step. A
 * failing step is reported and remembered but does not stop the script, and the test fails only at
 * the end, after the host is closed.
 */
package com.dordalin.host;

import static org.junit.Assert.assertTrue;

import java.io.File;

import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app with the stand-in server and takes the steps of the system property "steps",
 * separated by ";": tap:<id name>, type:<id name>=<text>, back, wait:<ms>, restart, text:<shown text>,
 * hold:<shown text>, menu:<id name or title>, enter:<id name>, link:<uri>, and for the server
 * account:<email>=<password> (signed up from another device) and activation:<code> (asked of this
 * device at its next log-in). After the
 * launch and after each step it prints the screen's texts and saves a PNG of it into the folder
 * of the property "screens". Not a test: surefire's default includes skip this name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScript {

	@Test
	public void run() {
		File screens = new File(System.getProperty("screens", "target/screens"));
		boolean ok = true;
		try (AppHost host = AppHost.start()) {
			host.launch();
			show(host, screens, 0, "launch");
			int n = 0;
			for (String step : System.getProperty("steps", "").split(";")) {
				step = step.trim();
				if (step.isEmpty()) {
					continue;
				}
				// Only the first colon splits, so "type:name=a:b" gives the verb "type" and the
				// argument "name=a:b", while a step with no colon, such as "back", gets an empty
				// argument.
				String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
				String arg = step.substring(verb.length() + (step.contains(":") ? 1 : 0));
				try {
					switch (verb) {
					case "tap": host.tap(arg); break;
					// The first "=" separates the id name from the text; with no "=" indexOf gives
					// -1 and substring throws, which the catch below reports as a failed step.
					case "type": host.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
					case "back": host.back(); break;
					case "wait": host.idle(Long.parseLong(arg)); break;
					case "restart": host.restart(); break;
					case "text": host.tapText(arg); break;
					case "hold": host.hold(arg); break;
					case "menu": host.menu(arg); break;
					case "enter": host.enter(arg); break;
					case "link": host.link(arg); break;
					case "account": StartSteps.account(host, arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
					case "activation": host.server().requireActivation(CredentialsStore.getDeviceId(), arg); break;
					default: throw new IllegalArgumentException("unknown step");
					}
				} catch (RuntimeException e) {
					System.out.println("!! " + step + ": " + e.getMessage());
					ok = false;
				}
				// The screen is shown even after a failed step, and numbering starts at 1 so these
				// files sort after the launch's 00.
				show(host, screens, ++n, step);
			}
		}
		assertTrue("a step failed", ok);
	}

	private static void show(AppHost host, File screens, int n, String step) {
		System.out.print("-> " + step + "\n" + host.screenText());
		if (host.current() != null) {
			// Each run of characters other than letters, digits, "_", "." and "-" becomes one
			// underscore, so step "type:email=a b" at n 3 is saved as "03-type_email_a_b.png".
			File png = host.screenshot(new File(screens, String.format("%02d-%s.png", n, step.replaceAll("[^A-Za-z0-9_.-]+", "_"))));
			System.out.println("   (" + png + ")");
		}
	}
}
