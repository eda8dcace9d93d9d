/*
 * Prints every event, but acts only on event id 0. For those it passes the owner control's id to
 * Game.onMainMenuItem and then refreshes the menu container.
 */
package unnamed;

final class MainMenuListener implements EventListener {
	private final Game game;

	MainMenuListener(Game game) {
		this.game = game;
	}

	public final void onEvent(ControlEvent ref) {
		System.out.println("event ===="+ref.getData());
		System.out.println("event name ===="+0);

		switch (ref.getId()) {
		case 0:
			Game.onMainMenuItem(game, ref.getOwner().getId());
			MenuUtil.refresh(game.menuContainer);
			break;
		}
	}
}
