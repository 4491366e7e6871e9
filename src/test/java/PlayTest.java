import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {

	private static final int[] START = {-2, 0, 0, 0, 0, 5, 0, 3, 0, 0, 0, -5, 5, 0, 0, 0, -3, 0, -5, 0, 0, 0, 0, 2};

	@BeforeClass
	public static void start() throws Exception {
		Host.start();
	}

	/** Job 3: New Game sets up 15 checkers a side and shows the hint until the first roll. */
	@Test
	public void newGameStartsFromTheStartingPosition() throws Exception {
		Host.newGame();
		assertEquals((byte) 0, Host.get("gameState"));
		assertArrayEquals(START, BackgammonCanvas.points);
		assertEquals(15, Host.checkers(1));
		assertEquals(15, Host.checkers(-1));
		assertEquals(true, Host.get("firstRun"));
		Host.press(53);
		assertEquals(false, Host.get("firstRun"));
	}

	/** Job 4: a touch rolls both dice through the animation and the cursor lands on an own checker. */
	@Test
	public void touchRollsBothDice() throws Exception {
		Host.newGame();
		Host.touch(120, 200);
		Host.waitFor(() -> BackgammonCanvas.playMode == 1);
		int d0 = BackgammonCanvas.diceValues[0], d1 = BackgammonCanvas.diceValues[1];
		assertTrue(d0 >= 1 && d0 <= 6 && d1 >= 1 && d1 <= 6);
		assertEquals(d0 == d1 ? 4 : 2, BackgammonCanvas.movesLeft);
		assertEquals(0, ((int[]) Host.get("diceOffsetX"))[0]);
		assertTrue(BackgammonCanvas.points[(Integer) Host.get("srcPlace")] > 0);
	}

	/** Job 5: keys choose a source and a target; fire on the source chooses again; a blot is hit. */
	@Test
	public void keysMoveAndHit() throws Exception {
		startWithBlotOn9();
		Host.press(-4);
		assertEquals(23, Host.get("srcPlace"));
		Host.press(-3, -5);
		assertArrayEquals(new int[] {12, 9, 7, 4, -10}, BackgammonCanvas.pp);
		Host.press(-5);
		assertEquals(1, BackgammonCanvas.playMode);
		assertEquals(5, BackgammonCanvas.points[12]);
		Host.press(-5, -2, -5);
		assertEquals(4, BackgammonCanvas.points[12]);
		assertEquals(1, BackgammonCanvas.points[9]);
		assertEquals(1, BackgammonCanvas.bar[0]);
		assertEquals(-3, BackgammonCanvas.diceValues[0]);
		assertEquals(1, BackgammonCanvas.movesLeft);
		Host.press(-1);
		assertEquals(12, Host.get("srcPlace"));
	}

	/** Job 6: touches pick a source and a target, and a touch on the tray bears off. */
	@Test
	public void touchesMoveAndBearOff() throws Exception {
		Host.newGame();
		Host.board(7, 1, 2, 14, 20, -15);
		Host.roll(3, 5);
		Host.touch(90, 200);
		assertEquals(2, BackgammonCanvas.playMode);
		Host.touch(155, 200);
		assertEquals(1, BackgammonCanvas.points[4]);
		assertEquals(0, BackgammonCanvas.points[7]);
		Host.touch(155, 200);
		Host.touch(170, 270);
		assertEquals(0, BackgammonCanvas.points[4]);
		assertEquals(1, BackgammonCanvas.borneOff[1]);
		assertFalse(BackgammonCanvas.playerTurn);
	}

	/** Job 7: with a checker on the bar only the open entry point 24 - die is offered. */
	@Test
	public void barCheckerEntersOnTheOpenPoint() throws Exception {
		Host.newGame();
		Host.board(5, 14, 19, -2, 0, -13);
		BackgammonCanvas.bar[1] = 1;
		Host.roll(3, 5);
		assertEquals(2, BackgammonCanvas.playMode);
		assertArrayEquals(new int[] {21}, BackgammonCanvas.pp);
		Host.press(-5);
		assertEquals(0, BackgammonCanvas.bar[1]);
		assertEquals(1, BackgammonCanvas.points[21]);
		assertEquals(1, BackgammonCanvas.movesLeft);
	}

	/** Job 8: the exact die bears off; a larger die only once no own checker stands higher. */
	@Test
	public void bearOffTakesTheLargerDieOnlyFromTheHighestPoint() throws Exception {
		Host.newGame();
		Host.board(5, 1, 4, 1, 0, 13, 20, -15);
		Host.roll(6, 6);
		assertEquals(4, Host.get("srcPlace"));
		Host.press(-5);
		assertEquals(1, BackgammonCanvas.playMode);
		Host.press(-3, -5, -2, -5);
		assertEquals(1, BackgammonCanvas.borneOff[1]);
		assertEquals(0, BackgammonCanvas.points[5]);
		Host.press(-3, -5, -4, -5);
		assertEquals(2, BackgammonCanvas.borneOff[1]);
		assertEquals(0, BackgammonCanvas.points[4]);
		assertEquals(2, BackgammonCanvas.movesLeft);
	}

	/** Job 9: 7 or V takes back a move with a hit and a bear-off, dice and all. */
	@Test
	public void undoTakesBackAHitAndABearOff() throws Exception {
		startWithBlotOn9();
		Host.press(-5, -2, -5, 55);
		assertArrayEquals(startWithBlotOn9Points(), BackgammonCanvas.points);
		assertEquals(0, BackgammonCanvas.bar[0]);
		assertEquals(3, BackgammonCanvas.diceValues[0]);
		assertEquals(2, BackgammonCanvas.movesLeft);

		Host.newGame();
		Host.board(2, 1, 4, 14, 20, -15);
		Host.roll(3, 5);
		Host.press(-4, -5);
		Host.touch(170, 270);
		assertEquals(1, BackgammonCanvas.borneOff[1]);
		assertEquals(1, BackgammonCanvas.movesLeft);
		Host.press(86, 55);
		assertEquals(1, BackgammonCanvas.points[2]);
		assertEquals(0, BackgammonCanvas.borneOff[1]);
		assertEquals(3, BackgammonCanvas.diceValues[0]);
		assertEquals(5, BackgammonCanvas.diceValues[1]);
		assertEquals(2, BackgammonCanvas.movesLeft);
	}

	/** Job 10: with no legal move the message shows, and fire passes the roll to the computer. */
	@Test
	public void noLegalMovePassesTheTurn() throws Exception {
		Host.newGame();
		Host.board(5, 14, 18, -2, 20, -2, 0, -11);
		BackgammonCanvas.bar[1] = 1;
		Host.roll(4, 6);
		assertEquals(5, BackgammonCanvas.messageId);
		assertFalse(BackgammonCanvas.playerTurn);
		Host.press(53);
		assertEquals(-1, BackgammonCanvas.messageId);
		assertEquals(1, Host.get("rollPhase"));
	}

	/** Job 12: the human's double passes the cube; the computer's redouble is accepted or conceded. */
	@Test
	public void doublingPassesTheCube() throws Exception {
		offerThenPlayBothDice();
		Host.press(-1, -5);
		assertEquals((byte) 1, Host.get("gameState"));
		assertEquals(15, BackgammonCanvas.borneOff[0]);

		offerThenPlayBothDice();
		Host.press(-5);
		assertEquals(4, Host.get("cubeValue"));
		assertEquals(294, Host.get("cubeY"));
		assertEquals(1, Host.get("rollPhase"));
	}

	/** Job 13: the fifteenth checker off wins; the right soft key opens the menu, fire a new game. */
	@Test
	public void lastCheckerOffEndsTheGame() throws Exception {
		Host.newGame();
		Host.board(0, 1, 20, -15);
		BackgammonCanvas.borneOff[1] = 14;
		Host.roll(1, 2);
		Host.press(-5, -2, -5);
		assertEquals((byte) 1, Host.get("gameState"));
		assertEquals(2, Host.get("humanScore"));
		assertEquals(0, Host.get("computerScore"));
		Host.press(-7);
		assertEquals((byte) 3, Host.get("gameState"));
		Host.set("gameState", (byte) 1);
		Host.press(-5);
		assertEquals((byte) 0, Host.get("gameState"));
		assertArrayEquals(START, BackgammonCanvas.points);
		assertEquals(0, Host.get("humanScore"));
	}

	/** Job 14: the soft key, a lost screen or a corner touch pause; Continue resumes the game. */
	@Test
	public void pauseAndContinue() throws Exception {
		Host.newGame();
		Host.roll(3, 5);
		Host.press(-7);
		assertEquals((byte) 3, Host.get("gameState"));
		assertEquals(true, Host.get("menuOpen"));
		Host.press(-5);
		assertEquals((byte) 0, Host.get("gameState"));
		Host.canvas.hideNotify();
		assertEquals((byte) 3, Host.get("gameState"));
		Host.touch(120, 124);
		assertEquals((byte) 0, Host.get("gameState"));
		Host.touch(235, 300);
		assertEquals((byte) 3, Host.get("gameState"));
		Host.press(-5);
		assertArrayEquals(START, BackgammonCanvas.points);
		assertEquals(1, BackgammonCanvas.playMode);
		assertEquals(2, BackgammonCanvas.movesLeft);
	}

	private static int[] startWithBlotOn9Points() {
		int[] points = START.clone();
		points[9] = -1;
		points[11] = -4;
		return points;
	}

	/** The starting position with a computer blot on 9, and 3:5 rolled: the cursor stands on 12. */
	private static void startWithBlotOn9() throws Exception {
		Host.newGame();
		BackgammonCanvas.points = startWithBlotOn9Points();
		Host.roll(3, 5);
	}

	/** Offers a double that the computer takes, then plays 12 to 4 with both dice to end the turn. */
	private static void offerThenPlayBothDice() throws Exception {
		Host.newGame();
		Host.press(51);
		assertEquals(true, Host.get("doubleAvailable"));
		Host.press(-2, -5);
		assertEquals(2, Host.get("cubeValue"));
		assertEquals(0, Host.get("cubeY"));
		Host.board(12, 15, 20, -15);
		Host.roll(3, 5);
		Host.press(-5, -2, -4, -4, -5);
		assertEquals(true, Host.get("doubleAvailable"));
		assertFalse(BackgammonCanvas.playerTurn);
	}
}
