/*
 * Screen reporting a network failure: a ColorBar above a red, non-selectable message offering to
 * continue or exit, with continue on the menu and exit as the back action.
 */
package unnamed;

public final class NetworkErrorScreen extends ScrollableScreen {
	private MenuAction continueCommand;
	private MenuAction exitCommand;
	private LabeledItem errorText;

	public NetworkErrorScreen() {
		super("网络访问发生错误");

		this.continueCommand = new CloseCommand(this, "继续");
		this.addMenuItem(this.continueCommand);
		this.exitCommand = new ExitAppCommand(this, "退出");
		this.setBackCommand(this.exitCommand);
		
		this.addItem(new ColorBar(10, 0xFEFEFE));
		
		this.errorText = new LabeledItem("抱歉，网络访问发生错误，可能是网络链接出现了问题，您要继续使用还是退出？\n 您可以尝试返回后执行刷新操作。", false);
		this.errorText.textColor = 0xFF0000;
		this.errorText.selectable = false;
		this.addItem(this.errorText);
	}
}
