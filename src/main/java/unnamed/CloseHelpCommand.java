package unnamed;

/**
 * 返回: 关闭当前屏幕
 */
class CloseHelpCommand extends MenuAction {

	CloseHelpCommand() {
		super("返回");
	}

	public void execute() {
		ScreenManager.pop();
	}
}
