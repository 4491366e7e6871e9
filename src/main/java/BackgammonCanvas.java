/*
 * Runs a backgammon game of the human against the device on a fixed 240 by 320 layout centred on
 * the screen. A thread started in showNotify executes run about every 30 ms, advancing the loading
 * screen, the dice roll and the computer's move animation according to gameState and playMode,
 * while paint redraws the same state and keyPressed, pointerPressed and pointerReleased change it.
 * The board lives in shared static fields: points holds 24 signed counts (positive human, negative
 * computer), and bar, borneOff, diceValues, usedDice and the candidate list pp are filled by
 * collectMoves for the human and computeMovesFor for the computer, the human moving toward index 0
 * and the computer toward 23. Loading state 4 must reach loadGraphics and resetGame before the
 * menu or board can be drawn, since those create the buttons and game arrays. Sound and vibration
 * settings and a five-entry high-score table persist in record stores, and an ad banner button is
 * laid over the menu and game-over screens.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * As a Canvas it draws and takes keys and touches, as a Runnable it is the body of the game loop
 * thread, and as an AdListener it receives banner callbacks in adReceived and adFailed.
 */
public final class BackgammonCanvas extends Canvas implements
		AdListener, Runnable, CommandListener {

	/**
	 * Most drawing uses 240 by 320 design coordinates; offsetX and offsetY centre that area on the
	 * real screen and paint translates by them.
	 */
	private static int designWidth, designHeight, screenWidth, screenHeight, offsetX, offsetY;
	/**
	 * frameCounter times animations and blinking and is masked into 0..1023 after each loop tick;
	 * loopCounter counts ticks so a new ad is requested every 500 ticks.
	 */
	private static int frameCounter, loopCounter;

	/**
	 * run keeps looping only while this field refers to the thread executing it; showNotify
	 * creates it once.
	 */
	private Thread gameThread;
	private GameMIDlet midlet;
	private Button newGameButton;
	private Button optionsButton;
	private Button helpButton;
	private Button aboutButton;
	private Button continueButton;
	private Button exitButton;
	private Button soundOnButton, soundOffButton, vibrateOnButton,
			vibrateOffButton, backButton;

	// 0 = game, 1 = game over, 2 = confirm screen, 3 = menu, 4 = loading
	private byte gameState;
	/**
	 * True when the last roll was a pair, which gives four moves of the same size instead of two.
	 */
	private boolean doubleDice;

	private byte charSize[] = {18,20};// {width, height} of one glyph cell
	private Image diceFacesImg, menuImg, logoImg, hintImg, pressImg, lostImg, wonImg;
	private Image missImg, upArrowImg, downArrowImg, helpTitleImg, optionsTitleImg, aboutImg,
			aboutLogoImg, versionImg, titleImg, stratImg;

	/**
	 * Four bitmap glyph sheets; the landscape warning draws from fonts[0] and the help page from
	 * fonts[1].
	 */
	private Image fonts[];

	private Image coinImg[];

	private Image boardImg, arrowImg, diceImg, splashImg, splash1;
	/**
	 * points has 24 entries whose sign is the owner and whose magnitude is the checker count. pp
	 * lists candidate moves, pp[0] the source and later entries destinations, padded with -10 for
	 * the human and 100 for the computer. A die in diceValues is negated once played, and usedDice
	 * holds the faces still to play, -1 for an empty slot.
	 */
	public static int points[], pp[], diceValues[], usedDice[];
	// current value of the doubling cube
	private static int cubeValue;
	/**
	 * hits[0] counts computer checkers hit by the human and hits[1] human checkers hit by the
	 * computer; both feed the end-of-game bonus.
	 */
	private static int hits[];
	/**
	 * srcPlace is the selected human source, -1 for none; dest indexes pp. The undo fields record
	 * the human's last move, undoSrcPlace 24 meaning it came from the bar and undoHit 1 meaning it
	 * hit a checker.
	 */
	private static int srcPlace, dest, undoSrcPlace, undoDestPlace, undoHit;
	private Random rand;
	// 0 = rolling, 1 = select source, 2 = select destination, 3 = computer move animation
	public static int playMode;
	/**
	 * helpPage is set to 1 or 2 by a scroll key so paint hides one arrow for a single frame;
	 * subScreen selects the menu page: 0 main, 1 options, 2 help, 3 about, 4 exiting.
	 */
	private static int helpPage, subScreen;
	/**
	 * Dice moves still to play this turn: 2 after a normal roll, 4 after a pair.
	 */
	public static int movesLeft;
	/**
	 * movePreferred reports whether computeMovesFor copied a strategy-preferred destination into
	 * pp[1].
	 */
	public static boolean playerTurn, movePreferred;
	/**
	 * While true the board shows a doubling question and the next select key answers it instead of
	 * playing.
	 */
	private static boolean doubleAvailable;
	/**
	 * When the computer's move animation ends, this marks that the moved checker entered from the
	 * bar rather than from fromPoint.
	 */
	public static boolean enteringFromBar;
	/**
	 * True when the menu was opened from a running game, which adds the Continue entry as
	 * selection 0.
	 */
	private static boolean menuOpen;
	/**
	 * bar[0] holds computer checkers that were hit and bar[1] human ones.
	 */
	public static int bar[];
	/**
	 * diceIndex is the frame of the rolling dice strip, counted down through 7..0; rollPhase 1
	 * animates a roll, 2 applies it and 0 idles.
	 */
	private static int diceIndex, rollPhase;
	/**
	 * borneOff[0] counts computer checkers borne off and borneOff[1] human ones; either reaching
	 * 15 ends the game.
	 */
	public static int borneOff[];
	/**
	 * Offsets of the two dice from their resting place, used to slide them in during a roll.
	 */
	private static int diceOffsetX[], diceOffsetY[];
	/**
	 * Animation of a computer checker: start and end pixels, angle in degrees, animSteps the path
	 * length in pixels and animIndex the distance covered. waitCount picks the strategy case in
	 * computeMovesFor.
	 */
	public static int animStartX, animStartY, animEndX, animEndY, fromPoint, animSteps, animIndex, animX, animY, angle, waitCount;
	/**
	 * Shared selection index: menu entry, options row, help scroll page, and 0 for YES or 1 for NO
	 * in the doubling and confirm dialogs.
	 */
	private static int menuSelection = 1;
	// vertical position of the doubling cube, switches between 294 and 0
	private static int cubeY;
	private String helpText = "\n Rules of the game :\nYou play the game against your mobile.\n\n"
			+ "1. You must move your 15 balls from point 1 to 24 in a horse-shoe shape.\n\n"
			+ "2. Begin from the opposite side of the board in a "
			+ "counter clockwise direction from your opponent.\n\n"
			+ "3. The player who starts the game must roll both the dice and play by moving "
			+ "one or two balls.\n\n"
			+ "4. If one of your opponent's balls obstructs your move (called a blot) you "
			+ "can knock the ball down and place it on the 'bar' between the boards.\n\n"
			+ " 5. If there are two or more obstructing balls you cannot blot or move forward.\n\n"
			+ "6. To re-enter a blot a player must roll the dice and use any one "
			+ "number to place it on an open point. Miss a turn if no points are open.\n\n"
			+ "7. If on the roll of the dice the same numbers appears on both the dice, "
			+ "i.e. 4:4 and so on (called a double \ufffd 4:4, 4:4 ) you can move 1 ball 4 times "
			+ "4, 2 balls 2 times 8 or in any combination.\n\n"
			+ " 8. When all your balls are on your home board, i.e. on points 19 - 24 you "
			+ "can start bearing off by rolling the dice and moving the balls off the board.\n\n"
			+ "9. At the end of the game one player should have removed all his balls from the board.\n\n"
			+ "How to play:\n\n"
			+ "1. Press '5' or 'Fire' key to roll the dice and place the ball.\n\n"
			+ "2. Use 'Left' & 'Right' key to move ball in left or right direction.\n\n"
			+ "3. Press '7' to undo a move.\n\n"
			+ "4. To reselect(if you want to change your move), 1st press '5' or 'Fire' key and then select a new ball using  "
			+ "'Left' or 'Right' key.";
	/**
	 * -1 shows no board message, 0 shows the press prompt and 5 the no-legal-moves notice;
	 * drawBoard and the input handlers test these values.
	 */
	public static int messageId = 0;

	/**
	 * Five high-score slots kept in descending order, read by loadScores and rewritten by
	 * saveScore.
	 */
	private String[] scoreNames = new String[] { null, null, null, null, null };
	private int[] scoreValues = new int[] { 0, 0, 0, 0, 0 };

	/**
	 * curScore is the points of the current match for the high-score table; humanScore and
	 * computerScore add cube-weighted wins, and the game-over screen compares them.
	 */
	private int curScore, humanScore, computerScore;
	/**
	 * Counts ticks so diceIndex changes on every second frame of the roll.
	 */
	private int diceDelay;

	/**
	 * One cached audio player created on the first sound and restarted for later ones.
	 */
	private Player players[];
	/**
	 * soundOn and vibrateOn are persisted in the settings store; firstRun keeps the hint image up
	 * until the first roll.
	 */
	private static boolean soundOn, vibrateOn, firstRun;

	private RecordStore recStor;

	/**
	 * adBanner requests ads; ad is the Button built from a received image ad and drawn on top of
	 * some screens.
	 */
	private AdBanner adBanner;
	private Button ad;

	private String url[] = {"http://store.ovi.mobi/content/250717","http://store.ovi.mobi/content/260452","http://store.ovi.mobi/content/252616"};
	private boolean wait;

	// board layout
	int chHeight = 15;
	/**
	 * pWidth is the horizontal pitch of a point, rightX and leftX the left edges of the right and
	 * left board halves, and bottomY and topY the baselines of the lower and upper rows; chHeight
	 * caps the spacing between stacked checkers.
	 */
	int pWidth = 17;
	int rightX = 130;
	int leftX = 13;
	int bottomY = 220;
	int topY = 15;

	/**
	 * Sine of 0..90 degrees scaled by 16384 (2^14), so sin[30] is 8192 and sin[90] is 16384;
	 * sinLookup folds other angles into this range.
	 */
	private static short[] sin = { 0, 286, 572, 857, 1143, 1428, 1713, 1997,
			2280, 2563, 2845, 3126, 3406, 3686, 3964, 4240, 4516, 4790, 5063,
			5334, 5604, 5872, 6138, 6402, 6664, 6924, 7182, 7438, 7692, 7943,
			8192, 8438, 8682, 8923, 9162, 9397, 9630, 9860, 10087, 10311,
			10531, 10749, 10963, 11174, 11381, 11585, 11786, 11982, 12176,
			12365, 12551, 12733, 12911, 13085, 13255, 13421, 13583, 13741,
			13894, 14044, 14189, 14330, 14466, 14598, 14726, 14849, 14968,
			15082, 15191, 15296, 15396, 15491, 15582, 15668, 15749, 15826,
			15897, 15964, 16026, 16083, 16135, 16182, 16225, 16262, 16294,
			16322, 16344, 16362, 16374, 16382, 16384 };
	/**
	 * Tangent of 0..45 degrees scaled by 1024, so tanTable[45] is 1024; computeAngle searches it
	 * to turn a slope into degrees.
	 */
	private static short[] tanTable = { 0, 18, 36, 54, 72, 90, 108, 126, 144,
			162, 181, 199, 218, 236, 255, 274, 294, 313, 333, 353, 373, 393,
			414, 435, 456, 477, 499, 522, 544, 568, 591, 615, 640, 665, 691,
			717, 744, 772, 800, 829, 859, 890, 922, 955, 989, 1024 };
	/**
	 * Advance width of each glyph, indexed by character code minus 33 so '!' is entry 0; the
	 * landscape warning reads row 0.
	 */
	private static byte[][] fontwidth = {{3, 6, 12, 10, 15, 12, 3, 6, 6, 6, 11, 3, 6, 3, 7, 9, 6, 9, 9, 10, 9, 9, 9, 9, 9, 3, 3, 9,
			10, 10, 9, 18, 12, 11, 12, 12, 11, 10, 13, 12, 3, 8, 12, 9, 14, 12, 13, 11, 13, 13, 11, 11, 12, 12, 18,
			12, 13, 11, 5, 7, 5, 8, 11, 4, 9, 9, 8, 9, 9, 7, 9, 9, 3, 5, 9, 3, 13, 9, 9, 9, 9, 6, 8, 5, 9, 10, 14,
			9, 10, 9, 7, 3, 7, 11, 0, 0},
			{3, 6, 12, 10, 15, 12, 3, 6, 6, 6, 11, 3, 6, 3, 7, 9, 6, 9, 9, 10, 9, 9, 9, 9, 9, 3, 3, 9, 10, 10, 9,
			18, 12, 11, 12, 12, 11, 10, 13, 12, 3, 8, 12, 9, 14, 12, 13, 11, 13, 13, 11, 11, 12, 12, 18, 12, 13, 11,
			5, 7, 5, 8, 11, 4, 9, 9, 8, 9, 9, 7, 9, 9, 3, 5, 9, 3, 13, 9, 9, 9, 9, 6, 8, 5, 9, 10, 14, 9, 10, 9, 7,
			3, 7, 11, 0, 0}};
	/**
	 * Glyph widths for the help text, which reads row 1.
	 */
	private static byte[][] helpFontWidth = {{3, 6, 12, 10, 15, 12, 3, 6, 6, 6, 11, 3, 6, 3, 7, 9, 6, 9, 9, 10, 9, 9, 9, 9, 9, 3, 3, 9,
			10, 10, 9, 18, 12, 11, 12, 12, 11, 10, 13, 12, 3, 8, 12, 9, 14, 12, 13, 11, 13, 13, 11, 11, 12, 12, 18,
			12, 13, 11, 5, 7, 5, 8, 11, 4, 9, 9, 8, 9, 9, 7, 9, 9, 3, 5, 9, 3, 13, 9, 9, 9, 9, 6, 8, 5, 9, 10, 14,
			9, 10, 9, 7, 3, 7, 11, 0, 0},
			{3, 6, 12, 10, 15, 12, 3, 6, 6, 6, 11, 3, 6, 3, 7, 9, 6, 9, 9, 10, 9, 9, 9, 9, 9, 3, 3, 9, 10, 10, 9,
			18, 12, 11, 12, 12, 11, 10, 13, 12, 3, 8, 12, 9, 14, 12, 13, 11, 13, 13, 11, 11, 12, 12, 18, 12, 13, 11,
			5, 7, 5, 8, 11, 4, 9, 9, 8, 9, 9, 7, 9, 9, 3, 5, 9, 3, 13, 9, 9, 9, 9, 6, 8, 5, 9, 10, 14, 9, 10, 9, 7,
			3, 7, 11, 0, 0}};
	/**
	 * The help page uses entries 2 and 3 as the width and height of one glyph cell in its font
	 * sheet.
	 */
	private byte[] helpCharSize = {18, 20, 18, 20};

	static {
		byte[][] widths = {{6, 4, 8, 6, 12, 8, 2, 4, 4, 6, 8, 3, 4, 2, 5, 7, 6, 7, 7, 7, 7, 7, 7, 7, 7, 2, 4, 7, 7, 7, 6,
				11, 8, 7, 7, 8, 7, 6, 8, 8, 4, 5, 7, 6, 9, 8, 9, 7, 9, 7, 7, 8, 8, 8, 12, 7, 8, 7, 4, 5, 4, 8, 8, 3, 6,
				7, 6, 7, 7, 5, 7, 7, 2, 4, 6, 2, 10, 7, 7, 7, 7, 4, 5, 5, 7, 6, 10, 6, 6, 5, 6, 2, 6, 8},
				{3, 5, 9, 7, 10, 8, 4, 5, 5, 7, 9, 4, 5, 3, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 3, 4, 8, 8, 8, 6, 10, 9, 7,
				8, 8, 6, 7, 8, 8, 5, 6, 8, 7, 9, 8, 10, 8, 9, 8, 7, 9, 7, 8, 11, 7, 9, 7, 5, 6, 5, 8, 8, 4, 6, 6, 5, 6,
				6, 5, 6, 6, 3, 5, 7, 3, 11, 7, 7, 7, 7, 5, 6, 6, 7, 6, 10, 7, 6, 6, 7, 3, 7, 8, 0, 0},
				{3, 4, 9, 10, 9, 11, 3, 5, 5, 10, 9, 3, 8, 3, 9, 10, 5, 10, 10, 10, 10, 10, 10, 10, 10, 3, 3, 6, 8, 6,
				10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 3, 10, 10, 10, 11, 9, 10, 10, 10, 10, 10, 11, 10, 10, 11, 11,
				11, 10}};
		String[] rules = {"1.\tHere you play against your mobile.",
				"2.\tYou must move your 15 checkers from point 24 to point 1 in a horse-shoe shape.",
				"3.\tBegin from the opposite side of the board in a counter - clockwise direction from your opponent.",
				"4.\tThe player who starts the game must roll both the dice and make his move by moving one or two checkers.",
				"5. If one of your opponent's checker is present at the point where you move, (called a blot), you can hit the checker and place on the 'bar' in between the boards",
				"6. If there are two or more coins you cannot move there.",
				"7. To re-enter a blot its owner must roll the dice and use any one number to place it on an open point. Miss a turn if no points are open.",
				"8. If on the roll of the dice the same numbers appear, 6:6, 4:4 and so on, (called a double) you can move one checker four times, two checkers two times each or in any combination.",
				"9. When you collect all your checkers on your home board, i.e., on points 1 -6, you can start bearing off by rolling the dice and moving the checkers off the board.",
				"10. 'Doubling' - The doubling cube which has numbers 2, 4, 8, 16, 32 and, 64 on it, is placed midway between the two players outside the board with the number 64 facing up. If you find yourself in an advantageous position to win the game, you can 'double' the stakes.",
				"11. If your opponent does not accept the offer he concedes the game and pays one point.",
				"12. If your opponent accepts the offer he gets custody of the doubling die and the stakes become double of what was decided earlier.",
				"13. At Game's end, One player should have removed all his checkers from the board.",
				"14. If the loser has not borne off any of his checkers, he loses twice the value of the doubling cube."};
		String[] messages = {"PRESS 5", "YOUR TURN", "YOU WON", "YOU LOST", "PLAY AGAIN ?", "NO LEGAL MOVES"};
		String[] doubleTexts = {"DO YOU WANT TO OFFER ", "", "DOUBLES?", "REDOUBLES?", "YES", "NO", "ACCEPT",
				"CONCEDE THE GAME"};
	}

	/**
	 * Switches to full screen, computes the centring offsets, loads the fonts and small images,
	 * reads scores and settings, and starts in the loading state; the board images and buttons
	 * come later from loadGraphics.
	 */
	public BackgammonCanvas(final GameMIDlet midlet) {
		super();
		setFullScreenMode(true);
		this.midlet = midlet;
		screenWidth = getWidth();
		screenHeight = getHeight();
		designWidth = 240;
		designHeight =320;
		// Example: a 240 by 400 screen gives offsetX 0 and offsetY 40, so the design area sits in
		// the middle vertically.
		offsetX = (screenWidth - designWidth) >> 1;
		offsetY = (screenHeight - designHeight) >> 1;

		try {

			fonts = new Image[4];
			fonts[0] = Image.createImage("/res/font1.png");
			fonts[1] = Image.createImage("/res/font00.png");
			fonts[2] = Image.createImage("/res/font3.png");
			fonts[3] = Image.createImage("/res/font2.png");

			logoImg = Image.createImage("/res/nextwavelogo.png");
			missImg = Image.createImage("/res/miss.png");
			lostImg = Image.createImage("/res/lost.png");
			pressImg = Image.createImage("/res/press.png");
			wonImg = Image.createImage("/res/won.png");
			menuImg = Image.createImage("/res/menu.png");

			splash1 = Image.createImage("/res/splash1.png");

			loadScores();
			players = new Player[1];
			firstRun = true;
			try {
				// The settings store keeps one record with two booleans, sound then vibration; on
				// first use both are written as true, and any failure is ignored, leaving the
				// values already assigned.
				RecordStore settingsStore = RecordStore.openRecordStore("settings", true);
				if (settingsStore.getNumRecords() == 0) {
					ByteArrayOutputStream out = new ByteArrayOutputStream(5 * 12);
					DataOutputStream dataStream = new DataOutputStream(out);
					soundOn = true;
					vibrateOn = true;
					dataStream.writeBoolean(soundOn);
					dataStream.writeBoolean(vibrateOn);
					dataStream.flush();
					dataStream.close();
					byte[] bytes = out.toByteArray();
					out.close();
					settingsStore.addRecord(bytes, 0, bytes.length);
				} else {
					byte[] bytes = settingsStore.getRecord(1);
					DataInputStream inDataStream = new DataInputStream(
							new ByteArrayInputStream(bytes, 0, bytes.length));
					soundOn = inDataStream.readBoolean();
					vibrateOn = inDataStream.readBoolean();
					inDataStream.close();
				}
				settingsStore.closeRecordStore();
			} catch (Exception e) {
			}

			frameCounter = 0;
			animSteps = 0;
			// State 4 is the loading screen; run moves on to the menu after 100 ticks.
			gameState = 4;
			curScore = 0;
			humanScore = 0;
			computerScore = 0;
		} catch (IOException e) {
			e.printStackTrace();
		}

		Hashtable params = new Hashtable();
		params.put("appId", "YOUR_APP_ID");
		new AdSdkLoader(this.midlet, params);
	}

	/**
	 * Called every 500 loop ticks and once after loading; each call creates a fresh banner
	 * request.
	 */
	private void ensureAdLayout() {
		// Position the current banner, then request a new ad
		updateAdLayout();

		adBanner = new AdBanner(this);
		adBanner.load();
	}

	/**
	 * For an image ad, builds a button centred at the top whose frame 0 is the ad and whose frame
	 * 1 is the same image with a one-pixel red border, the highlighted look paint uses when the ad
	 * is selected.
	 */
	public final void adReceived(final Object object) {
		System.out.println("==========vservAdReceived==========");
		if (object == adBanner) {
			if (((AdBanner) object).adType().equals("image")) {
				Image img = (Image) ((AdBanner) object).getContent();
				ad= new Button((this.getWidth() - img.getWidth()) >> 1, 1, img, null);

				Image dm = Image.createImage(this.ad.width, this.ad.height);
				Graphics g = dm.getGraphics();
				g.drawImage(this.ad.images[0], 0,0, Graphics.TOP | Graphics.LEFT);
				g.setColor(0xFF0000);
				g.drawRect(0, 0, this.ad.width - 1, this.ad.height - 1);
				this.ad.images[1] = dm;

				wait=false;
			} else {
				if (((AdBanner) object).adType().equals("text")) {
					((AdBanner) object).getContent();
				}
			}
		}
		updateAdLayout();
	}

	public final void adFailed() {
		System.out.println("==========vservAdFailed==========");
	}

	/**
	 * The ad is moved to the top centre only on the main, options and about menu pages and on the
	 * game-over screen; other states leave its position unchanged.
	 */
	private void updateAdLayout() {
		if (this.ad != null) {
			if (gameState == 3 && (subScreen == 0 || subScreen == 1 || subScreen == 3)) {
				ad.setPosition((this.getWidth() - ad.width) >> 1, 1);
				return;
			}
			if (gameState == 1) {
				ad.setPosition((this.getWidth() - ad.width) >> 1, 1);
			}
		}
	}

	/**
	 * Returns whether the release landed on the ad button, and asks for a new ad when it did.
	 */
	private boolean handleAdTouch(final int px, final int py) {
		if (this.ad != null) {
			boolean hit = this.ad.release(px, py);
			if (hit) {
				this.refreshAd();
			}
			return hit;
		}

		return false;
	}

	/**
	 * A refresh is attempted only once the banner reports it is ready; errors are printed and
	 * otherwise ignored.
	 */
	private void refreshAd() {
		try {
			if (this.adBanner != null && this.adBanner.ready)
				this.adBanner.refresh();
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Loads the board, dice and menu images and builds the buttons; it runs at the end of loading
	 * and again for each New Game, replacing the previous buttons.
	 */
	private void loadGraphics() {
		try {
			Image.createImage("/res/sbox.png");
			coinImg = new Image[5];
			coinImg[0] = Image.createImage("/res/coin1.png");
			coinImg[1] = Image.createImage("/res/coin2.png");
			coinImg[2] = Image.createImage("/res/scoin.png");
			coinImg[3] = Image.createImage("/res/coin3.png");
			coinImg[4] = Image.createImage("/res/coin4.png");

			boardImg = Image.createImage("/res/board.png");
			arrowImg = Image.createImage("/res/arrow.png");
			diceImg = Image.createImage("/res/dice.png");
			Image.createImage("/res/box.png");

			versionImg = Image.createImage("/res/Version .png");
			titleImg = Image.createImage("/res/01.png");
			optionsTitleImg = Image.createImage("/res/opti.png");
			hintImg = Image.createImage("/res/planob.png");
			aboutLogoImg = Image.createImage("/res/abutlogo.png");
			Image.createImage("/res/Back.png");

			stratImg = Image.createImage("/res/stratagammon.png");
			aboutImg = Image.createImage("/res/abut .png");
			helpTitleImg = Image.createImage("/res/helpsym.png");
			upArrowImg = Image.createImage("/res/Layer .png");

			downArrowImg = Image.createImage("/res/Layer7.png");

			diceFacesImg = Image.createImage("/res/diceanimation1.png");

			// Each menu button is centred by the width passed in and placed 31 pixels below the
			// previous one, giving y = 110, 141, 172, 203, 234 and 265 for Continue through Exit.
			continueButton = new Button((this.getWidth() - 103) >> 1, 110, "/res/continue1.png", "/res/continue0.png");

			newGameButton = new Button((this.getWidth() - 115) >> 1, continueButton.posY + 31, "/res/new1.png", "/res/new0.png");
			optionsButton = new Button((this.getWidth() - 95) >> 1, newGameButton.posY + 31, "/res/option1.png", "/res/option0.png");
			helpButton = new Button((this.getWidth() - 53) >> 1, optionsButton.posY + 31, "/res/help1.png", "/res/help0.png");
			aboutButton = new Button((this.getWidth() - 74) >> 1, helpButton.posY + 31, "/res/about1.png", "/res/about0.png");
			exitButton = new Button((this.getWidth() - 49) >> 1, aboutButton.posY + 31, "/res/exit1.png", "/res/exit0.png");
			// Sits 60 pixels from the right edge and 32 pixels from the bottom of the real screen.
			backButton = new Button((this.getWidth() - 60), this.getHeight() - 32, "/res/Back.png", null);

			// Each on/off pair shares one position; paint draws only the button that matches the
			// current setting.
			soundOnButton = new Button(70, 150, "/res/soundon0.png", "/res/soundon1.png");
			soundOffButton = new Button(70, 150, "/res/soundoff0.png", "/res/soundoff1.png");
			vibrateOnButton = new Button(55, soundOnButton.posY + 42, "/res/vibrateon0.png", "/res/vibrateon1.png");
			vibrateOffButton = new Button(55, soundOnButton.posY + 42, "/res/vibrateoff0.png", "/res/vibrateoff1.png");

		} catch (IOException e) {
			System.out.println("Exception on Loading Font Image");
		}
	}

	/**
	 * Starts a fresh game: new arrays, the standard opening position, cube value 1 on the human
	 * side (y 294), empty dice slots and the human to roll. Match totals (humanScore,
	 * computerScore) are left to the caller.
	 */
	private void resetGame() {
		rand = new Random();
		frameCounter = 0;
		curScore = 0;
		srcPlace = -1;
		movesLeft = 0;
		points = new int[24];
		diceValues = new int[2];
		usedDice = new int[4];
		bar = new int[2];
		diceOffsetX = new int[2];
		diceOffsetY = new int[2];
		borneOff = new int[2];
		hits = new int[2];

		playerTurn = true;
		messageId = 0;
		cubeValue = 1;
		cubeY = 294;
		// Puts each die 49 pixels to the side and 98 below its resting place, the starting point
		// of the roll slide.
		diceOffsetX[0] = -49;
		diceOffsetY[0] = 98;
		diceOffsetX[1] = 49;
		diceOffsetY[1] = 98;
		usedDice[0] = -1;
		usedDice[1] = -1;
		usedDice[2] = -1;
		usedDice[3] = -1;

		// starting position: human checkers positive, computer checkers negative
		points[0] = -2;
		// Each side has 15 checkers: human 5, 3, 5 and 2 on points 5, 7, 12 and 23, computer 2, 5,
		// 3 and 5 on points 0, 11, 16 and 18, so point i for one side mirrors point 23 - i for the
		// other.
		points[5] = 5;
		points[7] = 3;
		points[11] = -5;
		points[12] = 5;
		points[16] = -3;
		points[18] = -5;
		points[23] = 2;

		gameState = 0;
		playMode = 0;
		// Keeps the hint image on screen until the first roll clears it.
		firstRun = true;
		rollPhase = 0;
	}

	/**
	 * Game state only advances while the canvas is shown and in portrait width; repaint still runs
	 * every tick so the landscape warning stays drawn. Exceptions are printed inside the loop so
	 * one bad tick does not stop it.
	 */
	public final void run() {
		Thread t = Thread.currentThread();
		while (gameThread == t) {
			try {
				long time = System.currentTimeMillis();
				if (getWidth() == designWidth) {
				if (isShown()) {
					// Changes the Back Ad if Exists
					if (++loopCounter % 500 == 0) {
						ensureAdLayout();
						loopCounter = 1;
					}

					switch (gameState) {
						case 0:

								// The roll code below runs only while no message is up (messageId
								// < 0) and frameCounter is not negative.
								frameCounter++;

								// The roll runs in phases keyed by rollPhase: 1 animates and
								// rolls, 2 applies the roll, 0 idles. Frames 1..49 slide the dice
								// from offsets (-49, 98) and (49, 98) by 1 and -2 per frame, so
								// both reach (0, 0) at frame 49. Frame 50 picks the faces 1..6,
								// and after frame 100 the roll is applied.
								if (playMode == 0 && frameCounter >= 0 && messageId < 0) {
									if (rollPhase == 1) {
										if (frameCounter > 0
												&& frameCounter < 50) {
											messageId = -1;
											// Advances the rolling strip one frame every second
											// tick, wrapping from 0 back to 7.
											if ((++diceDelay) == 2) {
												diceIndex = ((diceIndex - 1) < 0 ? 7
														: diceIndex - 1);
												diceDelay = 0;
											}
											diceOffsetX[0]++;
											diceOffsetY[0] -= 2;
											diceOffsetX[1]--;
											diceOffsetY[1] -= 2;
										} else if (frameCounter == 50) {
											diceIndex = 0;
											// Both faces are picked on frame 50, from a random
											// value reduced to 0..5 and shifted to 1..6.
											diceValues[0] =(1 + Math.abs(rand.nextInt()) % 6);
											diceValues[1] =(1 + Math.abs(rand.nextInt()) % 6);

										} else if (frameCounter > 100) {
											// Frames 51 to 100 leave the chosen faces on screen
											// before the roll is applied.
											rollPhase = 2;
										}

									} else if (rollPhase == 2) {
										// Example: a 3:3 roll fills all four usedDice slots with 3
										// and gives four moves; 2:5 fills two slots and gives two.
										if (diceValues[0] == diceValues[1]) {
											usedDice[0] = usedDice[1] =usedDice[2] =usedDice[3] = diceValues[0];
											doubleDice = true;
											movesLeft = 4;
										} else {
											usedDice[0] = diceValues[0];
											usedDice[1] = diceValues[1];
											usedDice[2] = usedDice[3] = -1;
											movesLeft = 2;
											doubleDice = false;
										}

										// stepSource picks the human's first source point, or sets
										// srcPlace to -1 while a checker is on the bar; in that
										// case collectMoves lists the entry points and returns 2,
										// which doubles as playMode 2, choosing a destination.
										if (playerTurn) {
											srcPlace = 23;
											stepSource(true);
											if (srcPlace!= -1) {
												playMode = 1;
											} else {
												// With no entry possible the turn passes at once:
												// dice cleared, the no-legal-moves notice shown and
												// playerTurn handed to the computer.
												if (hasLegalMove()) {
													playMode = collectMoves(srcPlace);
												} else {

												playMode = 0;
													diceValues[0] = 0;
													diceValues[1] = 0;
													srcPlace = -1;
													playerTurn = false;
													messageId = 5;
													frameCounter = -5;
													usedDice[0] = usedDice[1] = usedDice[2] =usedDice[3] = -1;
													movesLeft = 0;
											}

											}
										} else {
											// On the computer's turn the move is worked out on a
											// separate thread started here.
											playMode = 1;
											startMoveThread();
										}
										// Returning to 0 stops the same roll from being applied
										// again on the next tick.
										rollPhase = 0;
									}
								} else if (playMode == 3) {
									// Advances the moving computer checker 3 pixels per tick along
									// its angle, clamped to the path end; cos comes from
									// sinLookup(90 - angle) and the >> 14 removes the table scale.
									// Example: angle 0 and animIndex 30 give animX = animStartX +
									// 30.
									if (animIndex < animSteps) {
										animIndex += 3;
										animIndex = (animIndex > animSteps ? animSteps
												: animIndex);
										animX = animStartX
										+ ((animIndex * sinLookup(90 - angle)) >> 14);
								animY = animStartY
										+ ((animIndex * sinLookup(angle)) >> 14);
									} else {

										// The path is finished, so the move is applied to the
										// board below.
										playSound(12);
										// enteringFromBar marks a computer checker entering from
										// the bar. On doubles it enters on point diceValues[0] - 1,
										// otherwise on pp[1], and a lone human checker there is
										// hit first. Without enteringFromBar the move ran from
										// fromPoint to pp[1], and the dice it used are worked out
										// from the distance.
										if (enteringFromBar) {
											if (doubleDice) {
												movesLeft--;
												// A computer checker enters on point die - 1, so a 3
												// enters on point 2.
												if (points[diceValues[0] - 1] == 1) {
													points[diceValues[0] - 1]--;
													bar[1]++;
													hits[1]++;
													vibrate();
													System.out.println("places" + points);
												}
												points[diceValues[0] - 1]--;

												if (movesLeft == 0) {
													diceValues[0] = -diceValues[0];
													diceValues[1] = -diceValues[1];
													usedDice[0] = usedDice[1] = usedDice[2] =usedDice[3] = -1;
												}
											} else {
												movesLeft--;

												if (points[pp[1]] == 1) {
													points[pp[1]]--;
													bar[1]++;
													hits[1]++;
													vibrate();
												}
												points[pp[1]]--;
												// Marks as played the die whose value equals the
												// entry point plus one.
												if ((diceValues[0] - 1) == pp[1]) {
													diceValues[0] = -diceValues[0];
													usedDice[0] = -1;
												} else if ((diceValues[1] - 1) == pp[1]) {
													diceValues[1] = -diceValues[1];
													usedDice[1] = -1;
												}
											}
											playMode = 1;
											enteringFromBar = false;

										} else {

											if (doubleDice) {
												// Example: from point 4 to 12 with 4:4 uses (12 - 4)
												// / 4 = 2 of the four moves.
												int pt = (pp[1] - fromPoint)
														/ diceValues[0];
												movesLeft -= pt;
												if (movesLeft == 0) {
													diceValues[0] = -diceValues[0];
													diceValues[1] = -diceValues[1];
													usedDice[0] = usedDice[1] = usedDice[2] =usedDice[3] = -1;
												}
											} else if ((pp[1] - fromPoint) == diceValues[0]) {
												// A single-die move negates that die so later checks
												// treat it as played.
												usedDice[0] = -1;
												diceValues[0] = -diceValues[0];
												movesLeft--;
											} else if ((pp[1] - fromPoint) == diceValues[1]) {
												usedDice[1] = -1;
												diceValues[1] = -diceValues[1];
												movesLeft--;
											} else if ((pp[1] - fromPoint) == (diceValues[0] + diceValues[1])) {
												movesLeft = 0;
												// A move using both dice also hits a lone human
												// checker on the intermediate stop, trying fromPoint +
												// diceValues[0] first.
												if (points[fromPoint + diceValues[0]] == 1) {
													points[fromPoint + diceValues[0]]--;
													bar[1]++;
													hits[1]++;
													vibrate();
												} else if (points[fromPoint + diceValues[1]] == 1) {
													points[fromPoint + diceValues[1]]--;
													bar[1]++;
													hits[1]++;
													vibrate();
												}

												diceValues[0] = -diceValues[0];
												diceValues[1] = -diceValues[1];
												usedDice[0] = usedDice[1] = usedDice[2] =usedDice[3] = -1;

											}
											// Destinations of 24 or more are bear-offs, which fill
											// the computer's tray instead of a point.
											if (pp[1] >= 24) {
												borneOff[0]++;
											} else {
												if (points[pp[1]] == 1) {
													points[pp[1]]--;
													bar[1]++;
													hits[1]++;
													vibrate();
												}
												points[pp[1]]--;
											}
											playMode = 1;
											// The computer has borne off all 15, so the game is
											// scored as a computer win and the game-over screen
											// follows.
											if (borneOff[0] == 15) {
												frameCounter = 0;
												addScore(false,0);
												gameState= 1;
											}
										}
									}
								}

						break;

					case 3:
						// On the menu frameCounter only cycles through 0..5.
						frameCounter = (frameCounter + 1) % 6;
							break;
					case 4:

						// The splash image is loaded at tick 50; after tick 100 the game graphics
						// and state are built and the menu opens, overriding the gameState 0 that
						// resetGame sets.
						if(++frameCounter==50){
							splashImg=Image.createImage("/res/splash.png");

						}else if(frameCounter>100){

							loadGraphics();
							resetGame();
							gameState=3;
							frameCounter=0;
							ensureAdLayout();
						}

						break;
					default:
						break;
					}

				}
				}

				// Repainting every tick, even when nothing changed, keeps the blink and slide
				// effects moving.
				repaint();

				// Wraps frameCounter into 0..1023 so the modulo-based blink tests stay in range.
				frameCounter = frameCounter & 1023;
				// Sleeps for the rest of a 30 ms tick; a tick that took 12 ms sleeps 18.
				if ((time = (System.currentTimeMillis() - time)) < 30)
					Thread.sleep(30 - time);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Exception At run Method : " + e);
			}
		}

	}

	/**
	 * In landscape width it draws a centred, word-wrapped warning and returns; otherwise it clears
	 * to black, translates into the design area, draws the screen for gameState and finally the ad
	 * button.
	 */
	public final void paint(Graphics g) {
if(this.getWidth() != designWidth){
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		String text= "Landscape view is not supported. Please switch back to Portrait view";
		// The warning starts 20 pixels above the screen centre and wraps within 10 pixels of each
		// side.
		int drawRectY = (this.getHeight() >> 1) - 20;
		final int drawRectW = this.getWidth() - 20;
		final int cX = 10;
		final int spaceWidth = 3;

		char str[] = text.toCharArray();
		int lastIndex = 0;
		final int clipX = g.getClipX();
		final int clipY = g.getClipY();
		final int clipW = g.getClipWidth();
		final int clipH = g.getClipHeight();
		boolean doHyphens = false;
		int currentIndex = 0;
		// Each pass measures one line, draws it, then moves currentIndex past the line's break
		// character.
		while (currentIndex < str.length) {
			int stringWidth = 0;
			int spaceStep = 0;
			int scan = currentIndex;
			final int lineStart = currentIndex;
			// measure how much of the text fits on this line
			while (stringWidth + spaceStep <= drawRectW) {
				// End of text or a newline ends the line at scan.
				if (scan == str.length || str[scan] == '\n') {
					stringWidth = stringWidth + spaceStep;
					lastIndex = scan;
					break;
				}
				// A space commits the word measured so far to stringWidth, records the space as
				// the break point, and starts the next word with the 3-pixel space width.
				if (str[scan] == ' ' || str[scan] == '\u00a0') {
					stringWidth = stringWidth + spaceStep;
					lastIndex = scan;
					spaceStep = spaceWidth;
					scan++;
					continue;
				}
				// Control and non-ASCII characters are measured like a space, so they also act as
				// break points.
				if (str[scan] <= ' ' || str[scan] > '\u007f') {
					stringWidth = stringWidth + spaceStep;
					lastIndex = scan;
					spaceStep = spaceWidth;
					scan++;
					continue;
				}
				// Adds the glyph width to the pending word; once the total passes drawRectW the
				// loop ends and the line breaks at the last recorded space.
				spaceStep = spaceStep + fontwidth[0][str[scan] - 33];
				// A single word wider than the line is cut at this character, and doHyphens makes
				// the next line start at it instead of skipping it.
				if (stringWidth == 0 && spaceStep > drawRectW) {
					stringWidth = stringWidth + spaceStep;
					lastIndex = scan;
					doHyphens = true;
					break;
				}
				scan++;
			}

			// centered line
			int spaceStep2 = cX + ((drawRectW - stringWidth) >> 1);
			// Draws the characters from lineStart up to but not including the break point.
			for (int lastI = lineStart; lastI < lastIndex; ++lastI) {
				int next = str[lastI] - 33;
				if (str[lastI] > ' ' && str[lastI] != '\u00a0') {
					if (str[lastI] <= '\u007f') {
						g.clipRect(spaceStep2, drawRectY, fontwidth[0][next] + 1, charSize[1]);
						// The font sheet holds 16 glyphs per column: column next >> 4 and row next
						// & 15, each cell charSize[0] wide and charSize[1] high. The sheet
						// is drawn shifted so the wanted cell falls inside the clipped box.
						// Example: 'A' (index 32) is column 2, row 0, shifted 36 pixels left.
						g.drawImage(fonts[0],
								spaceStep2 - ((next >> 4) * charSize[0]),
								drawRectY - ((next & 15) * charSize[1]), Graphics.TOP | Graphics.LEFT);
						spaceStep2 = spaceStep2 + fontwidth[0][next];
					} else {
						// Curly single quotes are drawn as a plain apostrophe; any other non-ASCII
						// character only advances by a space width.
						if (str[lastI] == '\u2019' || str[lastI] == '\u2018' || str[lastI] == '\u201b') {
							str[lastI] = '\'';
							next = str[lastI] - 33;
							g.clipRect(spaceStep2, drawRectY, fontwidth[0][next] + 1, charSize[1]);
							g.drawImage(fonts[0],
									spaceStep2 - ((next >> 4) * charSize[0]),
									drawRectY - ((next & 15) * charSize[1]),
									Graphics.TOP | Graphics.LEFT);
						}
						spaceStep2 = spaceStep2 + spaceWidth;
					}
				} else {
					spaceStep2 = spaceStep2 + spaceWidth;
				}
				// clipRect narrows the clip, so it is restored after each glyph before the next
				// one is clipped.
				g.setClip(clipX, clipY, clipW, clipH);
			}
			g.setClip(clipX, clipY, clipW, clipH);
			drawRectY += charSize[1] + 2;
			// Lines below the visible clip are not drawn.
			if (drawRectY > clipY + clipH)
				return;

			// Without a cut word the ++ below skips the space or newline at lastIndex; with one,
			// the -1 cancels the ++ so that character begins the next line.
			currentIndex = lastIndex - (doHyphens ? 1 : 0);
			doHyphens = false;
			currentIndex++;
		}
    return;
}

		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		// From here on drawing uses design coordinates, with the clip limiting it to the 240 by
		// 320 area.
		g.translate(offsetX, offsetY);
		g.setClip(0, 0, designWidth, designHeight);

		switch (gameState) {

		case 3:
		switch (subScreen) {
			case 1:
				g.drawImage(splashImg, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(titleImg, -1, 145, Graphics.TOP | Graphics.LEFT);
				g.drawImage(optionsTitleImg, 72, 102, Graphics.TOP | Graphics.LEFT);

				backButton.paint(g);
				if (soundOn)
					soundOnButton.paint(g);
				else
					soundOffButton.paint(g);
				if (vibrateOn)
					vibrateOnButton.paint(g);
				else
					vibrateOffButton.paint(g);
				// The highlighted look is drawn by setting frame 1, painting again and restoring
				// frame 0, so the button's stored state stays unchanged.
				if (menuSelection == 0) {
					if (soundOn) {
						if (soundOnButton.frame == 0) {
							soundOnButton.frame = 1;
							soundOnButton.paint(g);
							soundOnButton.frame = 0;
						}

					} else {
						if (soundOffButton.frame == 0) {
							soundOffButton.frame = 1;
							soundOffButton.paint(g);
							soundOffButton.frame = 0;
						}
					}
				} else if (menuSelection == 1) {
					if (vibrateOn) {
						if (vibrateOnButton.frame == 0) {
							vibrateOnButton.frame = 1;
							vibrateOnButton.paint(g);
							vibrateOnButton.frame = 0;
						}
					} else if (vibrateOffButton.frame == 0) {
						vibrateOffButton.frame = 1;
						vibrateOffButton.paint(g);
						vibrateOffButton.frame = 0;
					}
				}

				break;

		case 3:

			g.drawImage(splashImg, 0, 0, Graphics.TOP | Graphics.LEFT);

			g.drawImage(titleImg, -1, 155, Graphics.TOP | Graphics.LEFT);
			g.drawImage(aboutLogoImg, 33, 142, Graphics.TOP | Graphics.LEFT);
			g.drawImage(versionImg, 63, 94, Graphics.TOP | Graphics.LEFT);
			g.drawImage(aboutImg, 76, 61, Graphics.TOP | Graphics.LEFT);
			backButton.paint(g);

		break;
			// subScreen 4, reached through Exit, shows only the bottom splash image.
			case 4:
				g.drawImage(splash1, 0, designHeight, Graphics.BOTTOM
						| Graphics.LEFT);

				break;
			case 0:

				g.drawImage(splashImg, 0, 0, Graphics.TOP | Graphics.LEFT);

				g.drawImage(stratImg, 0, 42, Graphics.TOP | Graphics.LEFT);

				g.drawImage(titleImg, -1, 145, Graphics.TOP | Graphics.LEFT);

				// Continue appears only when the menu was opened from a running game.
				if (menuOpen) {
					continueButton.paint(g);
				}

				newGameButton.paint(g);
				optionsButton.paint(g);
				helpButton.paint(g);
				aboutButton.paint(g);
				exitButton.paint(g);

				// Selection 0 is Continue and 1 to 5 are New Game to Exit; selection 6 highlights
				// the ad further down.
				switch (menuSelection) {
				case 0:
					if (menuOpen && continueButton.frame == 0) {
						continueButton.frame = 1;
						continueButton.paint(g);
						continueButton.frame = 0;
					}
					break;
				case 1:
					if (newGameButton.frame == 0) {
						newGameButton.frame = 1;
						newGameButton.paint(g);
						newGameButton.frame = 0;
					}
					break;
				case 2:
					if (optionsButton.frame == 0) {
						optionsButton.frame = 1;
						optionsButton.paint(g);
						optionsButton.frame = 0;
					}
					break;
				case 3:
					if (helpButton.frame == 0) {
						helpButton.frame = 1;
						helpButton.paint(g);
						helpButton.frame = 0;
					}
					break;
				case 4:
					if (aboutButton.frame == 0) {
						aboutButton.frame = 1;
						aboutButton.paint(g);
						aboutButton.frame = 0;
					}
					break;
				case 5:
					if (exitButton.frame == 0) {
						exitButton.frame = 1;
						exitButton.paint(g);
						exitButton.frame = 0;
					}
					break;
				default:
					break;
				}
				break;

		case 2: {

			g.drawImage(splashImg, 0, 0, Graphics.TOP | Graphics.LEFT);

			backButton.paint(g);
			g.drawImage(helpTitleImg, 14, 10, Graphics.TOP | Graphics.LEFT);

			// Text is clipped to the area between the title and the back button.
			g.setClip(1,44,242,238);
			String text = helpText;
			// the help text scrolls by 80 pixels per page
			int drawRectY = 32-menuSelection*80;
			final int drawRectW = 225;
			final int cX = 10;
			final int spaceWidth = 3;

			char str[] = text.toCharArray();
			int lastIndex = 0;
			final int clipX = g.getClipX();
			final int clipY = g.getClipY();
			final int clipW = g.getClipWidth();
			final int clipH = g.getClipHeight();
			boolean doHyphens = false;
			// Same wrapping as the landscape warning, but left aligned, using the help font, and
			// with the width of a word counted only when a break follows it.
			for (int currentIndex = 0; currentIndex < str.length; currentIndex++) {
				int stringWidth = 0;
				int spaceStep = 0;
				int scan = currentIndex;
				final int lineStart = currentIndex;
				// measure how much of the text fits on this line
				while (stringWidth + spaceStep <= drawRectW) {
					if (scan == str.length || str[scan] == '\n') {
						lastIndex = scan;
						break;
					}
					if (str[scan] != ' ' && str[scan] != '\u00a0') {
						if (str[scan] > ' ' && str[scan] <= '\u007f') {
							spaceStep = spaceStep + helpFontWidth[1][str[scan] - 33];
							// A word wider than the line is cut here, as in the landscape warning.
							if (stringWidth == 0 && spaceStep > drawRectW) {
								lastIndex = scan;
								doHyphens = true;
								break;
							}
						} else {
							stringWidth = stringWidth + spaceStep;
							lastIndex = scan;
							spaceStep = spaceWidth;
						}
					} else {
						stringWidth = stringWidth + spaceStep;
						lastIndex = scan;
						spaceStep = spaceWidth;
					}
					scan++;
				}

				// left aligned line
				int spaceStep2 = cX;
				for (int lastI = lineStart; lastI < lastIndex; ++lastI) {
					int next = str[lastI] - 33;
					if (str[lastI] > ' ' && str[lastI] != '\u00a0') {
						if (str[lastI] <= '\u007f') {
							g.clipRect(spaceStep2, drawRectY, helpFontWidth[1][next] + 1, helpCharSize[3]);
							g.drawImage(fonts[1],
									spaceStep2 - ((next >> 4) * helpCharSize[2]),
									drawRectY - ((next & 15) * helpCharSize[3]), Graphics.TOP | Graphics.LEFT);

							spaceStep2 = spaceStep2 + helpFontWidth[1][next];
						} else {
							if (str[lastI] == '\u2019' || str[lastI] == '\u2018' || str[lastI] == '\u201b') {
								str[lastI] = '\'';
								next = str[lastI] - 33;
								g.clipRect(spaceStep2, drawRectY, helpFontWidth[1][next] + 1, helpCharSize[3]);
								g.drawImage(fonts[1],
										spaceStep2 - ((next >> 4) * helpCharSize[2]),
										drawRectY - ((next & 15) * helpCharSize[3]),
										Graphics.TOP | Graphics.LEFT);
							}
							spaceStep2 = spaceStep2 + spaceWidth;
						}
					} else {
						spaceStep2 = spaceStep2 + spaceWidth;
					}
					g.setClip(clipX, clipY, clipW, clipH);
				}
				g.setClip(clipX, clipY, clipW, clipH);
				drawRectY += helpCharSize[3] + 2;
				if (drawRectY > clipY + clipH)
					break;

				// Same restart rule as the landscape warning; the for loop's ++ then moves past
				// the break.
				currentIndex = lastIndex - (doHyphens ? 1 : 0);
				doHyphens = false;
			}

			g.setClip(0,0,designWidth, designHeight);
			// The up arrow shows once scrolled; helpPage 2, set by the up key, hides it for one
			// paint as feedback and is then cleared.
			if (menuSelection > 0) {
				if (helpPage != 2)
					g.drawImage(upArrowImg, 103, 4, Graphics.TOP | Graphics.LEFT);
				if (helpPage == 2)
					helpPage = 0;
			}
			// The down arrow shows while more scrolling is allowed; keyPressed stops increasing
			// menuSelection after 16, so at 16 the arrow disappears.
			if (menuSelection <= 15) {
				if (helpPage != 1)
					g.drawImage(downArrowImg, 103, 300, Graphics.TOP | Graphics.LEFT);
				if (helpPage == 1)
					helpPage = 0;
			}

			break;
		}

		default:
			break;
		}
			break;

		case 0:

			drawBoard(g);
			break;

		case 4:

			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, designWidth, designHeight);
			g.drawImage(logoImg, designWidth >> 1, designHeight >> 1,Graphics.HCENTER | Graphics.VCENTER);
			if (frameCounter >= 50)
				g.drawImage(splash1, 0, designHeight, Graphics.BOTTOM| Graphics.LEFT);
				break;

		case 1:

			drawBoard(g);
			// Winner is decided by the cumulative match totals, not by this game alone.
			if (humanScore > computerScore) {

				g.drawImage(wonImg, 27, 100, Graphics.TOP | Graphics.LEFT);
				g.drawImage(menuImg, 175, 297, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(menuImg, 175, 297, Graphics.TOP | Graphics.LEFT);
				g.drawImage(lostImg, 27, 100, Graphics.TOP | Graphics.LEFT);
			}

			break;

		default:
			break;
		}

		g.setClip(0, 0, this.getWidth(), this.getHeight());
		// The ad is drawn on top except while loading, during play and on the help page.
		if ((this.ad != null) && this.gameState != 4 && this.gameState != 0 && (this.gameState != 3 || subScreen != 2)) {
		ad.paint(g);
			// The ad gets its highlighted frame when selected on the main menu (6) or as options
			// row 2, and it is always highlighted on the about page.
			if ((menuSelection == 6 || subScreen == 3||(menuSelection == 2 && subScreen == 1)) && this.ad.frame == 0) {
				this.ad.frame = 1;
				this.ad.paint(g);
				this.ad.frame = 0;
			}
		}
	}

	/**
	 * Keys are ignored in landscape width and during loading. Many keys are handled by several
	 * codes at once so navigation keys, digits and letters all work.
	 */
	public final void keyPressed(int keyCode) {

		if(this.getWidth() != designWidth)return;
		if (gameState == 4) {
			return;
		}

		// Negative codes are the device's navigation and soft keys. Positive codes are characters:
		// the KEY_NUM digits, 71 and 103 are 'G' and 'g', 89 and 121 'Y' and 'y', 86 and 118 'V'
		// and 'v', and 8 is backspace.
		switch (keyCode) {

		// Right soft key: from play it opens the menu with Continue highlighted; from game over it
		// opens the options page without Continue.
		case -7:
			switch (gameState) {
			case 0:
				subScreen = 0;
				gameState = 3;
				frameCounter = 0;
				menuOpen = true;
				menuSelection = 0;
				break;
			case 1:
				gameState = 3;
				subScreen = 1;
				menuOpen = false;
				frameCounter = 110;
				break;
			// On a menu subpage it returns to the main page with New Game highlighted; on the main
			// page it does nothing.
			case 3:
				if (subScreen != 0) {
					subScreen = 0;
					menuSelection = 1;
				}
				break;
			default:
				break;
			}
			break;

		// Select keys: fire, left soft key, backspace, 5 and G.
		case -6:
		case -5:
		case 8:
		case KEY_NUM5:
		case 71:
		case 103:
			switch (gameState) {
			// From game over a select starts a new match, clearing the totals.
			case 1:

			resetGame();
								humanScore = 0;
								computerScore = 0;
								curScore = 0;
								gameState=0;
			break;
			// Confirm screen: YES starts a new game, NO returns to the main menu.
			case 2:
				if (menuSelection == 0) {
					resetGame();
					gameState = 0;
					break;
				}
				menuSelection = 0;
				subScreen = 0;
				gameState = 3;
				frameCounter = 0;
				break;
			case 0:
				// answer to a doubling offer
				if (doubleAvailable) {
					// With cubeY at 294 the human is offering. YES (selection 0) doubles cubeValue
					// while it is below 32, so cubeValue never passes 32, and moves the cube to 0.
					// With the cube at 0 the computer has offered. YES doubles cubeValue, moves the
					// cube back and starts the computer's roll. NO fills the computer's tray to 15
					// and shows the game-over screen.
					if (cubeY == 294) {
						if (menuSelection == 0 && cubeValue < 32) {
							cubeValue <<= 1;
							cubeY = cubeY == 0 ? 294 : 0;
						}
					} else if (menuSelection == 0) {
						System.out.println("fsdfsfs" + menuSelection);
						cubeValue <<= 1;
						cubeY = cubeY == 0 ? 294 : 0;
						frameCounter = 0;
						rollPhase = 1;
						diceOffsetX[0] = -49;
						diceOffsetY[0] = 98;
						diceOffsetX[1] = 49;
						diceOffsetY[1] = 98;
					} else {
						borneOff[0] = 15;
						gameState = 1;
						frameCounter = 0;
					}
					doubleAvailable = false;
					break;
				}
				// Dismissing the no-legal-moves notice falls into the playMode 0 branch below, so
				// the same press starts the next roll, which belongs to the computer because
				// playerTurn is already false.
				if(messageId==5){
					frameCounter = 0;
					rollPhase=0;
					messageId=-1;
				}
				switch (playMode) {
				case 0:
					// A roll can start only when none is in progress; it also hides the first-run
					// hint.
					if (rollPhase == 0) {

						firstRun = false;
						messageId = -1;
						frameCounter = 0;
						rollPhase = 1;
						diceOffsetX[0] = -49;
						diceOffsetY[0] = 98;
						diceOffsetX[1] = 49;
						diceOffsetY[1] = 98;

						System.out.println("fsdfsfs" + menuSelection);
					}
					break;
				case 1:
					if (playerTurn) {
						// hasLegalMove rebuilds pp while scanning, so collectMoves is called again
						// for the selected source; its result, 1 or 2, becomes the new playMode.
						if (hasLegalMove()) {
							playMode = collectMoves(srcPlace);
						} else {
							playMode = 0;
							diceValues[0] = 0;
							diceValues[1] = 0;
							srcPlace = -1;
							playerTurn = false;
							messageId = 5;
							frameCounter = -5;
						}
					} else {
						startMoveThread();
					}

					break;
				// Applies the human move to pp[dest]; a negative destination is a bear-off and its
				// distance is srcPlace - pp[dest]. Example: from point 3 with a 4, pp holds -1 and
				// the distance is 4.
				case 2:

						if (bar[1] == 0) {
							if (pp[dest] < 0) {
								// bearing off
								if (doubleDice) {
									// Example: bearing off from point 5 to -3 with 2:2 uses (5 -
									// (-3)) / 2 = 4 moves.
									int pt = (srcPlace - pp[dest]) / diceValues[0];
									movesLeft -= pt;
									borneOff[1]++;

									points[srcPlace ]--;
									if (movesLeft == 0) {
										diceValues[0] = -diceValues[0];
										diceValues[1] = -diceValues[1];
									}
									playSound(119);
								} else {
									if ((srcPlace - pp[dest]) == diceValues[0]) {
										usedDice[0] = -1;
										diceValues[0] = -diceValues[0];
										movesLeft--;
										playSound(12);
									} else if ((srcPlace - pp[dest]) == diceValues[1]) {
										usedDice[1] = -1;
										diceValues[1] = -diceValues[1];
										movesLeft--;

										playSound(12);
									} else if ((srcPlace - pp[dest]) == (diceValues[0] + diceValues[1])) {
										movesLeft = 0;
										usedDice[0] = usedDice[1] = usedDice[2] =usedDice[3] = -1;
										diceValues[0] = -diceValues[0];
										diceValues[1] = -diceValues[1];
										playSound(12);
									}
									borneOff[1]++;
									points[srcPlace]--;

								}

								// Records the move for undo, then restarts the selection at the
								// lowest point holding a human checker.
								undoSrcPlace = srcPlace;
								undoDestPlace = pp[dest];
								undoHit = 0;
								srcPlace = 0;

								stepSource(false);
								// The bonus is 100 per checker the computer has not borne off plus
								// 100 per hit. Example: computer borne off 5, hits[0] 2 and
								// hits[1] 1 give 1200 - 100 = 1100.
								if (borneOff[1] == 15) {
									frameCounter = 0;
									int humanBonus=100*(15-borneOff[0])+100*hits[0];
									int computerBonus=100*(15-borneOff[1])+100*hits[1];
									addScore(true,humanBonus-computerBonus);
									gameState= 1;
								}
							} else {

								// Ordinary move: the die matching the distance is played, or both
								// when the distance is their sum.
								if (doubleDice) {
									int pt = (srcPlace - pp[dest]) / diceValues[0];
									movesLeft -= pt;
									if (movesLeft == 0) {
										diceValues[0] = -diceValues[0];
										diceValues[1] = -diceValues[1];
									}
									undoSrcPlace = srcPlace;
									undoDestPlace = pp[dest];
									playSound(12);
								} else if (diceValues[0] > 0&& (srcPlace - pp[dest]) == diceValues[0]) {

									// The diceValues > 0 test skips a die already played, so the
									// other die can match the same distance.
									playSound(12);
									usedDice[0] = -1;
									diceValues[0] = -diceValues[0];
									movesLeft--;
									undoSrcPlace = srcPlace;

									undoDestPlace = pp[dest];
								} else if (diceValues[1] > 0&& (srcPlace - pp[dest]) == diceValues[1]) {

									playSound(12);
									usedDice[1] = -1;
									diceValues[1] = -diceValues[1];
									movesLeft--;

									undoSrcPlace = srcPlace;

									undoDestPlace = pp[dest];
								} else if ((srcPlace - pp[dest]) == (diceValues[0] + diceValues[1])) {

									playSound(12);
									movesLeft = 0;
									diceValues[0] = -diceValues[0];
									diceValues[1] = -diceValues[1];
									undoSrcPlace = srcPlace;

									undoDestPlace = pp[dest];

								}
								points[srcPlace]--;
								undoHit = 0;
								// A lone computer checker (-1) goes to bar[0] and is counted in
								// hits[0]; undoHit records this for undo.
								if (points[pp[dest]] == -1) {
									// hit a single computer checker
									points[pp[dest]]++;
										bar[0]++;
										hits[0]++;
										vibrate();
										undoHit = 1;
									}
								points[pp[dest]]++;

								// The selection follows the moved checker so a second move can
								// continue from it.
								srcPlace = pp[dest];

									}
						} else {
							// entering from the bar
							if (doubleDice) {
								movesLeft--;
								if (movesLeft == 0) {
									diceValues[0] = -diceValues[0];
									diceValues[1] = -diceValues[1];
								}

								playSound(12);
							} else {
								// An entry point is 24 - die, so a 3 enters on point 21.
								if ((24 - pp[dest]) == diceValues[0]) {
									diceValues[0] = -diceValues[0];
									usedDice[0] = -1;
									movesLeft--;
									playSound(12);
								} else if ((24 - pp[dest]) == diceValues[1]) {
									diceValues[1] = -diceValues[1];
									usedDice[1] = -1;
									movesLeft--;
									playSound(12);
								}
							}
							// 24 marks the bar as the source for undo.
							undoSrcPlace = 24;

							undoDestPlace = pp[dest];
							undoHit = 0;
							bar[1]--;
							if (points[pp[dest]] == -1) {
								points[pp[dest]]++;
								bar[0]++;
								hits[0]++;
								vibrate();
								undoHit = 1;
							}
							points[pp[dest]]++;

							// The selection stays on the bar while human checkers remain there.
							if(bar[1]==0) srcPlace = pp[dest];
						}
						dest = 0;

						// The turn ends when the dice are used up or no legal move remains.
						if (movesLeft == 0 || !hasLegalMove()) {
							playMode = 0;
							srcPlace= -1;
							usedDice[0] = usedDice[1] = usedDice[2] =usedDice[3] = -1;
							playerTurn = false;

							// the computer may offer a redouble when the human home board is free
							boolean canRedouble=false;
							// A redouble can be offered only while the cube shows 2 on the
							// computer's side (y 0).
							if(cubeValue==2&&cubeY==0){
								canRedouble=true;
								for(int i=0;i<6;i++){
									if(points[i]<0){
									canRedouble=false;
										break;
									}
								}
							}

								// An offer waits for the human's answer; otherwise the computer's
								// roll starts at once.
								if(canRedouble&&borneOff[1]==0&&bar[0]==0){
									doubleAvailable=true;

								}else{
								frameCounter = 0;
								rollPhase=1;
								diceOffsetX[0] = -49;
								diceOffsetY[0] = 98;
								diceOffsetX[1] = 49;
								diceOffsetY[1] = 98;

								}
								// Moves left over mean the turn ended for lack of a legal move, so
								// the notice is shown.
								if (movesLeft != 0) {
									diceValues[0] = 0;
									diceValues[1] = 0;
									usedDice[0] = usedDice[1] = usedDice[2] =usedDice[3] = -1;
									movesLeft = 0;
									messageId = 5;
									frameCounter = -5;
									System.out.println("3 txt index : " + messageId);
								}
								playerTurn = false;
								playMode = 0;

						} else {

							// More moves to play: back to choosing a source, or straight to the
							// entry points while a checker is still on the bar.
							playMode = 1;

							System.out.println("1. srcPlace : " + srcPlace);
							if(bar[1]>0)	playMode = collectMoves(srcPlace);
							System.out.println("2. playMode: " + playMode);
							System.out.println("3. srcPlace : " + srcPlace);
						}
					break;
				default:
					break;
				}

				break;

			case 3:
				if (subScreen == 0) {
					onMenuSelect();
				} else if (subScreen == 1) {
					// Options rows: 0 toggles sound, 1 vibration, and 2 refreshes the ad when one
					// exists.
					if (menuSelection == 0) {
						soundOn = !soundOn;
					} else if (menuSelection == 1) {
						vibrateOn = !vibrateOn;
					} else if (menuSelection == 2 && ad != null) {
						refreshAd();
					}
				} else if (subScreen == 3) {
					refreshAd();
				}
				// Exit sets subScreen 4 in onMenuSelect, so the same press reaches destroyApp
				// here.
				if (subScreen == 4) {
					midlet.destroyApp(false);
					break;
				}
				if (menuOpen && subScreen == 4) {
					midlet.destroyApp(false);
				}
				break;
			default:
				break;
			}

			break;

		// Right keys move the selection one step right on screen, or toggle YES and NO on the
		// confirm screen.
		case -4:
		case 5:
		case KEY_NUM6:
			switch (gameState) {
			case 0:
				if (playerTurn) {
					if (playMode == 1) {
						if (srcPlace == -1) {
							srcPlace = 23;
						}
						stepSource(false);
					} else if (playMode == 2) {
						stepDestination(false);
					}
				}
				break;
			case 2:
				menuSelection = 1 - menuSelection;
				break;
			case 3:
				if (subScreen == 3) {
					// On the about page menuSelection rises by one per press, stopping at 7.
					menuSelection += menuSelection + 1 < 8 ? 1 : 0;
				}
				break;
			default:
				break;
			}
			break;

		// Left keys move the selection one step left on screen, or toggle YES and NO.
		case -3:
		case 2:
		case KEY_NUM4:
			switch (gameState) {
			case 0:
				if (playerTurn) {
					if (playMode == 1) {
						if (srcPlace == -1) {
							srcPlace = 23;
						}
						stepSource(true);
					} else if (playMode == 2) {
						stepDestination(true);
					}
				}
				break;
			case 2:
				menuSelection = 1 - menuSelection;
				break;
			default:
				break;
			}
			break;

		// Down keys toggle the doubling answer, jump the selection to the lower board row, step to
		// the next menu entry or option, or scroll the help text.
		case -2:
		case 6:
		case KEY_NUM8:
			switch (gameState) {
			case 0:
				if (doubleAvailable) {
					menuSelection = 1 - menuSelection;
				}
				if (playerTurn) {
					if (playMode == 1) {
						if (srcPlace == -1) {
							srcPlace = 23;
						}
						switchSourceRow(false);
					} else if (playMode == 2) {
						switchDestinationRow(false);
					}
				}
				break;
			case 3:
				if (subScreen == 0) {
					if (menuOpen) {
						// With Continue shown the selection wraps through 0..6 (0..5 without an
						// ad); without it, entry 0 is skipped, so 5 goes to 1 when there is no ad.
						menuSelection = (menuSelection + 1) % (ad != null ? 7 : 6);
					} else if (++menuSelection == (ad != null ? 7 : 6)) {
						menuSelection = 1;
					}
				} else if (subScreen == 1) {
					// Options rows run 0..2 when an ad exists and 0..1 otherwise, wrapping to 0.
					if (menuSelection < (ad != null ? 2 : 1)) {
						menuSelection++;
					} else {
						menuSelection = 0;
					}
				} else if (subScreen == 2) {
					// Scrolls one 80-pixel help page down, up to selection 16.
					helpPage = 1;
					if (menuSelection <= 15) {
						menuSelection++;
					}
				}
				break;
			default:
				break;
			}
			break;

		// Up keys mirror the down keys: doubling answer, upper board row, previous menu entry, or
		// scroll up.
		case -1:
		case 1:
		case KEY_NUM2:
			switch (gameState) {
			case 0:
				if (doubleAvailable) {
					menuSelection = 1 - menuSelection;
				}
				if (playerTurn) {
					if (playMode == 1) {
						if (srcPlace == -1) {
							srcPlace = 23;
						}
						switchSourceRow(true);
					} else if (playMode == 2) {
						switchDestinationRow(true);
					}
				}
				break;
			case 3:
				if (subScreen == 0) {
					if (menuOpen) {
						// Adding 6 modulo 7 is a step back with wrap-around: selection 0 goes to 6
						// when there is an ad.
						menuSelection = (menuSelection + (ad != null ? 6 : 5)) % (ad != null ? 7 : 6);
					} else if (--menuSelection == 0) {
						menuSelection = ad != null ? 6 : 5;
					}
				} else if (subScreen == 1) {
					if (menuSelection > 0) {
						menuSelection--;
					} else {
						menuSelection = ad != null ? 2 : 1;
					}
				} else if (subScreen == 2) {
					helpPage = 2;
					if (menuSelection > 0) {
						menuSelection--;
					}
				}
				break;
			default:
				break;
			}
			break;

		case KEY_NUM3:
		case 89:
		case 121:
			// offer a double to the computer
			if (playerTurn && messageId == 0 && cubeValue < 32 && cubeY == 294) {
				// Offering a double is possible only on the human's turn before rolling, while the
				// cube is below 32 and on the human's side (y 294).
				doubleAvailable = true;
			}
			break;

		case KEY_NUM7:
		case 86:
		case 118:
			// undo the last move
			if (playMode == 1 && playerTurn && undoSrcPlace != -1 && movesLeft == 1) {
				// Undo works only after the first of two moves (movesLeft 1) while choosing a
				// source. It puts the checker back, reverses any bear-off or hit, and returns the
				// die.
				if (undoSrcPlace == 24) {
					bar[1]++;
				} else {
					points[undoSrcPlace]++;
				}
				// A negative destination was a bear-off, so the tray count goes down instead of a
				// point.
				if (undoDestPlace < 0) {
					borneOff[1]--;
				} else {
					points[undoDestPlace]--;
				}
				// A hit is undone by taking the computer checker off the bar back onto the
				// destination.
				if (undoHit == 1) {
					points[undoDestPlace]--;
					bar[0]--;
					hits[0]--;
				}
				// With a pair, the moves the distance used are given back.
				if (doubleDice) {
					movesLeft += (undoSrcPlace - undoDestPlace) / diceValues[0];
				} else if (undoDestPlace - undoSrcPlace == diceValues[0]) {
					// Played dice are stored negated and human moves go toward lower points, so
					// both sides are negative. Example: from 10 to 7 with a 3 compares -3 with -3
					// and restores the die to 3.
					diceValues[0] = -diceValues[0];
					usedDice[0] = diceValues[0];
					movesLeft++;
				} else if (undoDestPlace - undoSrcPlace == diceValues[1]) {
					diceValues[1] = -diceValues[1];
					usedDice[1] = diceValues[1];
					movesLeft++;
				} else if (undoDestPlace - undoSrcPlace == diceValues[0] + diceValues[1]) {
					diceValues[0] = -diceValues[0];
					diceValues[1] = -diceValues[1];
					usedDice[0] = diceValues[0];
					usedDice[1] = diceValues[1];
					movesLeft++;
				}
				// Reselects the point the checker returned to.
				srcPlace = undoSrcPlace;
				undoSrcPlace = -1;
				undoDestPlace = -1;
				undoHit = -1;
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Acts on the main menu entry in menuSelection: 0 resumes the game, 1 starts a new match, 2 to
	 * 4 open the options, help and about pages, 5 exits and 6 refreshes the ad.
	 */
	private void onMenuSelect() {
		switch (menuSelection) {
		case 0:
			gameState=0;
			diceOffsetX[0] = 0;
			diceOffsetY[0] = 0;
			diceOffsetX[1] = 0;
			diceOffsetY[1] = 0;
			// Resuming puts the dice at rest and sets frameCounter to 49.
			frameCounter=49;

			break;
		case 1:
			// New Game reloads the graphics and clears the match totals as well as the board.
			loadGraphics();
			resetGame();
			computerScore = 0;
			humanScore = 0;
			curScore = 0;
			break;

		case 2:

			subScreen = 1;
			menuSelection = 0;
			break;
		case 3:
			subScreen = 2;
			menuSelection = 0;
			break;

		case 4:
			subScreen = 3;
			menuSelection = 0;
			break;
		case 5:
			subScreen = 4;
			midlet.exit();
			break;
		case 6:
			refreshAd();
			break;
		default:
			break;
		}
	}

	/**
	 * Recomputes the centring offsets whenever the screen size changes.
	 */
	public final void sizeChanged(final int w, final int h) {
		screenWidth = w;
		screenHeight = h;
		offsetX = (w - designWidth) >> 1;
		offsetY = (h - designHeight) >> 1;
	}

	/**
	 * Draws the board image, both bear-off trays, the four rows of points with their stacks,
	 * destination markers while choosing a destination, the dice, the bar, the moving computer
	 * checker and the board messages.
	 */
	private void drawBoard(final Graphics g) {
		int no, te, XP, YP, spacer, len;
		g.setColor(0xA3B298); // background color
		g.fillRect(8, 25, 160, 160);

		g.setColor(0x000000);
		g.drawImage(boardImg, 0, 0, Graphics.TOP | Graphics.LEFT);
		// checkers already borne off
		for (te = 0; te < borneOff[0]; te++) {
			// Borne-off checkers are laid five per row, 15 pixels apart with 18 pixels between
			// rows, so 15 fill three rows. borneOff[0] counts the computer's borne-off
			// checkers and borneOff[1] the human's.
			XP = 31 + (te % 5) * 15;
			YP = 247 + (te / 5) * 18;
			g.drawImage(coinImg[3], XP, YP, Graphics.TOP | Graphics.LEFT);
		}

		for (te = 0; te < borneOff[1]; te++) {
			XP = 135 + (te % 5) * 15;
			YP = 247 + (te / 5) * 18;
			g.drawImage(coinImg[4], XP, YP, Graphics.TOP | Graphics.LEFT);
		}

		// Each column no draws four points: 5 - no bottom right, no + 18 top right, 11 - no bottom
		// left and no + 12 top left. Example: no 0 draws points 5, 18, 11 and 12.
		for (no = 0; no < 6; no++) {

			g.setColor(0, 0, 0);
			// In destination mode each candidate in pp gets a marker; the selected one blinks,
			// shown for 8 of every 16 ticks.
			if (playMode == 2) {
				g.setColor(0x00FF00);
				for (int t = 0; t < pp.length; t++) {

					// Bear-off candidates are negative but above the -10 padding, and are marked
					// by a box around the human's tray.
					if (pp[t] < 0 && pp[t] > -10) {
						// bear-off box
						g.setColor(0xF9DE1D);
						if (dest == t) {
							if (frameCounter % 16 / 8 == 0)
								g.drawRect(133, 242, 80, 56);
						} else
							g.drawRect(133, 242, 80, 56);
					} else if (pp[t] == (5 - no)) {
						// The arrow image is clipped to a 12-pixel strip over the point; an
						// unselected candidate draws it 24 pixels further left, so a different
						// part of the image fills the strip.
						g.setClip(rightX + (5 - pp[t]) * pWidth, 0, 12, designHeight);

						if (dest == t) {
							if (frameCounter % 16 / 8 == 0)
								g.drawImage(arrowImg, rightX + (5 - pp[t]) * pWidth, 135,	Graphics.TOP | Graphics.LEFT);
						} else
							g.drawImage(arrowImg, rightX + (5 - pp[t]) * pWidth - 24, 135, Graphics.TOP | Graphics.LEFT);
					} else if (pp[t] == (11 - no)) {
						g.setClip(12 + (11 - pp[t]) * pWidth, 0, 12, designHeight);
						if (dest == t) {
							if (frameCounter % 16 / 8 == 0)
								g.drawImage(arrowImg, 12 + (11 - pp[t]) * pWidth, 135, Graphics.TOP | Graphics.LEFT);
						} else
							g.drawImage(arrowImg, 12 + (11 - pp[t]) * pWidth - 24, 135, Graphics.TOP | Graphics.LEFT);
					} else if (pp[t] == (no + 12)) {
						g.setClip(12 + (pp[t] - 12) * pWidth, 0, 12, designHeight);
						if (dest == t) {
							if (frameCounter % 16 / 8 == 0)
								g.drawImage(arrowImg, 12 + (pp[t] - 12)* pWidth - 12, 105, Graphics.BOTTOM | Graphics.LEFT);
						} else
							g.drawImage(arrowImg, 12 + (pp[t] - 12)* pWidth - 36, 105, Graphics.BOTTOM | Graphics.LEFT);
					} else if (pp[t] == (no + 18)) {
						g.setClip(rightX + (pp[t] - 18) * pWidth, 0, 12, designHeight);
						if (dest == t) {
							if (frameCounter % 16 / 8 == 0)
								g.drawImage(arrowImg, rightX + (pp[t] - 18)	* pWidth - 12, 105,Graphics.BOTTOM | Graphics.LEFT);
						} else
							g.drawImage(arrowImg, rightX + (pp[t] - 18)	* pWidth - 36, 105, Graphics.BOTTOM | Graphics.LEFT);
					}
				}
				g.setClip(0, 0, designWidth, designHeight);
			}

			if (points[5 - no] != 0) {
				spacer = Math.abs(points[5 - no]);

				// Stack spacing is 65 divided by the count, capped at 15: five checkers are 13
				// pixels apart, three would be 21 and are capped to 15.
				len = (65 / spacer)> chHeight ? chHeight : (65 / spacer);
				g.setColor(points[5 - no] < 0 ? 0xFF0000 : 0xFFFFFF);
				for (te = 0; te < spacer; te++) {

					g.drawImage(coinImg[points[5 - no] < 0 ? 0 : 1],rightX + no	* pWidth, bottomY  - len * te,Graphics.BOTTOM| Graphics.LEFT);
					// The top checker of the selected source point gets the highlight image.
					if ((5 - no) == srcPlace) {
						if (spacer == te + 1)
							g.drawImage(coinImg[2], rightX - 2 + no * pWidth, bottomY + 1 - len* te, Graphics.BOTTOM | Graphics.LEFT);
					}
				}
			}

			if (points[no + 18] != 0) {
				spacer = Math.abs(points[no + 18]);
				len = (65 / spacer)> chHeight ? chHeight : (65 / spacer);

				g.setColor(points[no + 18] < 0 ? 0xFF0000 : 0xFFFFFF);
				for (te = 0; te < spacer; te++) {

					g.drawImage(coinImg[points[no + 18] < 0 ? 0 : 1],rightX + no * pWidth, topY + len * te, Graphics.TOP | Graphics.LEFT);
					// highlight the top checker of the selected point
					if ((no + 18) == srcPlace) {
						if (spacer - 1 == te)
							g.drawImage(coinImg[2], rightX - 2
									+ no * pWidth, topY - 2 + len* te, Graphics.TOP| Graphics.LEFT);
					}
				}
			}

			if (points[11 - no] != 0) {
				spacer = Math.abs(points[11 - no]);
				len = (65 / spacer)> chHeight ? chHeight : (65 / spacer);
				g.setColor(points[11 - no] < 0 ? 0xFF0000 : 0xFFFFFF);
				for (te = 0; te < spacer; te++) {
					g.drawImage(coinImg[points[11 - no] < 0 ? 0 : 1],	leftX + no * pWidth, bottomY - len * te,	Graphics.BOTTOM | Graphics.LEFT);
					if ((11 - no) == srcPlace) {
						if (spacer == te + 1) {
							g.drawImage(coinImg[2], leftX - 2 + no	* pWidth, bottomY + 1 - len* te,Graphics.BOTTOM | Graphics.LEFT);

						}
					}
				}
			}

			if (points[no + 12] != 0) {
				spacer = Math.abs(points[no + 12]);
				len = (65 / spacer)> chHeight ? chHeight : (65 / spacer);
				g.setColor(points[no + 12] < 0 ? 0xFF0000 : 0xFFFFFF);
				for (te = 0; te < spacer; te++) {
					g.drawImage(coinImg[points[no + 12] < 0 ? 0 : 1],leftX + no * pWidth, topY	+ len * te, Graphics.TOP| Graphics.LEFT);

					if ((no + 12) == srcPlace) {
						if (spacer - 1 == te) {
							g.drawImage(coinImg[2], leftX - 2	+ no * pWidth, topY - 2 + len* te,Graphics.TOP | Graphics.LEFT);
						}
					}
				}
			}

		}

		// Dice are hidden on the game-over screen and under the no-legal-moves notice.
		if (gameState != 1&&messageId!=5) {

			int startX;
			for (no = 0; no < 4; no++) {

				// usedDice holds the face of each die still to play, or -1 for none. Faces are 33
				// pixels apart in the diceFacesImg strip, so face n is drawn by shifting the strip
				// left by (n-1)*33 under a one-face clip.
				if (usedDice[no] != -1) {
					// Slot no sits 25 pixels further right per slot; each face is clipped from the
					// face strip by shifting it (face - 1) * 33 pixels left.
					startX = 40 + no*25 + diceOffsetX[0];
					g.setClip(startX, 120 + diceOffsetY[0], 28, 33);
					g.drawImage(diceFacesImg,startX-(usedDice[no]-1)*33, 120 + diceOffsetY[0],Graphics.TOP | Graphics.LEFT);
					g.setClip(0, 0, designWidth, designHeight);
				}if(doubleDice&&no + 1 == movesLeft){ break;
				}g.setClip(0, 0, designWidth, designHeight);
			}
			// While a roll runs both dice show frames of the rolling strip, the second offset by 5
			// frames during the slide so the two look different.
			if (playMode == 0 && rollPhase != 0) {
					// rolling dice animation
					startX = 40 + diceOffsetX[0];
					g.setClip(startX, 120 + diceOffsetY[0], 33, 28);
					g.drawImage(diceImg,startX-(diceIndex%3)*33, 120 + diceOffsetY[0],Graphics.TOP | Graphics.LEFT);

					startX=65 + diceOffsetX[1];
					g.setClip(startX, 120 + diceOffsetY[1], 33, 28);
					g.drawImage(diceImg,65-(diceIndex + (frameCounter < 50 ? 5 : 0))% 8 *33 + diceOffsetX[1], 120 + diceOffsetY[1],Graphics.TOP | Graphics.LEFT);

					g.setClip(0, 0, designWidth, designHeight);
					g.setColor(0x000000);
					// From frame 50 the chosen faces are drawn over the rolling frames.
					if (frameCounter >= 50) {
						startX = 40 + diceOffsetX[0];
						g.setClip(startX, 120 + diceOffsetY[0], 28, 33);
						g.drawImage(diceFacesImg, startX- (diceValues[0]-1)* 33, 120+ diceOffsetY[0],	Graphics.TOP | Graphics.LEFT);

						g.setClip(71 + diceOffsetX[0], 120 + diceOffsetY[0], 22, 33);
						g.drawImage(diceFacesImg, 65 + diceOffsetX[0] - (diceValues[1]-1)* 33, 120+ diceOffsetY[0],	Graphics.TOP | Graphics.LEFT);

					}
					g.setClip(0, 0, designWidth, designHeight);

			}
		}
		// Computer bar checkers stack downward from y 130 and human ones upward from y 100, each
		// chHeight apart.
		for (no = 0; no < bar[0]; no++) {
			g.drawImage(coinImg[0], 112, 130 + no * chHeight, Graphics.TOP | Graphics.LEFT);
		}
		for (no = 0; no < bar[1]; no++) {
			g.drawImage(coinImg[1], 112, 100 - no * chHeight, Graphics.TOP | Graphics.LEFT);
		}
		// The human bar checker is highlighted while its entry point is being chosen.
		if (playMode == 2 && bar[1] > 0) {
			g.drawImage(coinImg[2], 110, 98, Graphics.TOP | Graphics.LEFT);
		}

		if (playMode == 3) {
			g.drawImage(coinImg[0], animX, animY, Graphics.TOP | Graphics.LEFT);
		}

		if (firstRun) {
			g.drawImage(hintImg, 20, 90, Graphics.TOP | Graphics.LEFT);

		} else if (messageId >= 0) {
			if (messageId ==5&&gameState != 1) {
				g.drawImage(missImg, 20, 80, Graphics.TOP | Graphics.LEFT);
			} else if(gameState != 1){
				g.drawImage(pressImg, 65, 100, Graphics.TOP | Graphics.LEFT);
			}
		}
		g.drawImage(menuImg, 175, 297, Graphics.TOP | Graphics.LEFT);

	}

	/**
	 * Every index plays the same clip; the first call creates and starts the player, later calls
	 * restart it, and nothing plays while sound is off.
	 */
	private void playSound(int sound) {
		System.out.println("music index "+sound);
		try {

			if (!soundOn)
				return;

			if (players[0] != null) {
					players[0].start();

				return;
			}
				InputStream is = this.getClass().getResourceAsStream("/res/hit.wav");

				players[0] = Manager.createPlayer(is, "audio/x-wav");
				players[0].realize();
				players[0].prefetch();
				players[0].start();

		} catch (Exception ex) {
			System.out.println("Exception at playMusic");
		}
	}

	/**
	 * Losing the screen during play opens the pause menu as the right soft key would.
	 */
	protected final void hideNotify() {
		if (gameState == 0)
			keyPressed(-7);

	}

	/**
	 * Starts the loop thread the first time the canvas is shown.
	 */
	protected final void showNotify() {
		if (gameThread == null) {
			gameThread = new Thread(this);
			gameThread.start();
		}

	}

	/**
	 * Jumps the source selection to the other board row; da lists the human's points in ascending
	 * order (at most 15) and te is the position of srcPlace in it. With a checker on the bar the
	 * selection is cleared to -1 instead.
	 */
	private static void switchSourceRow(boolean dir) {
		int i = 0, da[] = new int[15], te = 0, le = 0;System.out.println("SRCPLACE=="+srcPlace);
		if (bar[1] == 0) {
			for (; i < 24; i++) {
				if (points[i] > 0) {
					if(srcPlace==i)
						te=le;
					da[le++] = i;
				}
			}

			// Up (dir true) moves to the first listed point on the upper row (12..23); down
			// searches backward for a lower-row point.
			if (dir) {
				if (da[te] < 12) {
					for (; te < 15; te++) {
						if (da[te] > 11)
							break;
					}
					if (te < 15) {
						srcPlace = da[te];
					}

				}
			} else {
				if (da[te] > 11) {
					for (; te > 0; te--) {
						if (da[te] < 12)
							break;
					}
					if (te >= 0 && da[te] < 12) {
						srcPlace = da[te];
					}
				}

			}
		} else
		srcPlace= -1;

	}

	/**
	 * Moves the source selection one human point along its row. Lower-row indexes grow to the left
	 * and upper-row ones to the right, so dir true, from the left keys, steps to a higher index on
	 * the lower row and a lower one on the upper row; the selection never leaves its row.
	 */
	private static void stepSource(boolean dir) {
		int i = 0, da[] = new int[15], te = 0, le = 0;System.out.println("SRCPLACE=="+srcPlace);
		if (bar[1] == 0) {
			for (; i < 24; i++) {
				if (points[i] > 0) {
					if(srcPlace==i)
						te=le;
					da[le++] = i;
				}
			}

			if (dir) {

				if (da[te] > 11) {
					if(te-1>=0&&da[te-1] > 11) te--;
				}else if (da[te] < 12) {
					if(te+1<le&&da[te+1] < 12) te++;
				}
			} else {
				if (da[te] < 12) {
					if(te-1>=0&&da[te-1] < 12) te--;
				}else if (da[te] > 11) {
					if(te+1<le&&da[te+1] > 11) te++;
				}
			}
			// With a checker on the bar there is no source to select, so srcPlace becomes -1.
			srcPlace = da[te];
				} else
		srcPlace= -1;

	}

	/**
	 * Moves dest one candidate along the same row, using the same screen direction as stepSource;
	 * human candidates in pp run from high to low index, and the -10 padding stops a step past the
	 * last one.
	 */
	private static void stepDestination(boolean dir) {
		if (dir) {
			if (pp[dest] < 12) {

				if (dest - 1 >= 0 ) {
			if(	dest<15 && pp[dest-1] < 12)
					dest--;
				}
			} else if (pp[dest] > 11) {
				if (dest +1< pp.length) {
					if(pp[dest+1] > 11)
						dest++;
				}
			}
		} else {
			if (pp[dest] > 11) {

				if (dest - 1 >= 0 ) {
					if(dest<15&&	pp[dest-1] != -10)
					dest--;
				}
			} else if (pp[dest] < 12) {
				if (dest + 1< pp.length) {
					if(pp[dest+1] != -10)
						dest++;
				}
			}
		}
		System.out.println("dest " + dest+ " pp " + pp[dest]);
	}

	/**
	 * Jumps the destination to the other row: up searches backward from dest for an upper-row
	 * candidate; down picks an exact bear-off (-1) first, otherwise the next candidate on the
	 * lower row with index above 1.
	 */
	private static void switchDestinationRow(boolean dir) {
		int i = dest, len = pp.length;
		if (dir) {
			if (pp[i] < 12) {
				for (; i > 0; i--) {
					if (pp[i] > 11)
						break;
				}
				if (i >= 0 && pp[i] > 11) {
					dest=i;
				}
			}

		} else {
			for (int t = 0; t < len; t++) {
				if (pp[t] == -1) {
					dest = t;
					return;
				}
			}

			if (pp[i] > 11) {
				for (; i < len; i++) {
					if (pp[i] < 12)
						break;
				}
				if (i < len) {
					if (pp[i] < 12 && pp[i] > 1)
						dest=i;
				}
			}
		}
	}

	/**
	 * Tries collectMoves on each human point from 23 down, which overwrites pp as it goes. With a
	 * checker on the bar, a move exists when an unplayed die's entry point 24 - die holds at most
	 * one computer checker.
	 */
	private boolean hasLegalMove() {
		if (bar[1] == 0) {
			for (int i = 23; i >= 0; i--) {
				if (points[i] > 0) {
					if (collectMoves(i) == 2) {

						return true;
					}
				}
			}
		} else {
			if ((diceValues[0] > 0 && points[24 - diceValues[0]] >= -1)|| (diceValues[1] > 0 && points[24 - diceValues[1]] >= -1))
				return true;
		}
		return false;
	}

	/**
	 * Builds pp for a human checker on srcPlace, moving toward lower indexes, and returns 2 when
	 * it found a destination or 1 when not. das holds the dice sorted smaller first; a played die
	 * is negative, so das[0] <= 0 means only das[1] is left.
	 */
	private int collectMoves(final int srcPlace) {
		final boolean canBearOff = allInHomeBoard();
		int entryPoint, k1, k2, k3, t, le = 1;
		final int das[] = new int[2];
		das[0] = (diceValues[1] < diceValues[0] ? diceValues[1]
				: diceValues[0]);
		das[1] = (diceValues[1] < diceValues[0] ? diceValues[0]
				: diceValues[1]);

		// a checker on the bar must enter first
		if (bar[1] != 0) {
			// With a pair there is a single entry point; otherwise both entry points go into pp in
			// die order when both are open, else just the open one. Here pp has no source slot.
			if (diceValues[0] == diceValues[1]) {
				if (points[entryPoint = (24 - diceValues[0])] >= -1) {
					pp = new int[1];
					pp[0] = entryPoint;
					return 2;
				}
			} else {
				if (diceValues[0] > 0
						&& diceValues[1] > 0
						&& points[24 - diceValues[0]] >= -1
						&& points[24 - diceValues[1]] >= -1) {
					pp = new int[2];
					if (diceValues[0] < diceValues[1]) {
						pp[0] = 24 - diceValues[0];
						pp[1] = 24 - diceValues[1];
					} else {
						pp[0] = 24 - diceValues[1];
						pp[1] = 24 - diceValues[0];
					}
					return 2;
				} else if (diceValues[0] > 0
						&& points[entryPoint = (24 - diceValues[0])] >= -1) {
					pp = new int[1];
					pp[0] = entryPoint;
					return 2;
				} else if (diceValues[1] > 0
						&& points[entryPoint = (24 - diceValues[1])] >= -1) {
					pp = new int[1];
					pp[0] = entryPoint;
					return 2;
				}

			}
		}

		// A point is open when it holds at least -1: empty, human or a single computer checker.
		// Landing on exactly -1 is a bear-off, and lower values are allowed only when
		// canBearOffFrom finds no human checker on a higher home point.
		pp = new int[5];
		pp[0] = srcPlace;
		// Example for different dice: from point 8 with 2 and 5, k1 = 6, k2 = 3 and the combined
		// move k3 = 1.
		if (das[0] != das[1]) {
			if (das[0] <= 0) {
				k1 = (srcPlace - das[1]);
				if (canBearOff
						&& (k1 == -1 || k1 < -1 && canBearOffFrom(srcPlace))) {
					pp[le++] = k1;
				} else if (k1 >= 0 && points[k1] >= -1) {
					pp[le++] = k1;
				}
			} else if (das[1] <= 0) {
				k1 = (srcPlace - das[0]);
				if (canBearOff
						&& (k1 == -1 || k1 < -1 && canBearOffFrom(srcPlace))) {
					pp[le++] = k1;
				} else if (k1 >= 0 && points[k1] >= -1) {
					pp[le++] = k1;
				}
			} else {
				k1 = (srcPlace - das[0]);
				k2 = (srcPlace - das[1]);
				if (canBearOff
						&& (k1 == -1 || k1 < -1 && canBearOffFrom(srcPlace))) {
					pp[le++] = k1;
				} else if ((k1 >= 0 && points[k1] >= -1)) {
					pp[le++] = k1;
				}
				if(canBearOff){
				if ((k1 >= 0)&&
						(k2 == -1  || (k2 < -1 && canBearOffFrom(srcPlace)))) {
					pp[le++] = k2;
				}else if ((k2 >= 0 && points[k2] >= -1)) {
					pp[le++] = k2;
				}
				}else if ((k2 >= 0 && points[k2] >= -1)) {
					pp[le++] = k2;
				}

				// both dice on one checker
				k3 = k1 - das[1];
				// The combined move counts if the small die then the large one lands on open
				// points; otherwise it tries the large die first, and either order may end in a
				// bear-off.
				if (k1 < 0 || points[k1] < -1 || k3 < 0 || points[k3] < -1) {
					if (k1 >= 0 && k2 >= 0 && points[k1] >= -1 && k3 < 0 && canBearOff) {
						if ((k3 == -1)
								|| (k3 < -1 && canBearOffFrom(srcPlace))) {
							pp[le++] = k3;
						}
					} else {
						k3 = k2 - das[0];
						if (k2 >= 0 && points[k2] >= -1 && k3 >= 0 && points[k3] >= -1
								|| k1 >= 0 && k2 >= 0 && points[k2] >= -1 && k3 < 0 && canBearOff
								&& ((k3 == -1) || (k3 < -1 && canBearOffFrom(srcPlace)))) {
							pp[le++] = k3;
						}
					}
				} else {
					pp[le++] = k3;
				}
			}

		} else {
			// With a pair, steps of one die are taken up to movesLeft times, stopping at the first
			// blocked point. Example: from 10 with 3:3 and open points, pp becomes 10, 7, 4, 1,
			// -10.
			k1 = srcPlace;
			for (t = 0; t < movesLeft; t++) {
				if ((k1 = (k1 - das[0])) >= 0 && points[k1] >= -1) {
					pp[le++] = k1;
				} else if (canBearOff && k1 < 0) {
					if (k1 == -1
							|| (k1 < -1 && t == 0 && canBearOffFrom(srcPlace))) {
						// A bear-off ends the chain; the length check keeps le within the five
						// slots.
						pp[le] = k1;
						if (le < pp.length)
							le++;
						break;
					}

				} else
					break;
			}
		}

		// The -10 padding lets the destination stepping and drawing code tell real entries from
		// empty slots.
		for (t = le; t < 5; t++) {
			pp[t] = -10;
		}

			// le 1 means only the source was written.
			if (le == 1) {
				return 1;
			} else {
					return 2;
			}

	}

	private void startMoveThread() {
		Thread t = new Thread(new GameLoop(this));
		t.start();
	}

	/**
	 * An overshooting bear-off is allowed only when no own checker lies further from home: for the
	 * human, on points srcPlace + 1 to 5; for the computer, on points 18 to srcPlace - 1.
	 */
	private static boolean canBearOffFrom(final int srcPlace) {

		if (playerTurn) {
			for (int t = srcPlace + 1; t < 6; t++) {
				if (points[t] > 0) {
					return false;
				}
			}
		} else {

			for (int t = 18; t < srcPlace; t++) {

				if (points[t] < 0) {
					return false;
				}

			}
		}
		return true;

	}

	/**
	 * Computer counterpart of collectMoves. Computer checkers move toward higher indices, a
	 * destination is open when it holds at most one human checker (value <= 1), and 24 or more
	 * means bearing off. Unused pp slots are padded with 100. After listing the moves it may copy
	 * a preferred destination into pp[1], chosen by waitCount, and reports that through
	 * movePreferred.
	 */
	public final int computeMovesFor(final int srcPlace) {
		final boolean canBearOff = allInHomeBoard();
		int k1, k2, k3, le = 1, t;
		final int das[] = new int[2];
		das[0] = (diceValues[1] < diceValues[0] ? diceValues[1]
				: diceValues[0]);
		das[1] = (diceValues[1] < diceValues[0] ? diceValues[0]
				: diceValues[1]);

		pp = new int[5];
		pp[0] = srcPlace;
		if (das[0] != das[1]) {
			if (das[0] <= 0) {
				k1 = (srcPlace + das[1]);
				if (canBearOff
						&& (k1 == 24 || (k1 > 24 && canBearOffFrom(srcPlace)))) {
					pp[le++] = k1;
				} else if (k1 < 24
						&& points[k1] <= 1) {
					pp[le++] = k1;
				}
			} else if (das[1] <= 0) {
				k1 = (srcPlace + das[0]);
				if (canBearOff
						&& (k1 == 24 || (k1 > 24 && canBearOffFrom(srcPlace)))) {
					pp[le++] = k1;
				}
				else if (k1 < 24 && points[k1] <= 1) {
					pp[le++] = k1;
				}
			} else {
				k1 = (srcPlace + das[0]);
				k2 = (srcPlace + das[1]);
				if (canBearOff
						&& (k1 == 24 || (k1 > 24 && canBearOffFrom(srcPlace)))) {
					pp[le++] = k1;
				} else if (k1 < 24 && (points[k1]) <= 1) {
					pp[le++] = k1;
				}
				if(canBearOff){
				if (k1 < 24
						&& (k2 == 24 || (k2 > 24 && canBearOffFrom(srcPlace)))) {
					pp[le++] = k2;
				} else if (k2 < 24 && (points[k2]) <= 1) {
					pp[le++] = k2;
				}
				}else if (k2 < 24 && (points[k2]) <= 1) {
					pp[le++] = k2;
				}

				// both dice on one checker
				k3 = k1 + das[1];
				if (k1 >= 24 || points[k1] > 1 || k3 >= 24 || points[k3] > 1) {
					if (k1 < 24 && k2 < 24 && points[k1] <= 1 && k3 >= 24 && canBearOff) {
						if (k3 == 24
								|| (k3 > 24 && canBearOffFrom(srcPlace))) {
							pp[le++] = k3;
						}
					} else {
						k3 = k2 + das[0];
						if (k2 < 24 && points[k2] <= 1 && k3 < 24 && points[k3] <= 1
								|| k1 < 24 && k2 < 24 && points[k2] <= 1 && k3 >= 24 && canBearOff
								&& (k3 == 24 || (k3 > 24 && canBearOffFrom(srcPlace)))) {
							pp[le++] = k3;
						}
					}
				} else {
					pp[le++] = k3;
				}
			}
		} else {
			k1 = srcPlace;
			for (t = 0; t < movesLeft; t++) {
				if ((k1 = (k1 + das[0])) < 24 && points[k1] <= 1) {
					pp[le++] = k1;
				} else if (canBearOff && k1 >= 24) {
					if (k1 == 24
							|| (k1 > 24 && t == 0 && canBearOffFrom(srcPlace))) {
						pp[le++] = k1;
						break;
					}

				} else
					break;
			}
		}

		for (t = le; t < pp.length; t++) {
			pp[t] = 100;
		}

		// bankP is the lowest point below 18 holding a computer checker and humP the highest
		// holding a human one; bankP < humP means the two sides still have to pass each other.
		int bankP = 0, humP = 23;
		for (int i = 0; i < 18; i++) {
			if (points[i] < 0) {
				bankP = i;// <-----first coin of machine
				break;
			}
		}
		for (int i = 23; i > 0; i--) {
			if (points[i] > 0) {
				humP = i; // <---------first coin of human
				break;
			}
		}
		boolean goBlock = false;
		// The strategy is consulted only before bearing off. Each case scans pp[1] to pp[3] and
		// copies the first matching destination into pp[1]; pp[i] < 23 also excludes the 100
		// padding.
		if (!canBearOff && bankP < humP) {
			switch (waitCount) {
			// Case 0: with a pair, leave from a stack of two or more; otherwise land on a lone
			// computer checker to make a point, as long as the source is a single checker or a
			// stack of three or more.
			case 0: {
				if (doubleDice) {
					if ((pp[1] < 23) && (points[pp[0]]) <= -2) {
						goBlock = true;
					} else if ((pp[2] < 23) && (points[pp[0]]) <= -2) {
						pp[1] = pp[2];
						goBlock = true;
					} else if ((pp[3] < 23) && (points[pp[0]]) <= -2) {
						pp[1] = pp[3];
						goBlock = true;
					}
				}
				if (!goBlock) {
					if (pp[1] < 23 && (points[pp[1]]) == -1 && ((points[pp[0]]) == -1 || (points[pp[0]]) < -2)) {
						goBlock = true;
					} else if (pp[2] < 23 && (points[pp[2]]) == -1 && ((points[pp[0]]) == -1 || (points[pp[0]]) < -2)) {
						pp[1] = pp[2];
						goBlock = true;
					} else if (pp[3] < 23 && (points[pp[3]]) == -1 && ((points[pp[0]]) == -1 || (points[pp[0]]) < -2)) {
						pp[1] = pp[3];
						goBlock = true;
					}
				}

			}
				break;
			// Case 1: land on any computer point, with the same source condition.
			case 1: {
				if (pp[1] < 23 && (points[pp[1]]) < 0 && ((points[pp[0]]) == -1
						|| (points[pp[0]]) < -2)) {
					goBlock = true;
				} else if (pp[2] < 23 && (points[pp[2]]) < 0 && ((points[pp[0]]) == -1
						|| (points[pp[0]]) < -2)) {
					pp[1] = pp[2];
					goBlock = true;
				} else if (pp[3] < 23 && (points[pp[3]]) < 0 && ((points[pp[0]]) == -1
						|| (points[pp[0]]) < -2)) {
					pp[1] = pp[3];
					goBlock = true;
				}
			}
				break;
			// Case 2: hit a lone human checker.
			case 2: {
				if (pp[1] < 23 && (points[pp[1]]) == 1) {
					goBlock = true;
				} else if (pp[2] < 23 && (points[pp[2]]) == 1) {
					pp[1] = pp[2];
					goBlock = true;
				} else if (pp[3] < 23 && (points[pp[3]]) == 1) {
					pp[1] = pp[3];
					goBlock = true;
				}
			}
				break;
			// Case 3: move a lone computer checker.
			case 3: {

				if (pp[1] < 23 && (points[pp[0]]) == -1) {
					goBlock = true;
				} else if (pp[2] < 23 && (points[pp[0]]) == -1) {
					pp[1] = pp[2];
					goBlock = true;
				} else if (pp[3] < 23 && (points[pp[0]]) == -1) {
					pp[1] = pp[3];
					goBlock = true;
				}
			}
				break;
			// Case 4: move from a computer stack of at most four.
			case 4: {
				if (pp[1] < 23 && (points[pp[0]]) >= -4) {
					goBlock = true;
				} else if (pp[2] < 23 && (points[pp[0]]) >= -4) {
					pp[1] = pp[2];
					goBlock = true;
				} else if (pp[3] < 23 && (points[pp[0]]) >= -4) {
					pp[1] = pp[3];
					goBlock = true;
				}
			}
				break;
			default:
				break;
			}
		}
		movePreferred = goBlock;
		if (le == 1) {
			return 1;
		} else {
			return 2;
		}
	}

	/**
	 * Checks whether the side to move has all its checkers home: points 0..5 for the human, 18..23
	 * for the computer.
	 */
	public static boolean allInHomeBoard() {
		if (playerTurn) {
			for (int t = 6; t < 24; t++) {
				if (points[t] > 0) {
					return false;
				}
			}
		} else {
			for (int t = 0; t < 18; t++) {
				if (points[t] < 0) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Sets up the computer checker's path from the top of the stack on pos to its landing spot on
	 * pp[1], or to the next free place in the computer's tray for a bear-off, then computes its
	 * angle and length.
	 */
	public final void computeAnimation(int pos) {
		try {
			int spacer = Math.abs(points[pos]),len = (65 / spacer)> chHeight ? chHeight : (65 / spacer);

			if (pos < 6) {
				animStartX = rightX + (5 - pos) * pWidth;
				animStartY = bottomY  - len * spacer;
			} else if (pos >= 6 && pos < 12) {
				animStartX = leftX + (11 - pos) * pWidth;
				animStartY = bottomY  - len * spacer;
			} else if (pos >= 12 && pos < 18) {
				animStartX = leftX + (pos - 12) * pWidth;
				animStartY = topY + len * spacer;
			} else if (pos >= 18 && pos < 24) {

				animStartX = rightX + (pos - 18) * pWidth;
				animStartY = topY + len * spacer;

			}

			if (pp[1] >= 24) {
				animEndX = 29 + (borneOff[0] % 5) * 11;
				animEndY = 245 + (borneOff[0] / 5) * 11;
			} else {
				// Landing on a lone human checker takes that checker's place, since it is hit;
				// otherwise the checker lands one above the existing stack.
				spacer = (points[pp[1]] == 1 ? 1 : Math.abs(points[pp[1]]) + 1);
				len = (65 / spacer)> chHeight ? chHeight : (65 / spacer);
				if (pp[1] < 6) {
					animEndX = rightX + (5 - pp[1]) * pWidth;
					animEndY = bottomY  - len * spacer;
				} else if (pp[1] >= 6 && pp[1] < 12) {
					animEndX = leftX + (11 - pp[1]) * pWidth;
					animEndY = bottomY  - len * spacer;
				} else if (pp[1] >= 12 && pp[1] < 18) {
					animEndX = leftX + (pp[1] - 12) * pWidth;
					animEndY = topY + len * spacer;
				} else if (pp[1] >= 18 && pp[1] < 24) {
					animEndX = rightX + (pp[1] - 18) * pWidth;
					animEndY = topY + len * spacer;
				}
			}

			animX = animStartX;
			animY = animStartY;
			// path of the moving computer checker
			angle = computeAngle(animStartX, animStartY, animEndX, animEndY);
			// animIndex restarts at 0 and run advances it up to animSteps.
			animSteps = computeDistance(animStartX, animStartY, animEndX,animEndY, angle);
			animIndex = 0;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Uses the store for the five high scores, one record each holding an int then a UTF name; a
	 * new store gets five records of 0 and the name None.
	 */
	private void loadScores() {
		try {
			recStor = RecordStore.openRecordStore("BACKG", true);
			if (recStor.getNumRecords() == 0) {
				ByteArrayOutputStream out = new ByteArrayOutputStream(5 * 12);
				DataOutputStream dataStream = new DataOutputStream(out);
				dataStream.writeInt(0);
				dataStream.writeUTF("None");
				dataStream.flush();
				dataStream.close();
				byte[] bytes = out.toByteArray();
				out.close();
				for (int i = 0; i < 5; i++) {
					scoreValues[i] = 0;
					scoreNames[i] = "None";
					recStor.addRecord(bytes, 0, bytes.length);
				}
			} else {
				DataInputStream inDataStream;
				// Reads from the highest record id down to 1 into slot id - 1, so ids 1 to 5 fill
				// slots 0 to 4.
				int tot = recStor.getNextRecordID() - 1;
				for (int i = tot; i > 0; i--) {
					byte[] bytes = recStor.getRecord(i);
					inDataStream = new DataInputStream(new ByteArrayInputStream(bytes, 0, bytes.length));
					scoreValues[i - 1] = inDataStream.readInt();
					scoreNames[i - 1] = inDataStream.readUTF();
					inDataStream.close();
				}
			}
			recStor.closeRecordStore();
		} catch (Exception e) {

			System.out.println(" ERROR  :"+e);
		}
	}

	/**
	 * Returns the direction from the first point to the second in degrees, with y growing
	 * downward. The smaller delta over the larger, scaled by 1024, is looked up in tanTable to get
	 * 0..45 degrees, mirrored to 45..90 when the path is steeper, then moved into the right
	 * quadrant.
	 */
	public static int computeAngle(final int x1, final int y1, final int x2, final int y2) {
		int angle, cornerReturn, dx, dy, temp;
		dx = Math.abs((x2 - x1));
		dy = Math.abs((y2 - y1));
		if (dx >= dy)
			temp = ((dy << 10) / dx);
		else
			temp = ((dx << 10) / dy);

		// Example: dx 100 and dy 50 give 512; the search starts at 19 and climbs while 512 exceeds
		// the table, stopping at 27 because tanTable[27] is 522.
		switch (temp) {
		case 0: {
			cornerReturn = temp;
		}
			break;
		case 1024: {
			cornerReturn = 45;
		}
			break;
		default: {
			if (temp < 181)
				cornerReturn = 1;
			else if (temp < 353)
				cornerReturn = 10;
			else if (temp < 544)
				cornerReturn = 19;
			else if (temp < 772)
				cornerReturn = 28;
			else
				cornerReturn = 37;
			while (true) {
				if (temp > tanTable[cornerReturn])
					cornerReturn++;
				else
					break;
			}

		}
		}

		angle = (dx >= dy ? cornerReturn : (90 - cornerReturn));

		// Leftward paths mirror the angle around 90 degrees and upward paths around 180, so 27
		// degrees up and to the left becomes 360 - 153 = 207.
		if (x2 < x1) {
			angle = (180 - angle);
		}

		if (y2 < y1) {
			angle = (360 - angle);
		}
		return angle;
	}

	/**
	 * Returns the path length by dividing a delta by cos or sin of the angle. Near-horizontal
	 * angles (group 0 or 2) use dx and cos, the rest dy and sin, which avoids dividing by a value
	 * near zero. Example: angle 27 with dx 100 gives 1638400 / 14598 = 112.
	 */
	public final int computeDistance(final int x1, final int y1, final int x2, final int y2, final int angle) {
		final int i = (((angle + 55) % 360) / 90);
		if (i == 0 || i == 2)
			return Math.abs((((x2 - x1) << 14) / sinLookup((90 - angle))));
		else
			return Math.abs((((y2 - y1) << 14) / sinLookup(angle)));

	}

	/**
	 * Folds any angle into 0..90 and sets the sign by quadrant, so sinLookup(210) returns -8192,
	 * half of the 16384 scale.
	 */
	private static int sinLookup(int angle) {
		if (angle < 0) {
			angle = (360 + (angle % 360));
		} else {
			if (angle > 360) {
				angle = (angle % 360);
			}
		}

		if (angle < 91)
			return sin[angle];
		else
			if (angle < 181)
				return sin[(180 - angle)];
			else
				if (angle < 271)
					return -sin[(angle - 180)];
				else
					return -sin[360 - angle];
	}

	/**
	 * Vibrates for 300 ms when vibration is enabled.
	 */
	private void vibrate() {
		if (vibrateOn) {
			final Display display = Display.getDisplay(midlet);
			display.vibrate(300);
		}
	}

	public final void commandAction(final Command c, final Displayable d) {
		final TextBox tb = null;
		if (c == null && tb.getString() != null && tb.getString().length() > 0) {
			saveScore(tb.getString());
		}
		// Clears the match totals and returns the display to this canvas in menu state.
		humanScore = 0;
		computerScore = 0;
		curScore = 0;
		gameState = 3;
		Display.getDisplay(midlet).setCurrent(this);
	}

	/**
	 * Inserts curScore into the table when it beats the last entry, bubbling it up past smaller
	 * scores, then rewrites records 1 to 5. Example: 900, 700, 500, 300, 100 with 600 becomes 900,
	 * 700, 600, 500, 300.
	 */
	private void saveScore(final String name) {

		if (curScore > scoreValues[4]) {
			String holderName;
			int holderScore;
			scoreValues[4] = curScore;
			scoreNames[4] = name;
			for (int i = 4; i > 0; i--) {
				if (scoreValues[i] > scoreValues[i - 1]) {
					holderName = scoreNames[i - 1];
					holderScore = scoreValues[i - 1];
					scoreValues[i - 1] = scoreValues[i];
					scoreNames[i - 1] = scoreNames[i];
					scoreValues[i] = holderScore;
					scoreNames[i] = holderName;
				} else {
					break;
				}
			}
		}
		try {
			recStor = RecordStore.openRecordStore("BACKG", true);
			for (int i = 1; i < 6; i++) {
				ByteArrayOutputStream out = new ByteArrayOutputStream(5 * 12);
				DataOutputStream dataStream = new DataOutputStream(out);
				dataStream.writeInt(scoreValues[i - 1]);
				dataStream.writeUTF(scoreNames[i - 1]);
				dataStream.flush();
				dataStream.close();
				byte[] bytes = out.toByteArray();
				out.close();
				recStor.setRecord(i, bytes, 0, bytes.length);
			}
			recStor.closeRecordStore();
		} catch (Exception e) {
			System.out.println(" ERROR  :"+e);
		}
	}

	/**
	 * humanWon true scores a human win, and false a computer win. A win scales by cubeValue:
	 * triple when a loser's checker is on the bar or in the winner's home board, double when the
	 * loser bore off nothing, single otherwise. Example with cubeValue = 2 and bonus 1100: single
	 * adds (1100 + 500) * 2 = 3200, double adds ((1100 + 1000) * 2) << 1 = 8400, and triple adds
	 * (1100 + 1500) * 2 * 3 = 15600. A loss deducts a flat 500, 1000 or 1500 whatever cubeValue is.
	 */
	private void addScore(boolean humanWon, int score) {
		if (humanWon) {
			// Triple applies when a computer checker is on the bar or on points 0..5, the human's
			// home board.
			boolean backgammon = bar[0] != 0;
			for (int i = 0; i < 6; i++) {
				if (points[i] < 0) {
					backgammon = true;
					break;
				}
			}
			if (backgammon) {
				humanScore += (cubeValue * 3);
				curScore += (score+1500)*cubeValue*3;

			} else if (borneOff[0] == 0) {
				humanScore += (cubeValue << 1);
				// * binds tighter than <<, so this is ((score + 1000) * cubeValue) << 1.
				curScore += (score+1000)*cubeValue<<1;
			} else {
				humanScore += (cubeValue);
				curScore +=(score+500)*cubeValue;

			}

		} else {
			// For a computer win, triple applies when a human checker is on the bar or on points
			// 18..23.
			boolean backgammon = bar[1] != 0;
			for (int i = 18; i < 24; i++) {
				if (points[i] > 0) {
					backgammon = true;
					break;
				}
			}

			if (backgammon) {
				computerScore += (cubeValue * 3);
				curScore -= 1500;
				}

			else if (borneOff[1] == 0) {
				computerScore += (cubeValue << 1);
				curScore -= 1000;
				}

			else {

				computerScore += (cubeValue);
				curScore -= 500;
			}
		}
	}
	/**
	 * A press only moves the highlight to the touched menu or option button; the action runs on
	 * release in pointerReleased. The back button is tested first and, when hit, skips the rest.
	 */
	protected final void pointerPressed(final int px, final int py) {
		boolean hit = false;

		switch (gameState) {
			case 3:
				if (!(hit = backButton.hitTest(px, py))) {
				switch (subScreen) {
				case 0:
						if (menuOpen && (hit = continueButton.hitTest(px, py))) {
							menuSelection = 0;
						}
						if (!hit) {
							if (!(hit = newGameButton.hitTest(px, py))) {
								if (!(hit = this.optionsButton.hitTest(px, py))) {
									if (!(hit = this.helpButton.hitTest(px, py))) {
										if (!(hit = this.aboutButton.hitTest(px, py))) {
											if (hit = this.exitButton.hitTest(px, py)) {
												menuSelection = 5;
											}
										} else {
											menuSelection = 4;
										}
									} else {
										menuSelection = 3;
									}
								} else {
									menuSelection = 2;
								}
							} else {
								menuSelection = 1;
							}
						}

					break;

			case 1:
						if (soundOn) {
								if (hit = this.soundOnButton.hitTest(px, py)) {
									menuSelection = 0;
								}
							} else {
									if (hit = this.soundOffButton.hitTest(px, py)) {
										menuSelection = 0;
									}
							}

								if (vibrateOn) {
										if (hit = this.vibrateOnButton.hitTest(px, py)) {
											menuSelection = 1;
											}
										} else {
											if (hit = this.vibrateOffButton.hitTest(px, py)) {
												menuSelection = 1;
												}
												}

			break;

			default:
				break;
				}
				}

			break;
			default:
				break;
		}

		// Presses that hit no button go to the ad, except during play and on the help page.
		if (!hit && this.gameState != 0 && (this.gameState != 3 || subScreen != 2)) {
			this.handleAdPress(px, py);
		}
	}

	/**
	 * Turns a release into the matching key action: during play it rolls, picks a source or picks
	 * a destination; on menus it activates the released button.
	 */
	protected final void pointerReleased(final int px, final int py) {
		boolean hit = false;
		switch (gameState) {
		case 0: {
			// A tap dismisses the no-legal-moves notice and starts the next roll through the
			// select key.
			if (messageId == 5) {
				frameCounter = 0;
				rollPhase = 0;
				messageId = -1;
				keyPressed(-6);
				return;
			}
			if (playMode == 0) {
				// When idle on the human's turn a tap rolls the dice; on the very first roll the
				// -5 select does the same and also hides the hint.
				if (playMode == 0 && rollPhase == 0 && !firstRun && playerTurn) {
					if (cubeValue != 1 && cubeValue != 4 && messageId == 0) {
						frameCounter = 0;
						rollPhase = 0;
						messageId = -1;
					}
					keyPressed(-6);
					break;
				}
				if (firstRun) {
					keyPressed(-5);
				}
				break;
			}
			if (playMode != 1 && playMode != 2) {
				break;
			}
			// While the press prompt is still up, a tap starts the roll instead of picking a
			// point.
			if (messageId == 0) {
				playMode = 0;
				frameCounter = 0;
				rollPhase = 0;
				messageId = -1;
				keyPressed(-6);
				return;
			}
			// find the touched point
			int touched = -1;
			// Maps the tap to a point: above y 115 the right half is 18..23 and the left half
			// 12..17, left to right; below it the right half is 5..0 and the left half 11..6.
			for (int k = 0; k < 6; k++) {
				if (px > rightX + pWidth * k && px < rightX + pWidth * k + pWidth && py < 115) {
					touched = k + 18;
				} else if (px > leftX + pWidth * k && px < leftX + pWidth * k + pWidth && py < 115) {
					touched = k + 12;
				} else if (px > rightX + pWidth * k && px < rightX + pWidth * k + pWidth && py > 115) {
					touched = 5 - k;
				} else if (px > leftX + pWidth * k && px < leftX + pWidth * k + pWidth && py > 115) {
					touched = 11 - k;
				}
			}
			// A tap inside the tray area picks the first bear-off candidate and plays it at once.
			if (playMode == 2) {
				for (int k = 0; k < pp.length; k++) {
					if (pp[k] < 0 && pp[k] > -10 && px > 125 && px < 225 && py > 238 && py < 302) {
						dest = k;
						System.out.println("inbox touch");
						keyPressed(-5);
						return;
					}
				}
			}
			if (touched != -1) {
				if (playMode == 1) {
					// In source mode only a point holding a human checker can be picked, and the
					// select key then lists its moves.
					if (points[touched] > 0) {
						srcPlace = touched;
						keyPressed(-5);
					}
					break;
				}
				// In destination mode the tapped point must be one of the pp entries; matching it
				// sets dest and plays the move.
				for (int k = 0; k < pp.length; k++) {
					if (touched == pp[k]) {
						dest = k;
						keyPressed(-5);
						break;
					}
				}
				break;
			}
			System.out.println("touch place - empty" + touched);
			break;
		}
		case 3:
			switch (subScreen) {
			case 0:
				if (menuOpen && (hit = continueButton.release(px, py))) {
					menuSelection = 0;
					onMenuSelect();
				}
				if (!hit) {
					if (hit = newGameButton.release(px, py)) {
						menuSelection = 1;
						onMenuSelect();
					} else if (hit = this.optionsButton.release(px, py)) {
						menuSelection = 2;
						onMenuSelect();
					} else if (hit = this.helpButton.release(px, py)) {
						menuSelection = 3;
						onMenuSelect();
					} else if (hit = this.aboutButton.release(px, py)) {
						menuSelection = 4;
						onMenuSelect();
					} else if (hit = this.exitButton.release(px, py)) {
						menuSelection = 5;
						onMenuSelect();
					}
				}
				break;
			case 1:
				if (soundOn) {
					if (hit = this.soundOnButton.release(px, py)) {
						soundOn = false;
					}
				} else {
					if (hit = this.soundOffButton.release(px, py)) {
						soundOn = true;
					}
				}
				if (vibrateOn) {
					if (hit = this.vibrateOnButton.release(px, py)) {
						vibrateOn = false;
					}
				} else {
					if (hit = this.vibrateOffButton.release(px, py)) {

						vibrateOn = true;
					}
				}
				break;

			default:
				break;
			}
			// Back is checked only when no other button took the release.
			if (!hit) {
				if (hit = backButton.release(px, py)) {
					if (subScreen != 0) {
						subScreen = 0;
										menuSelection = 1;

					}

				}
			}
			break;
		default:
			break;
		}

		// touches on the soft key areas
		if(px>200&&py > 290){
			// Taps in the bottom right corner act as the right soft key and in the bottom left
			// corner as the left soft key.
			keyPressed(-7);
			return;
		}else if(px<40&&py > 290 ){
			keyPressed(-6);
			return;
		}

		// Releases that hit nothing else go to the ad, except during play and on the help page.
		if (!hit && this.gameState != 0 && (this.gameState != 3 || subScreen != 2)) {
			hit = this.handleAdTouch(px, py);
		}
	}

	/**
	 * Gives the ad button its press feedback; the refresh happens on release.
	 */
	private void handleAdPress(final int px, final int py) {
		if (this.ad != null) {
			this.ad.hitTest(px, py);
		}
	}
}
