/*
 * Selectable labeled list entry that carries a contact's item id, nickname and user id.
 */
package unnamed;

public final class ContactItem extends LabeledItem {
	public String itemId;
	public String nickname;
	public String userId;

	public ContactItem(String text, String label, String value) {
		super(text, label, value);
		this.selectable = true;
	}
}
