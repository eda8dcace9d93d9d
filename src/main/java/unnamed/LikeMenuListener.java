/*
 * Reacts only to events with id 0, choosing the action by the id of the control that raised the
 * event; owners other than 2 and 3 are ignored.
 */
package unnamed;

final class LikeMenuListener implements EventListener {
    public final void onEvent(ControlEvent event) {
        if (event.getId() == 0) {

            switch(event.getOwner().getId()) {
                case 2:
                    MenuLauncher.incrementLikeAndExit();
                    break;
                case 3:
                    MenuLauncher.openFacebookPage();
                    break;
            }
        }
    }
}
