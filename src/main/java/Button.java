/*
 * Models a two-state on-screen button that is either normal or pressed. It draws from an image
 * pair, or, when images is null, a filled color rectangle plus a label. hitTest presses the button
 * when a point falls inside it. release then reports a click only if the point is still inside,
 * and it always leaves the button unpressed. paint draws the image or color chosen by frame, so
 * callers call hitTest on press and release on lift, in that order.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Button
{
	private int  posX;
	
	int  posY;
	
	int width;
	
	int height;
	
	/**
	 * Pressed state: 0 is up and 1 is pressed. hitTest sets it to 1 on a hit, and release puts it
	 * back to 0.
	 */
	byte frame = 0;
    
 	/**
 	 * 1 selects the strict rectangle test in hitTest, and 2 selects the sprite collision test.
 	 * Both image constructors reset this to 1.
 	 */
 	private byte hitMode = 1;
 
 	Image images[];
 	
 	/**
 	 * Created on first use in collision mode as a 2x2 sprite, then moved to each tested point.
 	 */
 	private Sprite hitSprite;
 	
 	/**
 	 * Fill colors for frames 0 and 1 when images is null. A value of -1 skips the fill but still
 	 * draws the label.
 	 */
 	private int colors[] = {0, 0xff0000};
 	
 	private String label = "button";
 	
 	private int slot = 0;
 	
    /**
     * Shared by all buttons and incremented by each image constructor to number the labels. Being
     * a byte, it wraps negative after 127.
     */
    private static byte buttonCount = 0;
 
    public final void setPosition ( int x, int y )
    {
    	posX = x;
       
    	posY = y;
    }
 
 
 	/**
 	 * Leaves width and height at 0 and both images null, so paint draws nothing and the rectangle
 	 * test never hits.
 	 */
 	public Button ()
   {
      images = new Image[2];
   }

   public Button ( int x, int y, String imagePath, String pressedPath )
   {
      posX = x;
      posY = y;
      
      if ( images == null )
      {
      	 images = new Image[2];
      }
      
      // Each load has its own try, so a missing pressed image does not lose the normal one. A
      // failed load leaves that slot null.
      try
      {
      images[0] = Image.createImage ( imagePath );
      }
      catch ( Exception e ) 
      {
      
      }
      try
      {
      images[1] = Image.createImage ( pressedPath );
      }
      catch ( Exception e ) 
      {
      
      }
      
      // With no pressed image, the button shows its normal image in both states.
      if ( images[1] == null && images[0] != null )
      {
      	images[1] = images[0];
      }
      
      // Size comes from the normal image, else from the pressed one. If both are null, width and
      // height stay 0.
      if ( images[0] != null )
      {
        width = images[0].getWidth();
        height = images[0].getHeight();
      } 
      else
      {
        if ( images[1] != null )
        {
          width = images[1].getWidth();
          height = images[1].getHeight();
        }
      }
      
      hitMode = 1;
      buttonCount++;
      label = "button" + buttonCount;
   }

   public Button ( int x, int y, Image image, Image pressedImage )
   {
      posX = x;
      posY = y;
     
      if ( images == null )
      {
     	 images = new Image[2];
      }
      
      images[0] = image;
      images[1] = pressedImage;
      
      if ( images[1] == null && images[0] != null )
      {
      	images[1] = images[0];
      }
      
      if ( images[0] != null )
      {
        width = images[0].getWidth();
        height = images[0].getHeight();
      } 
      else
      {
        if ( images[1] != null )
        {
          width = images[1].getWidth();
          height = images[1].getHeight();
        }
      }
      
      hitMode = 1;
      buttonCount++;
      label = "button" + buttonCount;
   }


   /**
    * Tests only while the button is up, so once pressed it returns false until release resets
    * frame.
    */
   public final boolean hitTest ( int x, int y )
   {
      boolean flag = false;
      
      if ( frame == 0 )
      {
      
       if ( hitMode == 2 && images != null )
      {
         if ( hitSprite == null )
         {
            hitSprite = new Sprite ( Image.createImage ( 2, 2 ) );
         }
         
         hitSprite.setPosition ( x, y );
         
         if ( images[0] != null )
         {
            // With pixelLevel false, this compares the sprite's 2x2 bounds against the image's
            // bounds placed at posX, posY.
            flag = hitSprite.collidesWith ( images[0], posX, posY, false );
         } 
         else
         {
            flag = hitSprite.collidesWith ( images[1], posX, posY, false );
         }
      } 
      else
      {
         // Strict bounds exclude the edges: with posX 10 and width 20, only x from 11 to 29
         // counts.
         flag = x > posX && x < posX + width && y > posY && y < posY + height;
      }

      if ( flag )
      {
         frame = 1;
      }
      
      }
      
      return flag;
   }


   /**
    * Clears frame first so that hitTest can run again. frame returns to 1 only if the lift point
    * is still inside, which marks a completed click. frame then ends at 0 either way.
    */
   public final boolean release ( int x, int y )
   {
      if ( frame == 1 )
      {
         frame = 0;
         hitTest ( x, y );
         
         if ( frame == 1 )
         {
            frame = 0;
            return true;
         }
         
         return false;
      } 
      else
      {
         return false;
      }
   }


   /**
    * frame indexes both images and colors, so it must stay 0 or 1.
    */
   public final void paint ( Graphics g) 
   {
      if ( images != null )
      {
         if ( images[frame] != null )
         {
            g.drawImage ( images[frame], posX, posY, Graphics.TOP | Graphics.LEFT );
         }
      } 
      else
      {
         if ( colors[frame] != -1 )
         {
            g.setColor ( colors[frame] );
            g.fillRect ( posX, posY, width, height );
         }
         
         g.setColor ( 0 );
         // The label is drawn at the origin of the Graphics, not at the button's position.
         g.drawString ( label, 0, 0, Graphics.TOP | Graphics.LEFT );
      }
   }

}
