/*
 * A scrollable list of one user's messages, loaded a page at a time on background ProfileLoadTask
 * threads. canLoad is the guard: startLoading clears it before starting a thread, and no further
 * load starts until enableLoading sets it again. The page counter is raised before a next-page
 * load, while refresh asks for the first page. The static helpers let the load task and menu
 * commands read and change this screen's private state.
 */
package unnamed;

import java.util.Vector;

public class ProfileScreen
  extends ScrollableScreen
{
  private static Logger log = Logger.getLogger(ProfileScreen.class);
  
  private MenuAction refreshCommand;
  
  private MenuAction newMessageCommand;
  
  private MenuAction actionMenu;
  
  private MenuAction replyCommand;
  
  private MenuAction sendMessageCommand;
  
  private MenuAction exitCommand;
  
  private MenuAction backCommand;
  
  private String userId;
  
  private String userName;
  
  private Vector messages = new Vector();
  private int page = 1;
  /**
   * One client is shared by every load task this screen starts.
   */
  private LanmelixClient loader = LanmelixClient.create();
  private boolean canLoad = true;
  
  public ProfileScreen(String title, String userId)
  {
    super(title);
    this.userId = userId;
    refreshCommand = new ProfileRefreshCommand(this, "刷新");
    newMessageCommand = new NewMessageCommand(true);
    newMessageCommand.order = KEY_NUM2;
    actionMenu = new SubmenuCommand(this, "操作");
    exitCommand = new ExitMenuCommand(true);
    backCommand = new BackCommand();
    replyCommand = new AtMentionCommand(this, "回复", true);
    sendMessageCommand = new PrivateMessageAction(this, "发私信");
    actionMenu.addChild(replyCommand);
    actionMenu.addChild(sendMessageCommand);
    addMenuItem(refreshCommand);
    addMenuItem(newMessageCommand);
    addMenuItem(actionMenu);
    addMenuItem(exitCommand);
    setBackCommand(backCommand);
    

    // The first page is requested as soon as the screen is built.
    reload();
  }
  
  private void reload()
  {
    // Ignored while canLoad is false, so repeated refreshes do not start parallel loads.
    if (!canLoad) {
      return;
    }
    startLoading(true);
  }
  
  private void startLoading(boolean firstPage)
  {
    canLoad = false;
    Thread thread = new Thread(new ProfileLoadTask(this, firstPage));
    thread.start();
  }
  
  protected void keyPressed(int key)
  {
    // Captured before handleKey can move the selection. It is used to detect the last item and to
    // put focus back after paging.
    int focus = getSelectedIndex();
    if (handleKey(key)) {
      return;
    }
    // on the last item, load the next page
    if ((key == BaseCanvas.keyDown) && (focus == findLastSelectable()))
    {
      if (!canLoad) {
        return;
      }
      ++page;
      
      startLoading(false);
    }
    if (key == BaseCanvas.keyLeft)
    {
      // Left pages up by walking back through selectable items and summing their heights until one
      // view's worth is passed. It then scrolls by the negative total and restores the selection.
      // For example, a 200-pixel view with 60-pixel items steps back 4 items, or 240 pixels.
      int visibleHeight = BaseCanvas.height - headerHeight - footerHeight;
      int scrolled = 0;
      int target = selectedIndex;
      while (((selectedIndex = findPreviousSelectable()) != -1) && (scrolled < visibleHeight))
      {
        scrolled += ((ListItem)items.elementAt(selectedIndex)).getHeight();
        target = selectedIndex;
      }
      selectedIndex = focus;
      scrollToItem(target, -scrolled);
    }
    if (key == BaseCanvas.keyRight)
    {
      int visibleHeight = BaseCanvas.height - headerHeight - footerHeight;
      int scrolled = 0;
      int target = selectedIndex;
      int lastIndex = 0;
      // Right walks forward the same way, and a -1 from findNextSelectable means the list end was
      // reached inside one view.
      while (((selectedIndex = findNextSelectable()) != -1) && (scrolled < visibleHeight))
      {
        scrolled += ((ListItem)items.elementAt(selectedIndex)).getHeight();
        target = selectedIndex;
      }
      lastIndex = selectedIndex;
      selectedIndex = focus;
      scrollToItem(target, scrolled);
      // paged past the end, load the next page
      if ((lastIndex == -1) && (canLoad))
      {
        ++page;
        startLoading(false);
      }
    }
  }
  
  static void refresh(ProfileScreen screen)
  {
    screen.reload();
  }
  
  static String getUserId(ProfileScreen screen) { return screen.userId; }
  
  static String getUserName(ProfileScreen screen) {
    return screen.userName;
  }
  
  /**
   * Sets canLoad again so the next refresh or paging can start a load.
   */
  static void enableLoading(ProfileScreen screen, boolean enabled)
  {
    screen.canLoad = true;
  }
  
  static void resetPage(ProfileScreen screen, int value)
  {
    screen.page = value; }
  
  static int getPage(ProfileScreen screen) { return screen.page; }
  
  static LanmelixClient getLoader(ProfileScreen screen)
  {
    return screen.loader;
  }
  
  static Vector getItems(ProfileScreen screen) { return screen.messages; }
  
  static void clearSelection(ProfileScreen screen, int value)
  {
    // Leaves no item selected.
    screen.selectedIndex = -1;
  }
  
  static void setUserName(ProfileScreen screen, String name) { screen.userName = name; }
  
  static void refreshList(ProfileScreen screen) { screen.selectFirst(); }
  
  static Logger getLog() {
    return log;
  }
}
