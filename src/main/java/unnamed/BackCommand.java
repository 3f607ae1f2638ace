/*
 * Menu action that pops the top screen off ScreenManager.
 */
package unnamed;

/**
 * 返回: 关闭当前屏幕
 */
class BackCommand extends MenuAction {

	BackCommand() {
		super("返回");
	}

	public void execute() {
		ScreenManager.pop();
	}
}
