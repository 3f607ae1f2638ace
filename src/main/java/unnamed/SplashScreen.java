package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends ScrollableScreen {

	private Image image=null;
	private MenuAction exitCommand;
	
	public SplashScreen(String filename) {
		super(null);
		
		try
		{
			// Any failure leaves image null, and the splash is then plain white.
			image = Image.createImage(filename);
		}
		catch (Exception opde){}
		
		this.exitCommand = new QuitCommand(this,"退出");
		this.addMenuItem(this.exitCommand);
	}

	public final void paint(Graphics g)
	{
		Graphics screen = g;

		int oldColor = g.getColor();
		
		// With an offscreen buffer, everything is drawn there first and copied to the screen once
		// at the end.
		if(this.backBuffer!=null){
			// Use cached image graphics
			g = this.backBuffer.getGraphics();
		}

		// Background is white
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, height);
		
		// Image if available, one time loaded 
		// above
		if (this.image != null) 
		{
			g.drawImage(image, width / 2,
					(height - image.getHeight()) / 2, Graphics.TOP
							| Graphics.HCENTER);
		}

		// Paint activity images if present
		if (this.menu != null && this.dialog==null)
		{
			this.menu.backgroundColor = -1;
			this.menu.paint(g);
		}
		
		if(this.dialog!=null){
			this.dialog.paint(g);
		}
		
		// Render status message
		if(this.banner!=null){
			paintCenteredBanner(g);
		}
		
		// Restore color
		g.setColor(oldColor);
		
		if(g!=screen ){
			// we are past the point of original graphics so
			// need to blit the cached image onto the screen
			screen.drawImage(backBuffer, 0,0,Graphics.TOP|Graphics.LEFT);
		}
	}

	/**
	 * Box width is the summed character widths plus 10. For example, 5 characters of 12px give a
	 * 70px box, centred on the screen.
	 */
	protected final void paintCenteredBanner(Graphics g)
	{
		// Use orange for background
		g.setColor(0xFEE497);


		int lineWidth=0;

		Font oldFont = g.getFont();
		g.setFont(Fonts.plainFont);

		for (int i = 0; i < this.banner.length(); i++)
		{
			lineWidth+=g.getFont().charWidth(this.banner.charAt(i));
		}

		lineWidth += 10;
		int height = (int) g.getFont().getHeight() + 4;
		
		int x = (width-lineWidth)/2;
		int y = (BaseCanvas.height-height)/2;
		
		g.fillRoundRect(x,y, lineWidth, height, 8, 8);
		
		g.setColor(0xFEC118);
		g.drawRoundRect(x,y, lineWidth, height, 8, 8);

		// Use dark orange text
		g.setColor(0xB25900);
		g.drawString(this.banner, x+2, y+2, Graphics.TOP|Graphics.LEFT);
		g.setFont(oldFont);
	}
}
