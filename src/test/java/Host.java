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
