/*
 * Calls the canvas's move generators, scoring and animation maths directly, with board, dice and
 * side set by hand rather than played. humanTargets and computerTargets compare both the return
 * value and the shared pp array, whose unused slots hold -10 for the human and 100 for the
 * computer. dice sets movesLeft as a roll does: 4 for a double, 2 otherwise.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {

	@BeforeClass
	public static void start() throws Exception {
		Host.start();
	}

	private static void dice(int d0, int d1) {
		BackgammonCanvas.diceValues[0] = d0;
		BackgammonCanvas.diceValues[1] = d1;
		BackgammonCanvas.movesLeft = d0 == d1 ? 4 : 2;
	}

	/**
	 * Expects 2 for a bar source (src below 0) or more than one entry, else 1; the first entry is
	 * the source itself. Example: (12, 12, 7, 4) expects pp {12, 7, 4, -10, -10}. A bar source's
	 * pp is compared unpadded.
	 */
	private static void humanTargets(int src, int... expected) throws Exception {
		assertEquals(src < 0 || expected.length > 1 ? 2 : 1, Host.call("collectMoves", src));
		int[] padded = new int[] {-10, -10, -10, -10, -10};
		System.arraycopy(expected, 0, padded, 0, expected.length);
		assertArrayEquals(src < 0 ? expected : padded, BackgammonCanvas.pp);
	}

	private static void computerTargets(int src, int... expected) {
		int[] padded = new int[] {100, 100, 100, 100, 100};
		System.arraycopy(expected, 0, padded, 0, expected.length);
		assertEquals(expected.length > 1 ? 2 : 1, Host.canvas.computeMovesFor(src));
		assertArrayEquals(padded, BackgammonCanvas.pp);
	}

	/** collectMoves: blocked points, both dice through an open stop, bar entry, doubles, bear-off. */
	@Test
	public void humanTargetsFollowTheRules() throws Exception {
		BackgammonCanvas.playerTurn = true;
		dice(3, 5);
		// Human moves count down: 12 − 3 = 9 is blocked, 12 − 5 = 7 is open, and 12 − 8 = 4 is
		// reached through 7; blocking 7 leaves only the source.
		Host.board(12, 1, 9, -2, 20, -14);
		humanTargets(12, 12, 7, 4);
		BackgammonCanvas.points[7] = -2;
		humanTargets(12, 12);

		Host.board(5, 14, 20, -15);
		BackgammonCanvas.bar[1] = 1;
		// Bar entry lands on 24 − die: 21 and 19 for 3:5; with 2:2 only 22, as the next stop 20 is
		// blocked.
		humanTargets(-1, 21, 19);
		dice(2, 2);
		humanTargets(-1, 22);

		BackgammonCanvas.bar[1] = 0;
		dice(3, 3);
		Host.board(20, 15, 0, -15);
		// Each stop of 3:3 must be open, so blocking 11 also cuts 8.
		humanTargets(20, 20, 17, 14, 11, 8);
		BackgammonCanvas.points[11] = -2;
		humanTargets(20, 20, 17, 14);

		dice(4, 6);
		Host.board(1, 15, 20, -15);
		// 1 − 4 = −3 lies past the edge and stands for bearing off with a larger die, refused once
		// point 3 holds an own checker.
		humanTargets(1, 1, -3);
		BackgammonCanvas.points[3] = 1;
		humanTargets(1, 1);
		dice(2, 2);
		Host.board(5, 1, 0, 14, 3, -2, 20, -13);
		humanTargets(5, 5);
	}

	/** computeMovesFor: the computer's targets, the strategy that picks a hit, and its bear-off. */
	@Test
	public void computerTargetsFollowTheRules() throws Exception {
		BackgammonCanvas.playerTurn = false;
		dice(3, 5);
		Host.board(0, -15, 5, 2, 8, 1, 23, 12);
		BackgammonCanvas.waitCount = 5;
		// Computer moves count up: 5 is blocked, so 8 comes through 3. With waitCount 2 the list
		// holds the human blot on 8 twice and movePreferred is set.
		computerTargets(0, 0, 3, 8);
		assertFalse(BackgammonCanvas.movePreferred);
		BackgammonCanvas.waitCount = 2;
		computerTargets(0, 0, 8, 8);
		assertTrue(BackgammonCanvas.movePreferred);

		dice(2, 6);
		Host.board(22, -1, 19, -14, 5, 15);
		// For the computer 24 and 25 lie past its edge; 25 is refused once a computer checker
		// stands back on 18.
		computerTargets(22, 22, 24);
		computerTargets(19, 19, 21, 25);
		BackgammonCanvas.points[18] = -1;
		computerTargets(19, 19, 21);
		dice(2, 2);
		Host.board(20, -1, 18, -14, 22, 2, 5, 13);
		computerTargets(20, 20);
	}

	/**
	 * Zeroes all three totals so each assertion sees only this one addScore call.
	 */
	private static void score(boolean humanWon, int bonus, String side, int points, int curScore) throws Exception {
		Host.set("humanScore", 0);
		Host.set("computerScore", 0);
		Host.set("curScore", 0);
		Host.call("addScore", humanWon, bonus);
		assertEquals(points, Host.get(side));
		assertEquals(curScore, Host.get("curScore"));
	}

	/** addScore: single, gammon and backgammon, scaled by the cube for a win. */
	@Test
	public void scoreCountsTheCubeGammonAndBackgammon() throws Exception {
		// With the cube at 2 a human win scores 6, 4 or 2: a computer checker left on point 3,
		// none borne off, or some borne off.
		Host.set("cubeValue", 2);
		Host.board(3, -1, 20, -14);
		score(true, 1100, "humanScore", 6, 15600);
		Host.board(20, -15);
		score(true, 1100, "humanScore", 4, 8400);
		BackgammonCanvas.borneOff[0] = 5;
		score(true, 1100, "humanScore", 2, 3200);

		Host.board(5, 15);
		BackgammonCanvas.bar[1] = 1;
		// Computer wins score the same 6, 4 or 2, and curScore falls by 250 a point: −1500, −1000,
		// −500.
		score(false, 0, "computerScore", 6, -1500);
		BackgammonCanvas.bar[1] = 0;
		score(false, 0, "computerScore", 4, -1000);
		BackgammonCanvas.borneOff[1] = 5;
		score(false, 0, "computerScore", 2, -500);
	}

	/** computeAngle and computeDistance: the direction in each quadrant and the path length. */
	@Test
	public void animationPathAngleAndLength() {
		// Angles in whole degrees: atan(50/100) ≈ 26.6 gives 27, mirrored to 153 and 207 in the
		// other quadrants.
		assertEquals(27, BackgammonCanvas.computeAngle(0, 0, 100, 50));
		assertEquals(63, BackgammonCanvas.computeAngle(0, 0, 50, 100));
		assertEquals(153, BackgammonCanvas.computeAngle(100, 0, 0, 50));
		assertEquals(207, BackgammonCanvas.computeAngle(100, 50, 0, 0));
		assertEquals(45, BackgammonCanvas.computeAngle(0, 0, 100, 100));
		assertEquals(90, BackgammonCanvas.computeAngle(0, 0, 0, 100));
		// Lengths round the straight distance: √(100² + 50²) ≈ 111.8 gives 112, and √(2 × 100²) ≈
		// 141.4 gives 141.
		assertEquals(112, Host.canvas.computeDistance(0, 0, 100, 50, 27));
		assertEquals(141, Host.canvas.computeDistance(0, 0, 100, 100, 45));
		assertEquals(100, Host.canvas.computeDistance(0, 0, 0, 100, 90));
	}

	/** Button: a press inside its edges, none while pressed, a release that confirms or cancels; images and y kept. */
	@Test
	public void buttonPressAndRelease() {
		// Edges don't count (x 10 and 63 miss, 11 and 62 hit); a release with no press, or away
		// from the button, returns false and clears frame to 0.
		Button button = new Button(10, 20, "/res/help1.png", "/res/help0.png");
		assertFalse(button.hitTest(10, 30));
		assertFalse(button.hitTest(63, 30));
		assertFalse(button.release(30, 30));
		assertTrue(button.hitTest(11, 21));
		assertFalse(button.hitTest(30, 30));
		assertFalse(button.release(100, 100));
		assertEquals(0, button.frame);
		button.hitTest(30, 30);
		assertTrue(button.release(62, 47));

		Image up = Image.createImage(20, 10), down = Image.createImage(20, 10);
		Button ad = new Button(0, 40, up, down);
		assertSame(down, ad.images[1]);
		assertTrue(ad.hitTest(1, 41));
		// The first hitTest left the button pressed, so frame is cleared before moving it.
		ad.frame = 0;
		ad.setPosition(0, 60);
		assertTrue(ad.hitTest(1, 61));
	}
}
