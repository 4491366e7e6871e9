import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet once a JVM the way the host does, without a screen, and reads and writes the
 * canvas's fields for the tests.
 */
final class Host {

	static BackgammonCanvas canvas;

	static MIDlet midlet;

	static BackgammonCanvas start() throws Exception {
		if (canvas == null) {
			Headless.main(new String[] {"--resizableDevice", "240", "320", "--rms", "memory",
					"--appclassloader", "system", "GameMIDlet"});
			midlet = MIDletBridge.getCurrentMIDlet();
			waitFor(() -> Display.getDisplay(midlet).getCurrent() instanceof BackgammonCanvas);
			canvas = (BackgammonCanvas) Display.getDisplay(midlet).getCurrent();
			waitFor(() -> get("gameState").equals((byte) 3));
		}
		return canvas;
	}

	static Object get(String name) throws Exception {
		Field f = BackgammonCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(canvas);
	}

	static void set(String name, Object value) throws Exception {
		Field f = BackgammonCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(canvas, value);
	}

	static Object call(String name, Object... args) throws Exception {
		for (Method m : BackgammonCanvas.class.getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				return m.invoke(canvas, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Waits until no computer turn is rolling or running, then starts a new game from the menu. */
	static void newGame() throws Exception {
		waitFor(() -> !computerBusy());
		set("gameState", (byte) 3);
		set("subScreen", 0);
		set("menuSelection", 1);
		press(-5);
	}

	static boolean computerBusy() throws Exception {
		for (StackTraceElement[] trace : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : trace) {
				if (e.getClassName().equals("GameLoop")) {
					return true;
				}
			}
		}
		return get("gameState").equals((byte) 0) && !get("rollPhase").equals(0)
				&& BackgammonCanvas.messageId < 0;
	}

	/** Clears the board, the bars and the trays, then puts count checkers on each given point. */
	static void board(int... pointCountPairs) {
		BackgammonCanvas.points = new int[24];
		for (int i = 0; i < pointCountPairs.length; i += 2) {
			BackgammonCanvas.points[pointCountPairs[i]] = pointCountPairs[i + 1];
		}
		BackgammonCanvas.bar[0] = BackgammonCanvas.bar[1] = 0;
		BackgammonCanvas.borneOff[0] = BackgammonCanvas.borneOff[1] = 0;
	}

	/** Gives the side to move the dice d0 and d1 where the roll animation picks them, and waits until the roll is applied. */
	static void roll(int d0, int d1) throws Exception {
		BackgammonCanvas.diceValues[0] = d0;
		BackgammonCanvas.diceValues[1] = d1;
		set("firstRun", false);
		set("frameCounter", 0);
		set("rollPhase", 2);
		BackgammonCanvas.messageId = -1;
		waitFor(() -> get("rollPhase").equals(0));
	}

	/** The checkers of one side, 1 for the human and -1 for the computer, on the points, bar and tray. */
	static int checkers(int side) {
		int n = BackgammonCanvas.bar[side > 0 ? 1 : 0] + BackgammonCanvas.borneOff[side > 0 ? 1 : 0];
		for (int count : BackgammonCanvas.points) {
			n += count * side > 0 ? count * side : 0;
		}
		return n;
	}

	static void press(int... keys) {
		for (int key : keys) {
			canvas.keyPressed(key);
		}
	}

	static void touch(int x, int y) {
		canvas.pointerPressed(x, y);
		canvas.pointerReleased(x, y);
	}
}
