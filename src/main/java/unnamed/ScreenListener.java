/*
 * Callbacks a screen reports its user's actions through.
 */
package unnamed;

public interface ScreenListener {
    void onPrimary(int selectedIndex);

    void onSecondary(int index);

    void onSelect(int state);

}
