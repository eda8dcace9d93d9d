/*
 * Maps numeric type codes to new instances of level objects and entities.
 */
package unnamed;

/**
 * 项目工厂类，用于创建不同类型的UI元素
 * 包括控件创建和项目创建功能
 */
public final class ItemFactory {
    /**
     * 根据类型创建项目
     * @param itemType 项目类型
     * @return LevelObject 创建的项目，类型不匹配时返回null
     */
    public static LevelObject createItem(int itemType) {
        // Codes 0, 1, 2, 4 and 5 are known; 3 and any other value give null, so callers must check
        // the result.
        switch (itemType) {
        case 0:
            return new LineShape();

        case 1:
            return new CircleShape();

        case 2:
            return new BlankPainter();

        case 4:
            return new ElementList();

        case 5:
            return new BlockShape();

        default:
            return null;
        }
    }

    /**
     * 根据类型创建实体
     * @param entityType 实体类型
     * @return Entity 创建的实体
     */
    public static Entity createEntity(int entityType) {
        if (entityType == 22)
            return new Coin();
        if (entityType == 23)
            return new RotatingIcon();
        if (entityType == 24)
            return new SpikeHazard();
        if (entityType == 28) {
            return new IconButton();
        }
        // Every other code, including unknown ones, becomes a MedalItem holding that code, so this
        // method never returns null.
        return new MedalItem(entityType);
    }
}
