/**
 * Plays the computer side's turn on a worker thread by reading and changing the static board state
 * in BackgammonCanvas, one checker at a time. Each pass of the loop first enters a checker from
 * the bar, otherwise moves a checker around the board, otherwise bears one off once all its
 * checkers are home. A move only sets up an animation and switches playMode to 3. The loop then
 * idles until playMode leaves 3 before choosing the next checker. The turn ends when movesLeft
 * reaches 0 or 15 checkers are borne off, and control then passes back to the human.
 */
final class AiRunner implements Runnable
{

    /**
     * Keeps the canvas so the runner can read its layout fields and call its move-planning,
     * animation and logging methods.
     */
    AiRunner(BackgammonCanvas activeCanvas)
    {
	game = activeCanvas;
    }

    /**
     * Instance side of the canvas. Board counts, dice and animation state are read and written
     * through BackgammonCanvas's static fields instead.
     */
    private final BackgammonCanvas game;

    public final void run()
    {
	// Holds the result of allCheckersHome() for the current pass. Its starting value of false is
	// never read before it is reassigned.
	boolean checkers_on_home = false;
	try
	{
	    // Resets, once per turn, the counter raised further down when a pass makes no move. Once
	    // it exceeds 4, the scan accepts any checker that has a legal target.
	    BackgammonCanvas.aiStrategy = 0;
	    game.logMessage("--");
	    // Index 0 of barCheckers and borneOffCounts belongs to the computer side. In pointCounts
	    // its checkers are negative and the opponent's are positive.
	    while (BackgammonCanvas.movesLeft != 0 && BackgammonCanvas.borneOffCounts[0] < 15)
	    {
		// playMode 3 means a checker animation is still running, so no new move is picked and the
		// pass only sleeps at the end of the loop.
		if (BackgammonCanvas.playMode != 3)
		{
		    if (BackgammonCanvas.barCheckers[0] != 0)
		    {
			// With doubles both dice give the same entry point, so only that one point is checked.
			if (BackgammonCanvas.diceValues[0] == BackgammonCanvas.diceValues[1])
			{
			    // A count above 1 means two or more opposing checkers hold the point, so the
			    // checker cannot enter. Clearing movesLeft and marking every die used ends the
			    // turn.
			    if (BackgammonCanvas.pointCounts[BackgammonCanvas.diceValues[0] - 1] > 1)
			    {
				BackgammonCanvas.movesLeft = 0;
				BackgammonCanvas.usedDice[0] = BackgammonCanvas.usedDice[1] = BackgammonCanvas.usedDice[2] = BackgammonCanvas.usedDice[3] = -1;
			    } else
			    {
				BackgammonCanvas.barCheckers[0]--;
				BackgammonCanvas.blotHit = true;
				// Index 1 of legalTargets carries the destination point that the animation and the
				// move code downstream read.
				BackgammonCanvas.legalTargets = new int[2];
				BackgammonCanvas.legalTargets[1] = BackgammonCanvas.diceValues[0] - 1;
				// Height of the stack after landing. Landing on a single opposing checker (count
				// 1) leaves a one-checker stack, because that checker is hit. Otherwise the mover
				// is added on top: a count of -2 gives 3.
				int target_pile_size = 1;
				if (BackgammonCanvas.pointCounts[BackgammonCanvas.legalTargets[1]] != 1)
				{
				    target_pile_size = Math
					    .abs(BackgammonCanvas.pointCounts[BackgammonCanvas.legalTargets[1]]) + 1;
				}
				// Spreads 120 pixels over the stack but never exceeds the canvas spacing. For a
				// height of 3 that is 40, or coinSpacing if that is smaller.
				int coin_stack_spacing = 120 / target_pile_size;
				if (coin_stack_spacing > game.coinSpacing)
				{
				    coin_stack_spacing = game.coinSpacing;
				}
				// Fixed starting pixel for a checker entering from the bar. animX and animY are
				// the current position and start equal to it.
				BackgammonCanvas.animStartX = 259;
				BackgammonCanvas.animX = 259;
				BackgammonCanvas.animStartY = 160;
				BackgammonCanvas.animY = 160;

				// Indices 0-5 and 6-11 run right-to-left along the bottom row, so the end Y is
				// above bottomY by the stack height. Indices 12-23 run left-to-right along the top
				// row, measured down from topY. For example, index 2 lands at leftBoardX + 3 *
				// columnWidth.
				if (BackgammonCanvas.legalTargets[1] < 6)
				{
				    BackgammonCanvas.animEndX = game.leftBoardX + (5 - BackgammonCanvas.legalTargets[1]) * game.columnWidth;
				    BackgammonCanvas.animEndY = game.bottomY - coin_stack_spacing * target_pile_size;
				} else if (BackgammonCanvas.legalTargets[1] < 12)
				{
				    BackgammonCanvas.animEndX = game.rightBoardX + (11 - BackgammonCanvas.legalTargets[1]) * game.columnWidth;
				    BackgammonCanvas.animEndY = game.bottomY - coin_stack_spacing * target_pile_size;
				} else if (BackgammonCanvas.legalTargets[1] < 18)
				{
				    BackgammonCanvas.animEndX = game.rightBoardX + (BackgammonCanvas.legalTargets[1] - 12)
					    * game.columnWidth;
				    BackgammonCanvas.animEndY = game.topY + coin_stack_spacing * target_pile_size;
				} else if (BackgammonCanvas.legalTargets[1] < 24)
				{

				    BackgammonCanvas.animEndX = game.leftBoardX + (BackgammonCanvas.legalTargets[1] - 18)
					    * game.columnWidth;

				    BackgammonCanvas.animEndY = game.topY + coin_stack_spacing * target_pile_size;
				}
				// The angle and the length from animationDelta let the animation step the checker
				// along a straight line from start to end, with animStep counting from 0.
				BackgammonCanvas.animAngle = BackgammonCanvas.angleBetween(BackgammonCanvas.animStartX,
					BackgammonCanvas.animStartY, BackgammonCanvas.animEndX, BackgammonCanvas.animEndY);
				BackgammonCanvas.animLength = game.animationDelta(BackgammonCanvas.animStartX,
					BackgammonCanvas.animStartY, BackgammonCanvas.animEndX, BackgammonCanvas.animEndY,
					BackgammonCanvas.animAngle);
				BackgammonCanvas.animStep = 0;
				// Hands the move to the animation. The loop will not choose again until playMode
				// changes back from 3.
				BackgammonCanvas.playMode = 3;
			    }
			} else if (BackgammonCanvas.diceValues[0] > 0 && BackgammonCanvas.diceValues[1] > 0
				&& BackgammonCanvas.pointCounts[BackgammonCanvas.diceValues[0] - 1] <= 1
				&& BackgammonCanvas.pointCounts[BackgammonCanvas.diceValues[1] - 1] <= 1)
			{
			    // Both entry points are open, so the die is chosen by preference. Hitting a single
			    // opposing checker comes first, with die 0 checked before die 1. Then comes
			    // stacking on the side's own point with die 0, and otherwise die 1. For dice 3 and
			    // 5 with counts 0 at index 2 and 1 at index 4, die 1 is chosen.
			    int dice_index = 1;
			    if (BackgammonCanvas.pointCounts[BackgammonCanvas.diceValues[0] - 1] == 1)
			    {
				dice_index = 0;
			    } else if (BackgammonCanvas.pointCounts[BackgammonCanvas.diceValues[1] - 1] == 1)
			    {
				dice_index = 1;
			    } else if (BackgammonCanvas.pointCounts[BackgammonCanvas.diceValues[0] - 1] < 0)
			    {
				dice_index = 0;
			    }
			    BackgammonCanvas.barCheckers[0]--;
			    BackgammonCanvas.blotHit = true;
			    BackgammonCanvas.legalTargets = new int[2];
			    BackgammonCanvas.legalTargets[1] = BackgammonCanvas.diceValues[dice_index] - 1;
			    // Same stack-height rule as in the doubles case, written as a conditional
			    // expression.
			    int numCoins = BackgammonCanvas.pointCounts[BackgammonCanvas.legalTargets[1]] == 1 ? 1
				    : (1 + Math.abs(BackgammonCanvas.pointCounts[BackgammonCanvas.legalTargets[1]]));
			    int coin_stack_spacing = 120 / numCoins;
			    if (coin_stack_spacing > game.coinSpacing)
			    {
				coin_stack_spacing = game.coinSpacing;
			    }
			    BackgammonCanvas.animStartX = 259;
			    BackgammonCanvas.animX = 259;
			    BackgammonCanvas.animStartY = 160;
			    BackgammonCanvas.animY = 160;
			    if (BackgammonCanvas.legalTargets[1] < 6)
			    {
				BackgammonCanvas.animEndX = game.leftBoardX + (5 - BackgammonCanvas.legalTargets[1]) * game.columnWidth;
				BackgammonCanvas.animEndY = game.bottomY - coin_stack_spacing * numCoins;
			    } else if (BackgammonCanvas.legalTargets[1] < 12)
			    {
				BackgammonCanvas.animEndX = game.leftBoardX + (11 - BackgammonCanvas.legalTargets[1]) * game.columnWidth;
				BackgammonCanvas.animEndY = game.bottomY - coin_stack_spacing * numCoins;
			    } else if (BackgammonCanvas.legalTargets[1] < 18)
			    {
				BackgammonCanvas.animEndX = game.rightBoardX + (BackgammonCanvas.legalTargets[1] - 12)
					* game.columnWidth;
				BackgammonCanvas.animEndY = game.topY + coin_stack_spacing * numCoins;
			    } else if (BackgammonCanvas.legalTargets[1] < 24)
			    {

				BackgammonCanvas.animEndX = game.leftBoardX + (BackgammonCanvas.legalTargets[1] - 18)
					* game.columnWidth;

				BackgammonCanvas.animEndY = game.topY + coin_stack_spacing * numCoins;
			    }
			    BackgammonCanvas.animAngle = BackgammonCanvas.angleBetween(BackgammonCanvas.animStartX,
				    BackgammonCanvas.animStartY, BackgammonCanvas.animEndX, BackgammonCanvas.animEndY);
			    BackgammonCanvas.animLength = game.animationDelta(BackgammonCanvas.animStartX,
				    BackgammonCanvas.animStartY, BackgammonCanvas.animEndX, BackgammonCanvas.animEndY,
				    BackgammonCanvas.animAngle);
			    BackgammonCanvas.animStep = 0;
			    BackgammonCanvas.playMode = 3;
			} else if (BackgammonCanvas.diceValues[0] > 0
				&& BackgammonCanvas.pointCounts[BackgammonCanvas.diceValues[0] - 1] <= 1)
			{
			    // Only die 0's entry point is open, so the checker enters with die 0.
			    BackgammonCanvas.barCheckers[0]--;
			    BackgammonCanvas.blotHit = true;
			    BackgammonCanvas.legalTargets = new int[2];
			    BackgammonCanvas.legalTargets[1] = BackgammonCanvas.diceValues[0] - 1;
			    int numCoins = BackgammonCanvas.pointCounts[BackgammonCanvas.legalTargets[1]] == 1 ? 1
				    : (1 + Math.abs(BackgammonCanvas.pointCounts[BackgammonCanvas.legalTargets[1]]));
			    int coin_stack_spacing = 120 / numCoins;
			    if (coin_stack_spacing > game.coinSpacing)
			    {
				coin_stack_spacing = game.coinSpacing;
			    }
			    BackgammonCanvas.animStartX = 259;
			    BackgammonCanvas.animX = 259;
			    BackgammonCanvas.animStartY = 160;
			    BackgammonCanvas.animY = 160;

			    if (BackgammonCanvas.legalTargets[1] < 6)
			    {
				BackgammonCanvas.animEndX = game.leftBoardX + (5 - BackgammonCanvas.legalTargets[1]) * game.columnWidth;
				BackgammonCanvas.animEndY = game.bottomY - coin_stack_spacing * numCoins;
			    } else if (BackgammonCanvas.legalTargets[1] < 12)
			    {
				BackgammonCanvas.animEndX = game.rightBoardX + (11 - BackgammonCanvas.legalTargets[1]) * game.columnWidth;
				BackgammonCanvas.animEndY = game.bottomY - coin_stack_spacing * numCoins;
			    } else if (BackgammonCanvas.legalTargets[1] < 18)
			    {
				BackgammonCanvas.animEndX = game.rightBoardX + (BackgammonCanvas.legalTargets[1] - 12)
					* game.columnWidth;
				BackgammonCanvas.animEndY = game.topY + coin_stack_spacing * numCoins;
			    } else if (BackgammonCanvas.legalTargets[1] < 24)
			    {

				BackgammonCanvas.animEndX = game.leftBoardX + (BackgammonCanvas.legalTargets[1] - 18)
					* game.columnWidth;

				BackgammonCanvas.animEndY = game.topY + coin_stack_spacing * numCoins;
			    }
			    BackgammonCanvas.animAngle = BackgammonCanvas.angleBetween(BackgammonCanvas.animStartX,
				    BackgammonCanvas.animStartY, BackgammonCanvas.animEndX, BackgammonCanvas.animEndY);
			    BackgammonCanvas.animLength = game.animationDelta(BackgammonCanvas.animStartX,
				    BackgammonCanvas.animStartY, BackgammonCanvas.animEndX, BackgammonCanvas.animEndY,
				    BackgammonCanvas.animAngle);
			    BackgammonCanvas.animStep = 0;
			    BackgammonCanvas.playMode = 3;
			} else if (BackgammonCanvas.diceValues[1] > 0
				&& BackgammonCanvas.pointCounts[BackgammonCanvas.diceValues[1] - 1] <= 1)
			{
			    // Only die 1's entry point is open.
			    BackgammonCanvas.barCheckers[0]--;
			    BackgammonCanvas.blotHit = true;
			    BackgammonCanvas.legalTargets = new int[2];
			    BackgammonCanvas.legalTargets[1] = BackgammonCanvas.diceValues[1] - 1;
			    int numCoins = BackgammonCanvas.pointCounts[BackgammonCanvas.legalTargets[1]] == 1 ? 1
				    : (1 + Math.abs(BackgammonCanvas.pointCounts[BackgammonCanvas.legalTargets[1]]));
			    int coin_stack_spacing = 120 / numCoins;
			    if (coin_stack_spacing > game.coinSpacing)
			    {
				coin_stack_spacing = game.coinSpacing;
			    }
			    BackgammonCanvas.animStartX = 259;
			    BackgammonCanvas.animX = 259;
			    BackgammonCanvas.animStartY = 160;
			    BackgammonCanvas.animY = 160;

			    if (BackgammonCanvas.legalTargets[1] < 6)
			    {
				BackgammonCanvas.animEndX = game.leftBoardX + (5 - BackgammonCanvas.legalTargets[1]) * game.columnWidth;
				BackgammonCanvas.animEndY = game.bottomY - coin_stack_spacing * numCoins;
			    } else if (BackgammonCanvas.legalTargets[1] < 12)
			    {
				BackgammonCanvas.animEndX = game.rightBoardX + (11 - BackgammonCanvas.legalTargets[1]) * game.columnWidth;
				BackgammonCanvas.animEndY = game.bottomY - coin_stack_spacing * numCoins;
			    } else if (BackgammonCanvas.legalTargets[1] < 18)
			    {
				BackgammonCanvas.animEndX = game.rightBoardX + (BackgammonCanvas.legalTargets[1] - 12)
					* game.columnWidth;
				BackgammonCanvas.animEndY = game.topY + coin_stack_spacing * numCoins;
			    } else if (BackgammonCanvas.legalTargets[1] < 24)
			    {

				BackgammonCanvas.animEndX = game.leftBoardX + (BackgammonCanvas.legalTargets[1] - 18)
					* game.columnWidth;

				BackgammonCanvas.animEndY = game.topY + coin_stack_spacing * numCoins;
			    }
			    BackgammonCanvas.animAngle = BackgammonCanvas.angleBetween(BackgammonCanvas.animStartX,
				    BackgammonCanvas.animStartY, BackgammonCanvas.animEndX, BackgammonCanvas.animEndY);
			    BackgammonCanvas.animLength = game.animationDelta(BackgammonCanvas.animStartX,
				    BackgammonCanvas.animStartY, BackgammonCanvas.animEndX, BackgammonCanvas.animEndY,
				    BackgammonCanvas.animAngle);
			    BackgammonCanvas.animStep = 0;
			    BackgammonCanvas.playMode = 3;
			} else
			{
			    // Neither die can bring the checker in, so the turn ends at once.
			    BackgammonCanvas.movesLeft = 0;
			    BackgammonCanvas.usedDice[0] = BackgammonCanvas.usedDice[1] = BackgammonCanvas.usedDice[2] = BackgammonCanvas.usedDice[3] = -1;
			}
		    } else
		    {
			// A bear-off move sets moveInProgress. Once its animation has left mode 3, the flag is
			// cleared and "+++" is logged.
			if (game.moveInProgress && BackgammonCanvas.playMode != 3)
			{
			    game.logMessage("+++");
			    game.moveInProgress = false;
			}

			if (BackgammonCanvas.playMode != 3 && !game.moveInProgress)
			{
			    // Bearing off is allowed only when all the side's checkers are home. Until then,
			    // ordinary board moves are searched.
			    checkers_on_home = BackgammonCanvas.allCheckersHome();
			    if (!checkers_on_home)
			    {

				// Scans points from index 0 up, looking for the side's own checkers (negative
				// counts).
				for (int p = 0; p < 24; p++)
				{
				    if (BackgammonCanvas.playMode != 3)
				    {
					if (BackgammonCanvas.pointCounts[p] < 0)
					{
					    if (BackgammonCanvas.movesLeft == 0)
					    {
						break;
					    }
					    // planMove(p) decides whether point p can move and fills legalTargets.
					    // Only a result of 2 is acted on.
					    switch (game.planMove(p))
					    {
					    case 2:
						// A move is taken only if a target exists and either useAltMove is set or
						// at least five passes have failed to move.
						if (BackgammonCanvas.legalTargets.length > 1
							&& (BackgammonCanvas.useAltMove || BackgammonCanvas.aiStrategy > 4))
						{
						    BackgammonCanvas.pickedPoint = p;
						    game.prepareMoveAnimation(p);
						    // Incrementing a negative count lifts one of the side's checkers off
						    // the point before it is animated.
						    BackgammonCanvas.pointCounts[p]++;
						    BackgammonCanvas.playMode = 3;
						    // restart the scan from the first point
						    p = -1;
						}
						break;
					    }
					}
				    } else
				    {
					// While an animation runs, the loop waits. The decrement cancels the for-loop
					// increment, so the same point is checked again afterwards.
					Thread.sleep(10);
					// stay on this point until the running animation has finished
					p--;
				    }
				}

				// The scan ended with moves left, so the code checks whether any checker could
				// still move at all.
				if (BackgammonCanvas.movesLeft != 0)
				{
				    boolean sentinel_move_unused = true;
				    for (int s = 0; s < 24; s++)
				    {
					if (BackgammonCanvas.pointCounts[s] < 0 && game.planMove(s) == 2)
					{
					    // A movable checker exists but the scan's condition rejected it. Raising
					    // aiStrategy makes the next pass more willing, so after five passes the
					    // second operand of the condition holds.
					    BackgammonCanvas.aiStrategy++;
					    sentinel_move_unused = false;
					    break;
					}
				    }
				    // No checker has a legal move, so the remaining dice are given up.
				    if (sentinel_move_unused)
				    {
					BackgammonCanvas.movesLeft = 0;
					BackgammonCanvas.usedDice[0] = BackgammonCanvas.usedDice[1] = BackgammonCanvas.usedDice[2] = BackgammonCanvas.usedDice[3] = -1;
				    }
				}

			    }
			    else
			    {
				try
				{
				    // Point 24 - d is the one exactly d pips from bearing off. For a die of 6 that
				    // is index 18. An exact bear-off is preferred when either die has one.
				    if ((BackgammonCanvas.diceValues[0] > 0 && BackgammonCanvas.pointCounts[24
					    - BackgammonCanvas.diceValues[0]] < 0)
					    || (BackgammonCanvas.diceValues[1] > 0 && BackgammonCanvas.pointCounts[24
						    - BackgammonCanvas.diceValues[1]] < 0))
				    {
					// Target 24 stands for the off-board tray rather than a point.
					BackgammonCanvas.legalTargets = new int[2];
					BackgammonCanvas.legalTargets[1] = 24;// to
					// Die 0 is tried first. The else branch uses die 1 only when die 0 has no
					// checker to bear off.
					if (BackgammonCanvas.diceValues[0] > 0
						&& BackgammonCanvas.pointCounts[24 - BackgammonCanvas.diceValues[0]] < 0
						&& BackgammonCanvas.movesLeft > 0)
					{
					    game.moveInProgress = true;
					    BackgammonCanvas.pickedPoint = 24 - BackgammonCanvas.diceValues[0];
					    game.prepareMoveAnimation(24 - BackgammonCanvas.diceValues[0]);
					    // Lifts one checker from that point before it is animated off the board.
					    BackgammonCanvas.pointCounts[24 - BackgammonCanvas.diceValues[0]]++;
					    game.logMessage("p-0-" + BackgammonCanvas.diceValues[0]);
					    BackgammonCanvas.playMode = 3;
					    // Short pause so the animation thread can pick up mode 3 before the loop
					    // checks again.
					    Thread.sleep(100);
					} else if (BackgammonCanvas.diceValues[1] > 0
						&& BackgammonCanvas.pointCounts[24 - BackgammonCanvas.diceValues[1]] < 0
						&& BackgammonCanvas.movesLeft > 0)
					{
					    game.moveInProgress = true;
					    BackgammonCanvas.pickedPoint = 24 - BackgammonCanvas.diceValues[1];
					    game.prepareMoveAnimation(24 - BackgammonCanvas.diceValues[1]);
					    BackgammonCanvas.pointCounts[24 - BackgammonCanvas.diceValues[1]]++;
					    game.logMessage("p-1-" + BackgammonCanvas.diceValues[1]);
					    BackgammonCanvas.playMode = 3;
					    Thread.sleep(100);
					}

				    } else if (BackgammonCanvas.diceValues[0] > 0 || BackgammonCanvas.diceValues[1] > 0)
				    {
					// No exact bear-off is possible, so the home board (indices 18-23) is scanned
					// for the first of the side's checkers that planMove accepts.
					for (int s = 18; s < 24; s++)
					{
					    if (BackgammonCanvas.pointCounts[s] < 0)
					    {
						if (game.planMove(s) == 2 && BackgammonCanvas.movesLeft > 0)
						{
						    game.moveInProgress = true;
						    BackgammonCanvas.pickedPoint = s;
						    game.prepareMoveAnimation(s);
						    BackgammonCanvas.pointCounts[s]++;
						    game.logMessage("p-" + s);
						    BackgammonCanvas.playMode = 3;
						    Thread.sleep(100);
						    break;
						}
					    }
					    // Index 23 is reached here only if no earlier point moved and point 23 did
					    // not move either. A move always breaks out of the loop first. So no
					    // checker can use the dice, and the turn ends.
					    if (s == 23)
					    {
						BackgammonCanvas.movesLeft = 0;
						BackgammonCanvas.usedDice[0] = BackgammonCanvas.usedDice[1] = BackgammonCanvas.usedDice[2] = BackgammonCanvas.usedDice[3] = -1;
					    }

					}
				    }
				} catch (Exception e)
				{
				    // A failure during bear-off is printed, and the outer loop goes on with its
				    // next pass.
				    System.out.println(" exception : " + e);
				}
			    }

			}

		    }
		}
		// Pacing delay for every pass, including the ones spent waiting on an animation.
		Thread.sleep(10);
	    }
	    // Hands the turn back to the human and returns the canvas to mode 0.
	    BackgammonCanvas.isHumanTurn = true;
	    BackgammonCanvas.playMode = 0;
	    BackgammonCanvas.textIndex = 0;
	    return;
	} catch (Exception e)
	{
	    // An exception escaping the loop, such as an interrupted sleep, ends the thread here. The
	    // hand-back assignments above are then skipped.
	    e.printStackTrace();
	}
    }
}
