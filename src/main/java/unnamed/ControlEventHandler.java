package unnamed;

final class ControlEventHandler implements EventListener {
	
	private final Game owner;
	
	ControlEventHandler(final Game owner0) {
		super();
		this.owner = owner0;
	}
	
	public final void onEvent(final TaggedRef tag) {
		if (tag.getId() == 0) {
			Game.onPlayMenuItem(this.owner, tag.getOwner().getId());
			ImageUtil.refresh(this.owner.layer);
		}
	}
}
