package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bottom bar with a left label, a right label and a pop-up menu of MenuAction items. One level of
 * submenu is supported, opened from the selected top-level item.
 */
public class MenuScreen extends ListItem
{
    private static Logger logger = Logger.getLogger(MenuScreen.class);
    
	private boolean menuOpen;
	private boolean subMenuOpen;
	/**
	 * -1 means no top-level item is selected. It becomes 0 whenever the menu opens and -1 again
	 * whenever it closes.
	 */
	private int selectedIndex=-1;
	/**
	 * Index into the children of the item at selectedIndex; -1 while no submenu is open.
	 */
	private int subSelectedIndex=-1;
	private Vector items;

	private MenuAction backCommand;
	
	private Image footerImage;
	
	// Runtime calculated attributes
	private int selectedItemY = -1;
	/**
	 * Recomputed on every paint while the submenu is open, so a stale value only lasts until the
	 * next repaint.
	 */
	private int subMenuX = -1;
	private int subMenuY = -1;
	
	// Shortcut key code -> MenuAction
	private Hashtable shortcuts = new Hashtable();

	/**
	 * Constructor
	 */
	public MenuScreen()
	{
		textColor = 0x000000;
		backgroundColor = 0xFEFEFE;
		setFont( Fonts.bodyFont );
		// Only matters if the footer image fails to load; otherwise the image height replaces it.
		height += 4;
		try
        {
			// On IOException footerImage stays null and the error is only logged.
			footerImage = Image.createImage("/footer.png");
			height = footerImage.getHeight();
        }
        catch (IOException e)
        {
            logger.log(e.toString());
        }

		menuOpen = false;
		subMenuOpen = false;
		items = new Vector();
		// Default back action, so handleKey can call backCommand.execute() without a null check.
		backCommand = new NoopCommand(this, null);
	}
	
	public final void setBackCommand(MenuAction command)
	{
		this.backCommand = command;
	}

	/**
	 * Items are painted and navigated in insertion order.
	 */
	public final void addItem(MenuAction item)
	{
		items.addElement(item);
		// Integer.MAX_VALUE in order means no shortcut. A later item with the same order replaces
		// the earlier one in shortcuts, though both stay in the menu.
		if(item.order!=Integer.MAX_VALUE){
			// this item has a shortcut digit
			shortcuts.put(new Integer(item.order), item);
		}
	}
	
