package unnamed;

public interface CommandListener2 {
    void onPrimary(int selectedIndex);

    void onSecondary(int index);

    void onSelect(int state);

}
