package drag;

/**
 * Fila que se puede arrastrar: recibe la posición inicial y la final al soltarla.
 */
public interface DragViewHolder {

    void onItemMove(int from, int to);
}
