import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts: it creates the canvas once and shows it, and ends when the canvas
 * asks it to.
 */
public final class GameMIDlet extends MIDlet {

	private BackgammonCanvas canvas;

	protected void startApp() {
		if (canvas == null) {
			canvas = new BackgammonCanvas(this);
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	public void exit() {
		destroyApp(true);
	}
}
