package unnamed;

final class GameEventHandler implements EventListener {
    public final void onEvent(TaggedRef event) {
        if (event.getId() == 0) {

            switch(event.getOwner().getCommand()) {
                case 2:
                    MenuLauncher.openSite();
                    break;
                case 3:
                    MenuLauncher.openFacebookPage();
                    break;
            }
        }
    }
}