	/**
	 * Paint the menu bar and any open menu or submenu.
	 */
	public final void paint(Graphics g)
	{
		// Draw a footer
		for (int w=0;w<owner.width;w++)
		{
			// Drawn once per pixel column and anchored to the bottom edge, so a footer image one
			// pixel wide tiles across the full width.
			g.drawImage(footerImage, w, owner.height, Graphics.BOTTOM | Graphics.LEFT);
		}
        
		g.setColor(this.textColor);
		g.setFont(this.font);
		
		int itemCount = items.size();
		
		// First item shows at bottom left for single items
		if(itemCount==1){
			// A single item's own title replaces the options word.
			g.drawString(((MenuAction)items.elementAt(0)).getTitle(),1,owner.height-2,Graphics.BOTTOM|Graphics.LEFT);
		}
		
		// Draw option word, if more than one item
		if(itemCount>1){
			g.drawString("选项",1,owner.height-2,Graphics.BOTTOM|Graphics.LEFT);
		}
		
		// We always draw the right1 option description
		g.drawString(menuOpen ? "取消" : backCommand.getTitle(), owner.width-1,owner.height-2,Graphics.BOTTOM|Graphics.RIGHT);

		int height = font.getHeight();
		if (menuOpen)
		{
			
			// Draw the menu items
            {
				// Rows are 1.4 font heights, truncated. For example, a 14px font gives 19px rows
				// (19.6 cut down), and 3 items make a 57px menu.
				int itemHeight = (int) (1.4*height);
				int totalMenuHeight = itemCount*itemHeight;

                // Top and right shadow
                g.setColor(0x5F7992);
				// The menu is 100 pixels wide and sits right on the footer, with its bottom edge
				// at owner.height - this.height.
				g.drawLine(0,owner.height-this.height-totalMenuHeight-1,100,owner.height-this.height-totalMenuHeight-1);
                g.drawLine(100,owner.height-this.height-totalMenuHeight,100,owner.height-this.height);

                g.setColor(backgroundColor);
				g.fillRect(0, owner.height-this.height-totalMenuHeight, 100, totalMenuHeight);
				
				// Right shadow
                g.setColor(0xCCCCCC);
				g.drawLine(101,owner.height-this.height-totalMenuHeight+1,101,owner.height-this.height-1);
				
				for (int i = 0; i < itemCount; i++)
				{
					MenuAction item = (MenuAction)items.elementAt(i);
					
					String name = " "+item.getTitle();
					// Text starts 0.2 font heights below the row top, which centres one font
					// height inside a 1.4-height row.
					int baseline = owner.height-this.height-totalMenuHeight+i*itemHeight + (int) (height*0.2);
					
					// Only the selected row records selectedItemY, which positions the submenu.
					if (i == selectedIndex)
					{

                        int oldColor = g.getColor();
						// Draw selection
						g.setColor(0x5592EF);
						g.fillRect(+1, (owner.height-this.height-totalMenuHeight+i*itemHeight)+1, 100-2, itemHeight-2);
						
						// And selection text
						g.setColor(0xFEFEFE);
						g.drawString(name, 1,baseline, Graphics.TOP|Graphics.LEFT);

						if (item.order != Integer.MAX_VALUE) {
							try
                            {
							// The shortcut icon is the resource named after the item's digit,
							// reloaded on every paint.
							Image image = Image.createImage("/" + KeyDigits.toDigit(item.order) + ".png");
							g.drawImage(image, 100-4, baseline + height / 2, Graphics.VCENTER | Graphics.RIGHT);
                            }
                            catch (IOException e)
                            {
                                logger.log(e.toString());
                            }
						}
						// Restores the colour that was in effect before the highlight, for the
						// arrow and divider drawn next.
						g.setColor(oldColor);

						// Which, if any, selected position are we so we can render the submenu above or below it?
						selectedItemY  = baseline;
					}
					else
					{

						// Draw item name
						g.setColor(textColor);
						g.drawString(name, 1,baseline, Graphics.TOP|Graphics.LEFT);

						if (item.order != Integer.MAX_VALUE) {
							try
                            {
							Image image = Image.createImage("/" + KeyDigits.toDigit(item.order) + ".png");
							g.drawImage(image, 100-4, baseline + height / 2, Graphics.VCENTER
									| Graphics.RIGHT);
                            }
                            catch (IOException e)
                            {
                                logger.log(e.toString());
                            }
						}
					}
					// The arrow marks items that open a submenu instead of executing.
					if(item.hasChildren()){
						// Draw arrow for children
						drawArrow(g,100-2-1,owner.height-this.height-totalMenuHeight+i*itemHeight+(int)(itemHeight/2),height,0);
					}

                    // The divider runs along the top edge of every enabled row, including the
                    // first.
                    if (item.isEnabled())
                    {

                        // Draw optional divider line for separating logical menu groups
                        int oldColor = g.getColor();
                        int GRAY = 0x999999;
                        g.setColor(GRAY);
                        g.drawLine(1,owner.height-this.height-totalMenuHeight+i*itemHeight,100-2,owner.height-this.height-totalMenuHeight+i*itemHeight);
                        g.setColor(oldColor);
                    }
				}
			}
		}
		
		// Needs a valid selectedIndex. handleKey only opens the submenu while a top-level item is
		// selected.
		if (subMenuOpen)
		{
			// Paint submenu of the selected top level item
			MenuAction item = (MenuAction)items.elementAt(selectedIndex);
			Vector children = item.getChildren();
			int childCount = children.size();
			int itemHeight = (int) (1.4*height);
			int width = 100;
			int totalMenuHeight = childCount*itemHeight;

			// Centred horizontally, but the left edge is capped at x=80. On a 240px screen
			// 120-50=70 stays; on 360px, 130 becomes 80.
			subMenuX = owner.width/2 - width/2;
			subMenuY = (owner.height - totalMenuHeight)/2;

			if (subMenuX > 80) subMenuX = 80;
			// If the centred box would end above the selected row, it is moved down so its bottom
			// meets that row's text top.
			if (subMenuY + totalMenuHeight < selectedItemY) subMenuY = selectedItemY - totalMenuHeight;

			// Draw the submenu box with a border and shadow
			int x = subMenuX;
			int y = subMenuY;

			g.setColor(backgroundColor);
			g.fillRect(x, y, width, totalMenuHeight);
			
			g.setColor(0x5F7992);
			g.drawRect(x-1,y-1,width+1,totalMenuHeight+1);
            g.setColor(0xCCCCCC);
			g.drawLine(x+width+1,y,x+width+1,y+totalMenuHeight+1);
			g.drawLine(x+1,y+totalMenuHeight+1,x+width+1,y+totalMenuHeight+1);

			for (int i = 0; i < children.size(); i++)
			{
				MenuAction child = (MenuAction)children.elementAt(i);
				
				String name = " "+child.getTitle();
				
				if (i == subSelectedIndex)
				{
                    int oldColor = g.getColor();
					// Draw selection
					g.setColor(0x5592EF);
					g.fillRect(x+1, y+i*itemHeight+1, width-2, itemHeight-2);
					
					// And selection text
					g.setColor(0xFEFEFE);
					g.drawString(name, x+1,y+i*itemHeight+(int) (height*0.2), Graphics.TOP|Graphics.LEFT);
					g.setColor(oldColor);
				}
				else
				{
					g.setColor(textColor);
					g.drawString(name, x+1,y+i*itemHeight+(int) (height*0.2), Graphics.TOP|Graphics.LEFT);
				}

                if(child.isEnabled())
                {
                    int oldColor = g.getColor();
                    int GRAY = 0x999999;
                    g.setColor(GRAY);
                    g.drawLine(x+2,y+i*itemHeight,x+width-2,y+i*itemHeight);
                    g.setColor(oldColor);
                }
			}
		}
	}

