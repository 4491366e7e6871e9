/**
 * Plays the computer's side of a backgammon turn on its own thread by reading and changing the
 * shared fields of BackgammonCanvas directly. The side it moves is stored as negative counts in
 * points, its bar entry is bar[0] and its borne-off count is borneOff[0]. Each pass, while moves
 * remain and fewer than 15 checkers are off, it picks one move: entering from the bar, bearing off
 * once allInHomeBoard holds, or otherwise the first checker that computeMovesFor reports as 2.
 * Picking a move sets playMode to 3 and fills pp and the animation fields, and no further move is
 * picked until playMode changes. On exit, for any reason, the turn goes back to the player.
 */
final class GameLoop implements Runnable
{
	/**
	 * The canvas whose fields hold all board, dice and animation state read and written here.
	 */
	private final BackgammonCanvas game;
	
	GameLoop(BackgammonCanvas canvas)
    {
		super();
		game = canvas;
	}
 
    /**
     * The loop ends when movesLeft becomes 0 or when 15 checkers have been borne off. Branches
     * below set movesLeft to 0 themselves when no checker can move.
     */
    public final void run()
    {
       try
       {
    	  // waitCount counts passes that found a movable checker but did not move it. After
    	  // more than 4 such passes, a move is taken even without movePreferred.
    	  game.waitCount = 0;
    	  
          while ( game.movesLeft != 0 && game.borneOff[0] < 15 )
          {
         
          	// While playMode is 3 a move is already under way, so the pass only sleeps.
          	if ( game.playMode != 3 )
          	{
          	
            // a checker on the bar has to be entered first
            if ( game.bar[0] != 0 ) 
            {
               
               // With doubles, both dice share one entry point. If that point is blocked, the rest
               // of the turn is forfeited.
               if ( game.diceValues[0] == game.diceValues[1] )
               {
                  // Die value d enters at index d - 1. The point is open when it holds at most one
                  // opposing checker (count 1 or less) or any number of this side's checkers
                  // (negative).
                  if ( game.points[game.diceValues[0] - 1] <= 1 ) 
                  {
                     game.playMode = 3;
                   	 game.bar[0]--;
                   	 game.enteringFromBar = true;
                     // Only pp[1] is set here; it holds the target point index.
                     game.pp = new int[2];
                     game.pp[1] = game.diceValues[0] - 1;
                     
                     // Counts the checkers stacked at the target after entry. An empty point gives
                     // abs(0) + 1 = 1, and a point of -3 gives 4. A lone opposing checker keeps
                     // height 1 because it is hit.
                     int height = 1;
                     if ( game.points[game.pp[1]] != 1 )
                     {
                      height = Math.abs ( game.points[game.pp[1] ] ) + 1;
                     }
                     
                     // Per-checker spacing, capped at chHeight. For example, height 4 gives 100 / 4
                     // = 25, placing the target 100 pixels from the board edge.
                     int cy = 100 / height;
                     
                     if ( cy > game.chHeight )
                     {
                     	cy = game.chHeight;
                     }                     
                    
                    // Every bar entry starts its animation from this same fixed screen position.
                    game.animStartX = 112;
                    game.animX = 112;
                    game.animStartY = 130;
                    game.animY = 130;
                    
                     // Indices 0 to 11 run along the bottom edge and 12 to 23 along the top, with
                     // x stepping by pWidth per point.
                     if ( game.pp[1] < 6 )
                     {
                     	// For example, target index 2 gives leftX + 3 * pWidth, so index 5 sits
                     	// right at leftX.
                     	game.animEndX = game.leftX + ( ( 5 - game.pp[1] ) * game.pWidth);
                     	game.animEndY = game.bottomY - ( cy * height );
                     } 
                     else if ( game.pp[1] < 12 )
                     {
                        game.animEndX = game.rightX + ( ( 11 - game.pp[1] ) * game.pWidth );
                        game.animEndY = game.bottomY - ( cy * height );
                     } 
                     else if ( game.pp[1] < 18 )
                     {
                        game.animEndX = game.rightX + ( ( game.pp[1] - 12 ) * game.pWidth );
                        game.animEndY = game.topY + ( cy * height );
                     } 
                     else if ( game.pp[1] < 24 )
                     {
                       game.animEndX = game.leftX + ( ( game.pp[1] - 18 ) * game.pWidth );
                        game.animEndY = game.topY + ( cy * height );
                     } 
                     
                     // The angle must be computed first because computeDistance takes it.
                     // Resetting animIndex to 0 starts the animation.
                     game.angle = game.computeAngle ( game.animStartX, game.animStartY, game.animEndX, game.animEndY );
                     game.animSteps = game.computeDistance ( game.animStartX, game.animStartY, game.animEndX, game.animEndY, game.angle );
                     game.animIndex = 0;
                     
                  }
                  else
                  {
                     game.movesLeft = 0;
                     // -1 in all four slots marks every die as spent, which ends the turn together
                     // with movesLeft = 0.
                     game.usedDice[3] = game.usedDice[2] = game.usedDice[1] = game.usedDice[0] = -1;
                  }
                  
               }
               else if ( game.diceValues[0] > 0 && game.diceValues[1] > 0 && game.points[game.diceValues[0] - 1] <= 1 && game.points[game.diceValues[1] - 1] <= 1 ) 
               {
               	
               	// both dice can enter: choose which one to use
               	
               	int die = 1;
                    
               	// Choosing the die: a die that lands on a lone opposing checker (count 1) wins,
               	// with die 0 tried first. Next comes die 0 if its point already holds this side's
               	// checkers. Otherwise die 1 is used. For example, counts 0 at die 0's point and -2
               	// at die 1's point give die 1.
               	if ( game.points[game.diceValues[0] - 1] == 1 )
               	{
               	 die = 0;
               	}
               	else if ( game.points[game.diceValues[1] - 1] == 1 )
               	{
               	 die = 1;
               	}
               	else if ( game.points[game.diceValues[0] - 1] < 0 )
               	{
               	 die = 0;
               	}
               	
                  game.playMode = 3;
                  game.bar[0]--;
                  game.enteringFromBar = true;
               
                  game.pp = new int[2];
                  game.pp[1] = game.diceValues[die] - 1;
                     
                     int height = 1;
                     
                     if ( game.points[game.pp[1]] != 1 )
                     {
                      height = Math.abs ( game.points[game.pp[1] ] ) + 1;
                     }
                     
                     // Per-checker spacing here divides 65 pixels by the stack height, then is
                     // capped at chHeight.
                     int cy = 65 / height;
                     
                     if ( cy > game.chHeight )
                     {
                     	cy = game.chHeight;
                     }                     
                    
                    game.animStartX = 112;
                    game.animX = 112;
                    game.animStartY = 130;
                    game.animY = 130;
                    
                     if ( game.pp[1] < 6 )
                     {
                     	game.animEndX = game.leftX + ( ( 5 - game.pp[1] ) * game.pWidth);
                     	game.animEndY = game.bottomY - ( cy * height );
                     } 
                     else if ( game.pp[1] < 12 )
                     {
                        game.animEndX = game.leftX + ( ( 11 - game.pp[1] ) * game.pWidth );
                        game.animEndY = game.bottomY - ( cy * height );
                     } 
                     else if ( game.pp[1] < 18 )
                     {
                        game.animEndX = game.rightX + ( ( game.pp[1] - 12 ) * game.pWidth );
                        game.animEndY = game.topY + ( cy * height );
                     } 
                     else if ( game.pp[1] < 24 )
                     {
                        game.animEndX = game.leftX + ( ( game.pp[1] - 18 ) * game.pWidth );
                        game.animEndY = game.topY + ( cy * height );
                     } 
                     
                  game.angle = game.computeAngle ( game.animStartX, game.animStartY, game.animEndX, game.animEndY );
                  game.animSteps = game.computeDistance ( game.animStartX, game.animStartY, game.animEndX, game.animEndY, game.angle );
                  game.animIndex = 0;
                  
               } 
               else if ( game.diceValues[0] > 0 && game.points[game.diceValues[0] - 1] <= 1 ) 
               {
                  // Reached when only die 0 can enter, because die 1 is 0 or its point is blocked.
                  game.playMode = 3;
                  game.bar[0]--;
                  game.enteringFromBar = true;
                     
                     game.pp = new int[2];
                     game.pp[1] = game.diceValues[0] - 1;
                     
                     int height = 1;
                     if ( game.points[game.pp[1]] != 1 )
                     {
                      height = Math.abs ( game.points[game.pp[1] ] ) + 1;
                     }
                     
                     int cy = 65 / height;
                     
                     if ( cy > game.chHeight )
                     {
                     	cy = game.chHeight;
                     }                     
                    
                    game.animStartX = 112;
                    game.animX = 112;
                    game.animStartY = 130;
                    game.animY = 130;
                    
                     if ( game.pp[1] < 6 )
                     {
                     	game.animEndX = game.leftX + ( ( 5 - game.pp[1] ) * game.pWidth);
                     	game.animEndY = game.bottomY - ( cy * height );
                     } 
                     else if ( game.pp[1] < 12 )
                     {
                        game.animEndX = game.rightX + ( ( 11 - game.pp[1] ) * game.pWidth );
                        game.animEndY = game.bottomY - ( cy * height );
                     } 
                     else if ( game.pp[1] < 18 )
                     {
                        game.animEndX = game.rightX + ( ( game.pp[1] - 12 ) * game.pWidth );
                        game.animEndY = game.topY + ( cy * height );
                     } 
                     else if ( game.pp[1] < 24 )
                     {
                        game.animEndX = game.leftX + ( ( game.pp[1] - 18 ) * game.pWidth );
                        game.animEndY = game.topY + ( cy * height );
                     } 
                     
                  game.angle = game.computeAngle ( game.animStartX, game.animStartY, game.animEndX, game.animEndY );
                  game.animSteps = game.computeDistance ( game.animStartX, game.animStartY, game.animEndX, game.animEndY, game.angle );
                  game.animIndex = 0;
                  
               } 
               else if ( game.diceValues[1] > 0 && game.points[game.diceValues[1] - 1] <= 1 ) 
               {
                     // Reached when only die 1 can enter.
                     game.playMode = 3;
                     game.bar[0]--;
                     game.enteringFromBar = true;
               
                     game.pp = new int[2];
                     game.pp[1] = game.diceValues[1] - 1;
                     
                     int height = 1;
                     
                     if ( game.points[game.pp[1]] != 1 )
                     {
                      height = Math.abs ( game.points[game.pp[1] ] ) + 1;
                     }
                     
                     int cy = 65 / height;
                     
                     if ( cy > game.chHeight )
                     {
                     	cy = game.chHeight;
                     }                     
                    
                    game.animStartX = 112;
                    game.animX = 112;
                    game.animStartY = 130;
                    game.animY = 130;
                    
                     if ( game.pp[1] < 6 )
                     {
                     	game.animEndX = game.leftX + ( ( 5 - game.pp[1] ) * game.pWidth);
                     	game.animEndY = game.bottomY - ( cy * height );
                     } 
                     else if ( game.pp[1] < 12 )
                     {
                        game.animEndX = game.rightX + ( ( 11 - game.pp[1] ) * game.pWidth );
                        game.animEndY = game.bottomY - ( cy * height );
                     } 
                     else if ( game.pp[1] < 18 )
                     {
                        game.animEndX = game.rightX + ( ( game.pp[1] - 12 ) * game.pWidth );
                        game.animEndY = game.topY + ( cy * height );
                     } 
                     else if ( game.pp[1] < 24 )
                     {
                        game.animEndX = game.leftX + ( ( game.pp[1] - 18 ) * game.pWidth );
                        game.animEndY = game.topY + ( cy * height );
                     } 
                     
                  game.angle = game.computeAngle ( game.animStartX, game.animStartY, game.animEndX, game.animEndY );
                  game.animSteps = game.computeDistance ( game.animStartX, game.animStartY, game.animEndX, game.animEndY, game.angle );
                  game.animIndex = 0;
                  
               }
               else
               {
                  // Neither die can enter, so the remaining moves are forfeited.
                  game.movesLeft = 0;
                  game.usedDice[3] = game.usedDice[2] = game.usedDice[1] = game.usedDice[0] = -1;
                  
               }
           
            } 
            else if ( game.playMode != 3 ) 
             {
              
                  // all checkers are home: try to bear off
                  if ( game.allInHomeBoard() ) 
                  {
                  
                     try{
                     
                     // This side bears off from indices 18 to 23, so die d removes a checker from
                     // index 24 - d exactly. For example, a 3 bears off from index 21.
                     if ( game.diceValues[0] > 0 && game.points[24 - game.diceValues[0]] < 0 || game.diceValues[1] > 0 && game.points[24 - game.diceValues[1]] < 0 ) 
                     {
                       
                        game.pp = new int[2];
                        // Index 24 lies one past the last point and marks the target as off the
                        // board.
                        game.pp[1] = 24;
                        
                        if ( game.diceValues[0] > 0 && game.points[24 - game.diceValues[0]] < 0 )
                        {
                           game.fromPoint = 24 - game.diceValues[0];
                           game.playMode = 3;
			              // computeAnimation receives the source index before the count there is
			              // raised, which removes one of this side's checkers from it.
			              game.computeAnimation ( 24 - game.diceValues[0] );
			              game.points[24 - game.diceValues[0]]++;
                     	
                         } 
                        else if ( game.diceValues[1] > 0 && game.points[24 - game.diceValues[1]] < 0 )
                        {
                           game.fromPoint = 24 - game.diceValues[1];
                           game.playMode = 3;
			              game.computeAnimation ( 24 - game.diceValues[1] );
			              game.points[24 - game.diceValues[1]]++;
			              
                           }
                            
                         }                 
                      
                      
                     else if ( game.diceValues[0] > 0 || game.diceValues[1] > 0 ) 
                     {

                       
                         // No exact bear-off exists, so points 18 to 23 are scanned for the first
                         // checker that computeMovesFor reports as 2.
                         int i = 18;
                         
                         do 
                         {
                            // Guards the scan, since the do-while loop checks no condition itself.
                            if ( i >= 24 )
                            {
                               break;
                            }
                            
                            if ( game.points[i] < 0 ) 
                            {
                               if ( game.computeMovesFor ( i ) == 2 )
                                {
                                   game.fromPoint = i;
                             	  game.playMode = 3;
			                     game.computeAnimation ( i );
			                     game.points[i]++;
                       
                               break;
                              
                               }
                               
                            
                            }
                            
                            // Getting past index 23 without a break means no home checker could
                            // move, so the turn is forfeited. If index 23 itself moves, the break
                            // comes first and no forfeit happens.
                            if ( i == 23 )
                            {
                            	game.movesLeft = 0;
                            	game.usedDice[3] = game.usedDice[2] = game.usedDice[1] = game.usedDice[0] = -1;
                            }
                            
                            ++i;
                         } 
                         while ( true );
                         
                    
                      } 
                      
                      }
                      catch(Exception ex)
                      {
                      	// The exception is only printed, and the outer loop goes on to its next
                      	// pass.
                      	System.out.println ( " exception : " + ex );
                      }
                   } 
                  else
                  {
                     // Not all checkers are home, so every point is scanned in order for a movable
                     // checker.
                     int point = 0;
                     
                     while ( point < 24 ) 
                     {
                       
                        // wait for the running move animation before scanning further
                        if ( game.playMode == 3 )
                        {
                         Thread.sleep ( 100L );
                         // point is not advanced, so the same point is checked again once playMode
                         // changes.
                         continue;
                        }
                       
                        if ( game.points[point] < 0 ) 
                        {
                        
                           // movesLeft can drop to 0 while this scan runs, which ends it.
                           if ( game.movesLeft == 0 )
                            {
                               break;
                               
                            }
                           
                           // A move is taken only when computeMovesFor reports 2 and pp
                           // has a second entry.
                           if ( game.computeMovesFor ( point ) == 2 && game.pp.length > 1)
                           {
                           // Without movePreferred, the move waits until the sixth pass, because
                           // waitCount goes up once per pass. At 100 ms per pass this is roughly
                           // half a second.
                           if ( game.movePreferred || game.waitCount > 4 )
                               {
                           	// fromPoint is set before playMode goes to 3, so the move's source is
                           	// recorded when the move starts.
                           	game.fromPoint = point;
                               
                            			  game.playMode = 3; 
			              game.computeAnimation ( point );
			              game.points[point]++;
                               
                               // restart the scan from the first point
                               point = -1;
                               
                               }
                           }
                        }
                        
                        ++point;
                     }
                     
                     // The scan found no move it would take. If some checker is still movable, the
                     // pass only counts as a wait. If none is movable, the turn is forfeited.
                     if ( game.movesLeft != 0 )
                     {
                     
                     for ( point = 0; point < 24; point++ )
                     {
                     	if ( game.points[point] < 0 )
                     	{
                     	  if ( game.computeMovesFor ( point ) == 2 )
                     	  {
                     	  	// Counts one waiting pass. After more than 4 of these, the scan above
                     	  	// takes the move even without movePreferred.
                     	  	game.waitCount ++;
                     	  	break;
                     	  }
                     	}
                     }
                     	
                     	// point reaching 24 means the loop ended without a break, so no checker of
                     	// this side can move.
                     	if ( point == 24 )
                     	{
                     		game.movesLeft = 0;
                     		game.usedDice[3] = game.usedDice[2] = game.usedDice[1] = game.usedDice[0] = -1;
                     	}
                     					     }
                  }
               }
            
      	}
      	
      	// Each pass waits 100 ms, which paces both the polling of playMode and the wait counter.
      	Thread.sleep ( 100L );
         }
         
       }
       catch ( Exception exception )
            {
               // Any exception, including an interrupted sleep, ends the turn loop, and finally
               // still gives the turn back.
               exception.printStackTrace();
            }
       finally
       {
         // Gives the turn back and resets playMode and messageId, after an exception too.
         game.playerTurn = true;
        game.playMode = 0;
            
            game.messageId = 0;
            
       }
           
        return;
       
    }
 
   
}
