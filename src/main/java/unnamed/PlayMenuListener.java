/*
 * Passes events with id 0 to Game.onPlayMenuItem along with the source control's id, then
 * refreshes the game's layer through MenuUtil.
 */
package unnamed;

final class PlayMenuListener implements EventListener {
	
	private final Game owner;
	
	PlayMenuListener(final Game owner) {
		super();
		this.owner = owner;
	}
	
	public final void onEvent(final ControlEvent tag) {
		if (tag.getId() == 0) {
			Game.onPlayMenuItem(this.owner, tag.getOwner().getId());
			MenuUtil.refresh(this.owner.layer);
		}
	}
}