	/**
	 * Returns true when the key was used. Shortcut keys are checked first and fire even while a
	 * menu is open, without closing it.
	 */
	protected final boolean handleKey(int keyCode)
	{
		// Handle shortcut on any keycode
		if(shortcuts.containsKey(new Integer(keyCode))){
			MenuAction item = (MenuAction) shortcuts.get(new Integer(keyCode));
			item.execute();
			return true;
		}
		
		// Run the single item, or open the menu if there are several
		if (keyCode==owner.keyLeftSoft)
		{
			// One item runs directly. With several, the first press opens the menu and later
			// presses are consumed without effect.
			if (items.size()==1)
			{
				MenuAction item = (MenuAction)items.elementAt(0);
				item.execute();
			}
			
			if(items.size()>1){
				if(!menuOpen){
					// Open the menu
					menuOpen = true;
					selectedIndex = 0;
					owner.repaint();
				}
			}
			return true;
		}
		
		// Each press closes one level: the submenu, then the menu, then runs backCommand.
		if (keyCode==owner.keyRightSoft)
		{
			// If a submenu is open close it and deselect any item
			if(subMenuOpen){
				subMenuOpen = false;
				subSelectedIndex = -1;
				owner.repaint();
			
				return true;
			}
			
			// If main menu open close it and deselect any item
			if(menuOpen){
				menuOpen = false;
				selectedIndex = -1;
				owner.repaint();
			
				return true;
			}
			
			// Reached only when no menu is open; the resets below leave the bar closed either way.
			backCommand.execute();
			
			// If no menu then fall through to page back action 
			subMenuOpen = false;
			menuOpen = false;
			subSelectedIndex = -1;
			selectedIndex = -1;
			owner.repaint();
			return true;
		}
		
		// Handle left only in submenu mode
		if (keyCode==owner.keyLeft && subMenuOpen)
		{
			subMenuOpen = false;
			subSelectedIndex = -1;
			owner.repaint();
			return true;
		}
		
		// Handle down open child
		if (keyCode==owner.keyRight && menuOpen 
				&& !subMenuOpen 
				&& selectedIndex!=-1 
				&& ((MenuAction)items.elementAt(selectedIndex)).hasChildren())
		{
			// The first child is always selected when a submenu opens.
			subMenuOpen = true;
			subSelectedIndex = 0;
			owner.repaint();
			return true;
		}
		
		// Handle previous item selection
		if (keyCode==owner.keyUp){
			// Wraps, so moving up past the first entry selects the last.
			if(subMenuOpen){
				MenuAction item = (MenuAction) items.elementAt(selectedIndex);
				Vector children = item.getChildren();
				
				subSelectedIndex--;
				if(subSelectedIndex<0){
					subSelectedIndex = children.size()-1;
				}
				
				owner.repaint();
				return true;
			}
			
			if(menuOpen){
				selectedIndex--;
				if(selectedIndex<0){
					selectedIndex = items.size()-1;
				}
				
				owner.repaint();
				return true;
			}
		}
		
		// Handle next item selection
		if (keyCode==owner.keyDown){
			if(subMenuOpen){
				MenuAction item = (MenuAction) items.elementAt(selectedIndex);
				Vector children = item.getChildren();
				
				// Wraps from the last entry back to the first.
				subSelectedIndex++;
				if(subSelectedIndex>children.size()-1){
					subSelectedIndex = 0;
				}
				
				owner.repaint();
				return true;
			}
			
			if(menuOpen){
				selectedIndex++;
				
				if(selectedIndex>items.size()-1){
					selectedIndex = 0;
				}
				
				owner.repaint();
				return true;
			}
		}
		
		// Handle menu selection
		if (keyCode==owner.keySelect)
		{
			// Runs the selected child, then closes both levels.
			if(subMenuOpen){
				MenuAction item = (MenuAction) items.elementAt(selectedIndex);
				Vector children = item.getChildren();
				MenuAction child = (MenuAction) children.elementAt(subSelectedIndex);
				
				child.execute();
				
				subMenuOpen = false;
				menuOpen = false;
				subSelectedIndex = -1;
				selectedIndex = -1;
				owner.repaint();
				return true;
			}
			
			if(menuOpen){
				MenuAction item = (MenuAction) items.elementAt(selectedIndex);
				// An item with children opens its submenu instead of executing.
				if(item.hasChildren()){
					subMenuOpen = true;
					subSelectedIndex = 0;
				} else {
					item.execute();
					
					subMenuOpen = false;
					menuOpen = false;
					subSelectedIndex = -1;
					selectedIndex = -1;
				}
				owner.repaint();
				return true;
			}
		}
		
		// Swallow navigation keys while the menu is open
		if(menuOpen && (keyCode==owner.keyLeft || keyCode==owner.keyRight || keyCode==owner.keyUp || keyCode==owner.keyDown)){
			// Keeps navigation keys from reaching the screen behind while the menu is open, even
			// when no branch above acted on them.
			return true;
		}

		return false;
	}

	/**
	 * Fills a triangle pointing right with its tip at x=97, made of height/2 vertical lines that
	 * widen by 2px per column leftwards.
	 */
	private static void drawArrow(Graphics g,int x,int y,int height,int maxStep)
	{
		g.setColor(0x000000);
		for(int i=0; i<height/2; i++){
			g.drawLine(100-3-i,y-i,100-3-i,y+i);
		}
	}
}
