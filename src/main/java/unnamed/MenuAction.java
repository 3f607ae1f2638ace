/*
 * Base for menu entries: each holds a title, an enabled flag and a Vector of child actions that
 * can be nested as a submenu, while subclasses supply what execute does.
 */
package unnamed;

import java.util.Vector;

public abstract class MenuAction {

	private String title;
	private Vector children;
	private boolean enabled;
	/**
	 * Stays Integer.MAX_VALUE unless a caller sets it.
	 */
	public int order = Integer.MAX_VALUE;

	public MenuAction(final String title) {
		// The one-argument form leaves the action disabled.
		this(title, false);
	}

	public MenuAction(final String title, final boolean enabled) {
		this.title = title;
		children = new Vector();
		this.enabled = enabled;
	}

	public final boolean hasChildren() {
		if (children.size() > 0) {
			return true;
		}
		return false;
	}

	public final void addChild(final MenuAction mi) {
		children.addElement(mi);
	}

	public final Vector getChildren() {
		return children;
	}

	public abstract void execute();

	public final String getTitle() {
		// A null title reads as an empty string.
		if (title == null) {
			return "";
		}
		return title;
	}

	public final boolean isEnabled() {
		return enabled;
	}
}
