package drag;

/**
 * Adaptador cuyas filas se reordenan arrastrándolas (ItemMoveCallback).
 */
public interface DragHelperAdapter {
}
