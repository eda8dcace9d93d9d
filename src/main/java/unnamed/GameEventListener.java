package unnamed;

final class GameEventListener implements EventListener {
	private final Game game;

	GameEventListener(Game game) {
		this.game = game;
	}

	public final void onEvent(TaggedRef ref) {
		System.out.println("event ===="+ref.getData());
		System.out.println("event name ===="+0);

		switch (ref.getId()) {
		case 0:
			Game.onMainMenuItem(game, ref.getOwner().getId());
			ImageUtil.refresh(game.menuContainer);
			break;
		}
	}
}
