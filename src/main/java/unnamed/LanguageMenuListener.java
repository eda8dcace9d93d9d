/*
 * Sets the menu language from the id of the control that raised an event with id 0 or 4.
 */
package unnamed;

final class LanguageMenuListener implements EventListener {
    private final LanguageMenu languageMenu;
    
    LanguageMenuListener(LanguageMenu menu) {
        languageMenu = menu;
    }
    
    public void onEvent(ControlEvent e) {
        if (e.getId() == 0) {
            languageMenu.setLanguage(e.getOwner().getId());
            // Owner id 31 then overrides that choice with the id of the focused item inside the
            // focused child of menu control 6.
            if (e.getOwner().getId() == 31) {
                ScrollableContainer gridContainer = (ScrollableContainer)MenuUtil.findById(languageMenu.menu, 6);
                gridContainer = (ScrollableContainer)gridContainer.getFocusedChild();
                languageMenu.setLanguage(gridContainer.getFocusedChild().getId());
            }
        } else if (e.getId() == 4) {
            languageMenu.setLanguage(e.getOwner().getId());
        }
    }
}
