import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	/** Job 18: the Exit entry ends the MIDlet, and the host no longer runs it. */
	@Test
	public void exitEndsTheMIDlet() throws Exception {
		Host.start();
		Host.set("menuSelection", 5);
		Host.press(-5);
		assertNotSame(Host.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
