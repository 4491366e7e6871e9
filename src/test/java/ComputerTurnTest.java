/*
 * Drives whole computer turns on the shared canvas by writing its static and private fields
 * through Host, then waits until messageId becomes 0, which marks the end of the turn. Each test
 * begins with Host.newGame, which first waits until no thread has a GameLoop frame, so one test's
 * turn can't run into the next. Fifteen checkers a side and playerTurn back on true show the turn
 * kept the game whole.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

public class ComputerTurnTest {

	@BeforeClass
	public static void start() throws Exception {
		Host.start();
	}

	/** Job 11: the computer rolls 2:2 on its own thread, plays and hands the turn back whole. */
	@Test
	public void computerTurnKeepsEveryChecker() throws Exception {
		Host.newGame();
		// Every nextInt() returns 1, so the computer's dice are fixed rather than random.
		Host.set("rand", new Random() {
			public int nextInt() {
				return 1;
			}
		});
		Host.set("firstRun", false);
		BackgammonCanvas.playerTurn = false;
		Host.set("frameCounter", 0);
		// Phase 1, unlike the phase 2 Host.roll sets with preset dice, leaves the dice to rand;
		// messageId -1 stops the wait below from passing on a leftover 0.
		Host.set("rollPhase", 1);
		BackgammonCanvas.messageId = -1;
		Host.waitFor(() -> BackgammonCanvas.messageId == 0);
		assertTrue(BackgammonCanvas.playerTurn);
		assertEquals(0, BackgammonCanvas.playMode);
		// A played die is kept negated, so -2 shows that a 2 was used.
		assertEquals(-2, BackgammonCanvas.diceValues[0]);
		assertNotEquals(-2, BackgammonCanvas.points[0]);
		assertEquals(15, Host.checkers(1));
		assertEquals(15, Host.checkers(-1));
	}

	/** Job 11: from the bar the computer enters hitting a human blot, and from home it bears off. */
	@Test
	public void computerEntersHittingAndBearsOff() throws Exception {
		Host.newGame();
		// Computer: 14 on point 20 plus one on bar[0], 15 in all; human: a blot on 1 and 14 on 5.
		Host.board(1, 1, 5, 14, 20, -14);
		BackgammonCanvas.bar[0] = 1;
		BackgammonCanvas.playerTurn = false;
		Host.roll(2, 2);
		Host.waitFor(() -> BackgammonCanvas.playMode == 3);
		Host.waitFor(() -> BackgammonCanvas.messageId == 0);
		assertEquals(0, BackgammonCanvas.bar[0]);
		assertEquals(1, BackgammonCanvas.bar[1]);
		assertEquals(15, Host.checkers(1));
		assertEquals(15, Host.checkers(-1));

		Host.board(22, -2, 18, -3, 5, 15);
		BackgammonCanvas.borneOff[0] = 10;
		BackgammonCanvas.playerTurn = false;
		Host.roll(2, 2);
		Host.waitFor(() -> BackgammonCanvas.messageId == 0);
		assertTrue(BackgammonCanvas.borneOff[0] >= 12);
		assertEquals(15, Host.checkers(-1));
		assertTrue(BackgammonCanvas.playerTurn);
	}

	/** Job 11: a computer turn whose thread is interrupted still hands the turn back. */
	@Test
	public void interruptedComputerTurnHandsTheTurnBack() throws Exception {
		Host.newGame();
		Host.board(10, -15, 12, 2, 13, 2, 14, 2, 15, 2, 16, 2, 17, 3);
		BackgammonCanvas.playerTurn = false;
		Host.roll(2, 2);
		boolean interrupted = false;
		// Interrupts only the first thread found with a GameLoop frame; if the turn isn't running
		// at that moment, interrupted stays false and the assertion below fails.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().equals("GameLoop") && !interrupted) {
					t.interrupt();
					interrupted = true;
				}
			}
		}
		assertTrue(interrupted);
		Host.waitFor(() -> BackgammonCanvas.messageId == 0);
		assertTrue(BackgammonCanvas.playerTurn);
		assertEquals(0, BackgammonCanvas.playMode);
	}
}
