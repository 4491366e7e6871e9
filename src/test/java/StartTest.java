/*
 * Starts the host once and checks the canvas is current on sub-screen 0 and both record stores
 * exist with first contents: settings record {1, 1} and five score records, each an int 0 then the
 * UTF string "None". It then rewrites the settings and builds a second canvas to see them read
 * back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest {

	/** Job 1: the host starts the MIDlet, the canvas loads to the menu and the stores are made. */
	@Test
	public void startsToTheMenuAndCreatesTheStores() throws Exception {
		BackgammonCanvas canvas = Host.start();
		assertSame(canvas, Display.getDisplay(Host.midlet).getCurrent());
		assertEquals(0, Host.get("subScreen"));

		RecordStore settings = RecordStore.openRecordStore("settings", false);
		assertArrayEquals(new byte[] {1, 1}, settings.getRecord(1));
		RecordStore scores = RecordStore.openRecordStore("BACKG", false);
		assertEquals(5, scores.getNumRecords());
		for (int i = 1; i <= 5; i++) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(scores.getRecord(i)));
			assertEquals(0, in.readInt());
			assertEquals("None", in.readUTF());
		}

		// a later start reads the settings back
		settings.setRecord(1, new byte[] {0, 1}, 0, 2);
		// The rewritten record {0, 1} comes back as sound off and vibration on.
		new BackgammonCanvas((GameMIDlet) Host.midlet);
		assertEquals(false, Host.get("soundOn"));
		assertEquals(true, Host.get("vibrateOn"));
	}
}
