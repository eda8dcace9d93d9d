package unnamed;

/**
 * Places the children of a container; read from a .menuex file as a Control's layout.
 */
public interface Layout extends Deserializer {
	/**
	 * Positions the control's children; the measure methods report the container's size.
	 */
	void layout(Control control);

	int measureWidth(ContainerItem container);

	int measureHeight(ContainerItem container);

	void scaleToScreen();
}
