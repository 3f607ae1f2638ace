/*
 * Exit entry whose execute hands off to a new MenuQuitCommand carrying this entry's title.
 */
package unnamed;

/**
 * 菜单的最后一项: 退出程序
 */
final class ExitMenuCommand extends MenuAction {

	ExitMenuCommand() {
		this(false);
	}

	ExitMenuCommand(boolean enabled) {
		super("退出", enabled);
	}

	public final void execute() {
		new MenuQuitCommand(this, getTitle()).execute();
	}
}
