package unnamed;

final class ControlEventHandler implements EventListener {
	
	private final Game owner;
	
	ControlEventHandler(final Game owner0) {
		super();
		this.owner = owner0;
	}
	
	public final void onEvent(final ControlEvent tag) {
		if (tag.getId() == 0) {
			Game.onControl(this.owner, tag.getOwner().getId());
			MenuUtil.refresh(this.owner.layer);
		}
	}
}
