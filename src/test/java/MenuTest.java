/*
 * Checks the menu, options, help, about, banner and screen-size handling by setting the canvas's
 * private fields through Host and sending key codes and touch points. mainMenu puts back game
 * state 3, sub-screen 0, a closed menu and selection 1 before each test, so no test depends on
 * what an earlier one left. pixel paints a full frame off screen to read one colour at a point.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

public class MenuTest {

	@BeforeClass
	public static void start() throws Exception {
		Host.start();
	}

	@Before
	public void mainMenu() throws Exception {
		Host.set("gameState", (byte) 3);
		Host.set("subScreen", 0);
		Host.set("menuOpen", false);
		Host.set("menuSelection", 1);
	}

	/**
	 * Paints the canvas into a fresh image of its size and reads one pixel; masking with 0xFFFFFF
	 * drops alpha so comparisons are on colour alone.
	 */
	private static int pixel(int x, int y) {
		Image image = Image.createImage(Host.canvas.getWidth(), Host.canvas.getHeight());
		Host.canvas.paint(image.getGraphics());
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	/** Job 2: up and down wrap over the entries (Continue only while paused); fire and touch open them. */
	@Test
	public void selectionWrapsAndOpensEntries() throws Exception {
		// With the menu closed the entries are 1 to 6, so one step up from 1 wraps to 6.
		Host.press(-1);
		assertEquals(6, Host.get("menuSelection"));
		Host.press(50);
		assertEquals(5, Host.get("menuSelection"));
		// Each key steps once: 5 goes to 6, then wraps to 1.
		Host.press(-2, 56);
		assertEquals(1, Host.get("menuSelection"));
		Host.set("menuOpen", true);
		// With menuOpen entry 0 joins the range: from 1 one step reaches 0 and the next wraps to
		// 6, and the step back from 6 wraps to 0.
		Host.press(-1, -1);
		assertEquals(6, Host.get("menuSelection"));
		Host.press(-2);
		assertEquals(0, Host.get("menuSelection"));
		Host.set("menuOpen", false);
		Host.touch(119, 217);
		assertEquals(2, Host.get("subScreen"));
		// Leaving help keeps selection 1, so one step lands on entry 2, which opens sub-screen 1.
		Host.press(-7, -2, -5);
		assertEquals(1, Host.get("subScreen"));
	}

	/** Job 15: fire and touch switch sound and vibration; Back returns to the menu. */
	@Test
	public void optionsSwitchSoundAndVibration() throws Exception {
		Host.set("menuSelection", 2);
		Host.press(-5);
		assertEquals(1, Host.get("subScreen"));
		// Toggles the first option, steps down, toggles the second; both start on, as the stored
		// settings hold.
		Host.press(-5, -2, -5);
		assertEquals(false, Host.get("soundOn"));
		assertEquals(false, Host.get("vibrateOn"));
		Host.touch(120, 165);
		assertEquals(true, Host.get("soundOn"));
		Host.touch(120, 207);
		assertEquals(true, Host.get("vibrateOn"));
		Host.press(-7);
		assertEquals(0, Host.get("subScreen"));
		assertEquals(1, Host.get("menuSelection"));
	}

	/** Job 16: the rules scroll one step a key within 0..16, the down arrow goes at the end. */
	@Test
	public void helpScrollsWithinItsSteps() throws Exception {
		Host.set("menuSelection", 3);
		Host.press(-5);
		assertEquals(2, Host.get("subScreen"));
		// Twenty presses go past the last step, so 16 shows the clamp.
		for (int i = 0; i < 20; i++) {
			Host.press(-2);
		}
		assertEquals(16, Host.get("menuSelection"));
		assertEquals(0x14285A, pixel(110, 305));
		Host.press(-1);
		assertEquals(15, Host.get("menuSelection"));
		assertEquals(0xFADC1E, pixel(110, 305));
		Host.touch(190, 300);
		assertEquals(0, Host.get("subScreen"));
	}

	/** Job 17: the about screen opens from the menu and Back returns. */
	@Test
	public void aboutOpensAndReturns() throws Exception {
		Host.set("menuSelection", 4);
		Host.press(-5);
		assertEquals(3, Host.get("subScreen"));
		Host.press(-7);
		assertEquals(0, Host.get("subScreen"));
	}

	/** Job 19: the banner shows on the menu, reloads every 500 frames and refreshes on demand. */
	@Test
	public void adShowsReloadsAndRefreshes() throws Exception {
		// On the menu the banner area reads one colour; the about screen (sub-screen 3) paints its
		// own at the top edge.
		assertEquals(0xFFFFFF, pixel(120, 15));
		Host.set("subScreen", 3);
		assertEquals(0xFF0000, pixel(20, 1));
		Host.set("subScreen", 0);

		Object banner = Host.get("adBanner");
		// Starting two frames short of the 500-frame reload means a new banner object appears
		// soon; the wait compares by identity.
		Host.set("loopCounter", 498);
		Host.waitFor(() -> Host.get("adBanner") != banner);

		// AdBanner.load makes a new Image on each load, so an identity change proves a refresh;
		// touch, entry 6 and the options screen each trigger one.
		Image shown = ((Button) Host.get("ad")).images[0];
		Host.touch(120, 15);
		assertNotSame(shown, ((Button) Host.get("ad")).images[0]);
		shown = ((Button) Host.get("ad")).images[0];
		Host.set("menuSelection", 6);
		Host.press(-5);
		assertNotSame(shown, ((Button) Host.get("ad")).images[0]);
		shown = ((Button) Host.get("ad")).images[0];
		Host.set("subScreen", 1);
		Host.set("menuSelection", 2);
		Host.press(-5);
		assertNotSame(shown, ((Button) Host.get("ad")).images[0]);

		Host.set("gameState", (byte) 0);
		assertEquals(0x3C783C, pixel(120, 15));
	}

	/** Job 20: at a width other than 240 the canvas recentres, shows its message and ignores keys. */
	@Test
	public void otherWidthsShowTheMessageAndIgnoreKeys() throws Exception {
		// Offsets centre the fixed 240x320 layout: (320 − 240) / 2 = 40 across and (240 − 320) / 2
		// = −40 down.
		resize(320, 240);
		try {
			assertEquals(40, Host.get("offsetX"));
			assertEquals(-40, Host.get("offsetY"));
			Host.press(-2);
			assertEquals(1, Host.get("menuSelection"));
			assertEquals(0xFFFFFF, pixel(2, 2));
		} finally {
			resize(240, 320);
		}
		assertEquals(0, Host.get("offsetX"));
	}

	/**
	 * Both the display and the paintable rectangle change, then sizeChanged lets the canvas see
	 * the new size.
	 */
	private static void resize(int width, int height) {
		DeviceDisplayImpl display = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
		display.setDisplayRectangle(new Rectangle(0, 0, width, height));
		display.setDisplayPaintable(new Rectangle(0, 0, width, height));
		MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
	}
}
